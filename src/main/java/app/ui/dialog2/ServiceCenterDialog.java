/*
 * Shows a searchable list of Office entries for a user to pick one, and passes the pick back to
 * the Context that opened it. buildContent builds everything: a header row with a close button, a
 * search bar, and a ListView backed by a StoreListAdapter loaded with every entry in headers. A
 * TextWatcher on the search field rebuilds the adapter's contents on each edit, either by
 * filtering headers by substring or by restoring the full list when the text is blank. Both
 * adapter callbacks forward the selected Office to the host with event code 50 and then dismiss
 * the dialog. The Context must implement HelpDialogListener, or the constructor's cast throws.
 */
package app.ui.dialog2;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.ResourceHelper;
import app.dialog.ValueCallback2;
import app.job.model.Office;
import app.ui.adapter.StoreListAdapter;
import app.ui.layout.ViewFactory;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Searchable list of Service Centers
 */

public class ServiceCenterDialog extends BaseDialog  {
    /**
     * The full, unfiltered list. Every search pass and every reset reads from it. It is kept as
     * the reference the caller passed, so later changes to that list show up in the next search.
     */
    private ArrayList<Office> headers;
    /**
     * Passed to the adapter only when it has at least two elements. A null or shorter array is
     * replaced by {0, 0}.
     */
    private double[] location;
    private HelpDialogListener host;
    /**
     * The fields must be assigned before buildContent runs, because buildContent reads headers,
     * location and host.
     */
    public ServiceCenterDialog(Context context, int layoutId,ArrayList<Office> headers, double[] location,  int canvasSize) {
        super(context, layoutId);
        this.host = (HelpDialogListener) context;
        this.headers = headers;
        this.location = location;
        buildContent(canvasSize);
    }

    private void buildContent(int canvasSize){
        // The title feature has to be requested before setContentView, which buildContent calls
        // near its end.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(getWindow()!= null){
            getWindow().setBackgroundDrawable(new ColorDrawable( Color.TRANSPARENT));
        }

        final DisplayMetrics displayMetrics = DeviceHelper.getDisplayMetrics(getContext());
        final float defaultMargin = AppSettings.getInstance().getDensityDpi();
        // One scaled unit is used as the thickness of both divider lines.
        final int divider = DrawableUtils.scaleDimension(1, defaultMargin);
        final String tag = ResourceHelper.getSafeString(getContext(), StringIds.searchServiceCenterTitle);
        // Tag for the debug log calls in the click and text-change handlers.
        final String qtag = "SCSD";
        final RelativeLayout headerView = ViewFactory.createRowLayout(
                getContext(), ViewIds.headerRow, DrawableUtils.getColorSafe(getContext(), ColorRes.background),canvasSize,View.NO_ID);
        headerView.addView(
                ViewFactory.createAccessibleButton(
                        getContext(),
                        ResourceHelper.getSafeString(getContext(), StringIds.close),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                            }
                        }));
        headerView.addView(
                ViewFactory.createCenteredTextView(
                        getContext(),
                        ViewIds.headerTitle,
                        DrawableUtils.getThemeColor(getContext()),
                        tag,
                        DrawableUtils.getColorSafe(getContext(), ColorRes.background)));

        // The clear button starts INVISIBLE and becomes visible only while the search text has
        // non-whitespace characters. INVISIBLE still takes up layout space, so the search field's
        // width does not change when the button appears.
        final TextView tvClear = new TextView(getContext());
        tvClear.setId(ViewIds.tvClear);
        tvClear.setText(ResourceHelper.getSafeString(getContext(), StringIds.clear));
        tvClear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvClear.setTextColor(DrawableUtils.getColorSafe(getContext(), ColorRes.textPrimary));
        tvClear.setVisibility(View.INVISIBLE);
        // Clearing the text here fires afterTextChanged with an empty string, and that branch
        // restores the full list. This handler itself never touches the adapter.
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.getInstance().logDebug(qtag, "onClick");
                v.setVisibility(View.INVISIBLE);
                // The lookup goes through the dialog's content view, which setContentView sets
                // before any click can happen. The null check only skips the clear when no such
                // view exists.
                if(findViewById(ViewIds.etKeyword) != null){
                    DebugLog.getInstance().logDebug(qtag, "onClick -- found target");
                    EditText e = (EditText) findViewById(ViewIds.etKeyword);
                    e.setText("");
                }
            }
        });
        tvClear.setPadding(0, 0, DrawableUtils.scaleDimension(10, defaultMargin), 0);
        RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rlp1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rlp1.rightMargin = DrawableUtils.scaleDimension(8, defaultMargin);
        tvClear.setLayoutParams(rlp1);


        // The field is pinned to the left edge and to the left of the clear button, so it
        // stretches across the space between them.
        RelativeLayout.LayoutParams lp1 =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        lp1.addRule(RelativeLayout.LEFT_OF, ViewIds.tvClear);

        lp1.leftMargin = DrawableUtils.scaleDimension(8, defaultMargin);




        final EditText etKeyword = new EditText(getContext());
        etKeyword.setBackgroundColor(DrawableUtils.getColorSafe(getContext(), ColorRes.background));
        etKeyword.setTextColor(DrawableUtils.getColorSafe(getContext(), ColorRes.textPrimary));
        etKeyword.setHintTextColor(DrawableUtils.getColorSafe(getContext(), ColorRes.textHint));
        etKeyword.setId(ViewIds.etKeyword);
        etKeyword.setHint(ResourceHelper.getSafeString(getContext(), StringIds.searchHint));
        etKeyword.setInputType(InputType.TYPE_CLASS_TEXT);
        etKeyword.setLayoutParams(lp1);
        etKeyword.setLines(1);
        etKeyword.setMaxLines(1);
        etKeyword.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        etKeyword.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        // Only afterTextChanged does any work. The other two callbacks are empty.
        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Input made only of spaces counts as blank, so it takes the reset branch instead
                // of filtering.
                if (editable != null && editable.toString().trim().length() > 0) {
                    DebugLog.getInstance().logDebug(qtag, "afterTextChanged -- editable is NOT null or blank");
                    if(findViewById(ViewIds.tvClear) != null){
                        findViewById(ViewIds.tvClear).setVisibility(View.VISIBLE);
                    }

                    // If the list is missing or its adapter is not a StoreListAdapter, the only
                    // visible effect of typing is that the clear button appears.
                    if(findViewById(ViewIds.lvSearchResultList) != null){
                        ListView lv = (ListView) findViewById(ViewIds.lvSearchResultList);
                        if(lv.getAdapter() != null && lv.getAdapter() instanceof StoreListAdapter){
                            StoreListAdapter adapter = (StoreListAdapter) lv.getAdapter();
                            ArrayList<Office> temp = new ArrayList<>();
                            if(headers != null) {
                                if(headers.size() > 0){
                                    // Matching is a case-insensitive substring test on the trimmed
                                    // query, using Locale.US lower-casing. Fields are tried in
                                    // order, and each continue stops after the first hit, so an
                                    // office is added at most once. For example, typing " MAIN "
                                    // becomes "main", which matches an address1 of "12 Main St".
                                    // Null fields are skipped.
                                    for(Office officeHeader : headers){

                                        // a null entry aborts the whole filtering pass
                                        if(officeHeader == null){
                                            return;
                                        }
                                        if(officeHeader.getName() != null){
                                            if(officeHeader.getName().toLowerCase(Locale.US).contains(editable.toString().toLowerCase(Locale.US).trim())){
                                                temp.add(officeHeader);
                                                continue;
                                            }
                                        }
                                        if(officeHeader.getAddress2() != null){
                                            if(officeHeader.getAddress2().toLowerCase(Locale.US).contains(editable.toString().toLowerCase(Locale.US).trim())){
                                                temp.add(officeHeader);
                                                continue;
                                            }
                                        }
                                        if(officeHeader.getName() != null){
                                            if(officeHeader.getName().toLowerCase(Locale.US).contains(editable.toString().toLowerCase(Locale.US).trim())){
                                                temp.add(officeHeader);
                                                continue;
                                            }
                                        }
                                        if(officeHeader.getCode() != null){
                                            if(officeHeader.getCode().toLowerCase(Locale.US).contains(editable.toString().toLowerCase(Locale.US).trim())){
                                                temp.add(officeHeader);
                                                continue;
                                            }
                                        }
                                        if(officeHeader.getPhone() != null){
                                            if(officeHeader.getPhone().toLowerCase(Locale.US).contains(editable.toString().toLowerCase(Locale.US).trim())){
                                                temp.add(officeHeader);
                                                continue;
                                            }
                                        }
                                        if(officeHeader.getCity2() != null){
                                            if(officeHeader.getCity2().toLowerCase(Locale.US).contains(editable.toString().toLowerCase(Locale.US).trim())){
                                                temp.add(officeHeader);
                                                continue;
                                            }
                                        }
                                        if(officeHeader.getState() != null){
                                            if(officeHeader.getState().toLowerCase(Locale.US).contains(editable.toString().toLowerCase(Locale.US).trim())){
                                                temp.add(officeHeader);
                                                continue;
                                            }
                                        }
                                        if(officeHeader.getAddress1() != null){
                                            if(officeHeader.getAddress1().toLowerCase(Locale.US).contains(editable.toString().toLowerCase(Locale.US).trim())){
                                                temp.add(officeHeader);
                                                continue;
                                            }
                                        }
                                    }
                                }
                            }
                            // The adapter's contents are replaced, not appended to. A null or
                            // empty headers list leaves the result empty, and the list is then
                            // shown empty.
                            adapter.clearItems(true);
                            // The trimmed query is given to the adapter together with the filtered
                            // items.
                            adapter.setKeyword(editable.toString().trim());
                            DebugLog.getInstance().logDebug(qtag, "afterTextChanged --- temp headers:" +  temp.size());
                            adapter.addItems(temp);
                        }
                    }
                } else {
                    DebugLog.getInstance().logDebug(qtag, "afterTextChanged -- editable is null or blank");
                    if(findViewById(ViewIds.lvSearchResultList) != null) {
                        DebugLog.getInstance().logDebug(qtag, "afterTextChanged -- lvSearchResultList is NOT null");
                        ListView lv = (ListView) findViewById(ViewIds.lvSearchResultList);
                        // A fresh ArrayList is used in both reset paths, so headers itself is
                        // never the list handed to the adapter.
                        ArrayList<Office> temp = new ArrayList<>();
                        if (lv.getAdapter() != null && lv.getAdapter() instanceof StoreListAdapter) {
                            DebugLog.getInstance().logDebug(qtag, "afterTextChanged -- adapter is NOT null and the correct instance");
                            DebugLog.getInstance().logDebug(qtag, "afterTextChanged --- headers:" +  (headers != null ? headers.size() : ""));
                            StoreListAdapter adapter = (StoreListAdapter) lv.getAdapter();
                            DebugLog.getInstance().logDebug(qtag, "afterTextChanged --- adapter count:" +  adapter.getCount());
                            if(headers != null) {
                                temp.addAll(headers);
                            }
                            DebugLog.getInstance().logDebug(qtag, "afterTextChanged --- headers:" +  temp.size());

                            // The keyword is cleared before the full list is loaded back into the
                            // adapter.
                            adapter.setKeyword("");
                            adapter.clearItems(true);
                            DebugLog.getInstance().logDebug(qtag, "afterTextChanged --- headers:" +  temp.size());
                            adapter.addItems(temp);
                        }else{
                            DebugLog.getInstance().logDebug(qtag, "afterTextChanged -- adapter has issue --- reset the whole thing");
                            if(headers != null) {
                                temp.addAll(headers);
                            }
                            lv.setAdapter(
                                    new StoreListAdapter(
                                        getContext(),
                                        temp,
                                        location != null && location.length >= 2 ? location : new double[]{0,0},
                                        new ValueCallback2() {
                                            @Override
                                            public void onValue(Object payload) {
                                                // Null payloads and non-Office payloads are ignored,
                                                // and the dialog stays open.
                                                if(payload == null) return;
                                                if (payload instanceof Office) {
                                                    if (host != null) {
                                                        host.onItemSelected(50, (Office) payload, true);
                                                    }
                                                    dismiss();
                                                }
                                            }
                                    }
                                    ));
                        }
                    }
                    // The clear button is hidden on every blank result, whichever reset path ran
                    // above.
                    if(findViewById(ViewIds.tvClear) != null
                            && findViewById(ViewIds.tvClear).getVisibility() == View.VISIBLE){
                        findViewById(ViewIds.tvClear).setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        // The search bar sits under the header divider. It holds the clear button, the search
        // field, and a divider line anchored to the field.
        final RelativeLayout rlHeader1 = new RelativeLayout(getContext());
        rlHeader1.setId(ViewIds.rlSearchBar);
        final RelativeLayout.LayoutParams rlpHeader1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        rlpHeader1.addRule(RelativeLayout.BELOW, ViewIds.headerDivider);
        rlHeader1.setLayoutParams(rlpHeader1);
        rlHeader1.addView(tvClear);
        rlHeader1.addView(etKeyword);
        // The -1 and null arguments are passed as they are to createSectionLayout, the same as for
        // the header divider.
        rlHeader1.addView(
                ViewFactory.createSectionLayout(getContext(), ViewIds.searchDivider, ViewIds.etKeyword,
                        Color.BLACK, divider, -1,null, false));

        final ListView lv = new ListView(getContext());
        // This id is how the text watcher and the clear handler find the list at runtime. Changing
        // it silently turns off filtering.
        lv.setId(ViewIds.lvSearchResultList);
        final RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The list fills the space under the search bar.
        rlp.addRule(RelativeLayout.BELOW, ViewIds.rlSearchBar);
        lv.setLayoutParams(rlp);
        lv.setLayoutTransition(new LayoutTransition());
        // The adapter gets its own ArrayList, filled with every office from headers (or nothing if
        // headers is null).
        ArrayList<Office> temp = new ArrayList<>();
        if(headers != null) {
            temp.addAll(headers);
        }
        lv.setAdapter(
                new StoreListAdapter(
                        getContext(),
                        temp,
                        location != null && location .length >= 2  ? location : new double[] {0, 0},
                        new ValueCallback2() {
                            @Override
                            public void onValue(Object payload) {
                                DebugLog.getInstance().logDebug(qtag, "getServiceCenterData --- header:" +  (payload != null ? payload.toString() : ""));
                                if(payload == null) return;

                                if(payload instanceof Office){
                                    if(host != null) {
                                        host.onItemSelected(50, (Office) payload, true);
                                    }
                                    dismiss();
                                }
                            }
                }
                ));
        // Blocking descendant focus keeps the widgets inside a row from taking focus.
        lv.setDescendantFocusability(ListView.FOCUS_BLOCK_DESCENDANTS);
        lv.setItemsCanFocus(false);

        final RelativeLayout containerHolder = new RelativeLayout(getContext());
        containerHolder.setBackgroundColor(DrawableUtils.getColorSafe(getContext(), ColorRes.background));
        containerHolder.setLayoutParams(new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        containerHolder.addView(headerView);
        containerHolder.addView(
                ViewFactory.createSectionLayout(getContext(), ViewIds.headerDivider, ViewIds.headerRow,
                        Color.BLACK, divider, -1,null, false));
        containerHolder.addView(rlHeader1);
        containerHolder.addView(lv);
        // The whole content slides in from the bottom when it is built, using the arguments 500, 0
        // and 0.
        containerHolder.startAnimation(
                DrawableUtils.createSlideFromBottom(getContext(), displayMetrics, new int[]{500, 0, 0}));
        setContentView(containerHolder);

        Window window = getWindow();
        if(window != null){
            // Keeps the soft keyboard hidden when the dialog opens, even though it contains an
            // editable field. The keyboard appears only when the user taps the search field.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    @Override
    public void show() {
        // The lookup runs after super.show(). If there is no view with id actionButton,
        // findViewById returns null and nothing changes.
        super.show();
        if(findViewById(ViewIds.actionButton) != null){
            findViewById(ViewIds.actionButton).setEnabled(true);
        }
    }

}
