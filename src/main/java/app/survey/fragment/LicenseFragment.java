/*
 * Shows license details as a three-row list built from the certificate records in SurveyManager: a
 * state name, the license number and record field 6. buildInfoItems makes the rows and
 * buildInfoArray makes the matching values keyed 1 to 3, and both read the same CertRecordList.
 * submitSelection takes the value at key 2 from the adapter and saves it through SurveyManager
 * before back, before next, and before a tap that opens another input. refreshEntries puts the
 * rebuilt rows into the existing adapter when there is one.
 */
package app.survey.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.util.ResourceHelper;
import app.form.adapter.LicenseAdapter;
import app.form.item.DocumentItem;
import app.form.item.InputSpec;
import app.ui.layout.ViewFactory;
import app.ui.validation.SurveyManager;
import app.log.model.cert.CertRecordList;

public class LicenseFragment extends BaseSurveyFragment implements View.OnClickListener {

    /**
     * Saves only when the view, the list and a LicenseAdapter with non-null values all exist; when
     * next is true, the advance still happens without them.
     */
    private void submitSelection(final boolean next){

        if(getView() != null && getView().findViewById(ViewIds.LICENSE_LIST) != null) {
            final ListView list = (ListView)getView().findViewById(ViewIds.LICENSE_LIST);

            if(list.getAdapter() != null && list.getAdapter() instanceof LicenseAdapter){
                final LicenseAdapter adapter = (LicenseAdapter)list.getAdapter();
                final SparseArray<String> fields = adapter.getValues();

                if(fields != null){
                    // Key 2 is the license number slot from buildInfoArray, and a missing entry
                    // saves an empty string. It is stored as a single InputSpec with 2 and 112,
                    // the same 112 that the license number row uses in buildInfoItems.
                    final String value = fields.get(2, "");
                    final InputSpec[] specs = new InputSpec[] {new InputSpec(
                            value, 2,
                            112)};
                    SurveyManager.getInstance().saveInputs(specs);
                }
            }
        }

        if(next && listener != null){
            // next
            listener.handleNextStep(10);
        }
    }

    /**
     * Returns the starting values by row key: 1 holds the state name, 2 the license number and 3
     * record field 6. With src null, the state lookup gets an empty code and keys 2 and 3 hold
     * empty strings.
     */
    private SparseArray<String> buildInfoArray(final CertRecordList src){

        // get the state name
        final String selectedStateName = ResourceHelper.StateCodes.getStateName(getActivity(), (src != null && src.getState() != null ? src.getState() : ""));

        final SparseArray<String> values = new SparseArray<String>();
        values.put(1, selectedStateName);
        values.put(2, (src != null ? src.getLicenseNumber() : ""));
        values.put(3, (src != null ? src.getField(6) : ""));

        return values;
    }


    /**
     * Builds three rows with view ids 1, 2 and 3, which the click listener uses to choose an
     * action; only row 3 has its last flag set to true. A null license number becomes an empty
     * string here.
     */
    private ArrayList<DocumentItem> buildInfoItems(final CertRecordList src){

        // get the state name
        final String selectedStateName = ResourceHelper.StateCodes.getStateName(getActivity(), (src != null && src.getState() != null ? src.getState() : ""));

        final ArrayList<DocumentItem> items = new ArrayList<DocumentItem>();
        items.add(new DocumentItem(1,
                74, selectedStateName, false));
        items.add(new DocumentItem(2,
                112, (src != null && src.getLicenseNumber() != null ? src.getLicenseNumber() : ""), false));
        items.add(new DocumentItem(3,
                6, (src != null ? src.getField(6) : ""), true));

        return items;
    }

    @Override
    public void onHardwareBackPressed() {
        super.onHardwareBackPressed();
        hideKeyboard();
        // Saves the license number without advancing, then asks the host to switch modules with
        // its class name and the fixed code 9.
        submitSelection(false);

        if(host != null){
            host.navigateToModule(LicenseFragment.class.getName(), 9);
        }
    }

    /**
     * Public; with an existing LicenseAdapter the rows are replaced in place, and fieldValues
     * reaches only a newly created adapter.
     */
    public void refreshEntries(){
        final CertRecordList certRecords = SurveyManager.getInstance().getCertRecords();

        final ArrayList<DocumentItem> items = buildInfoItems(certRecords);
        final SparseArray<String> fieldValues = buildInfoArray(certRecords);

        // Nothing happens when the view or the list is absent.
        if(getView() != null && getView().findViewById(ViewIds.LICENSE_LIST) != null){
            final ListView list = (ListView)getView().findViewById(ViewIds.LICENSE_LIST);

            // check the adapter
            if(list.getAdapter() != null && list.getAdapter() instanceof LicenseAdapter){
                final LicenseAdapter adapter = (LicenseAdapter)list.getAdapter();
                adapter.clearItems();
                adapter.updateItems(false, items);
            }
            else{
                list.setAdapter(new LicenseAdapter(getActivity(), items, fieldValues));
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        int height = 0;
        if(getArguments() != null) {
            height = getArguments().getInt("VIEW_HEIGHT");
        }

        final RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        headerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        final TextView mHeaderTextView = new TextView(getActivity());
        mHeaderTextView.setGravity(Gravity.CENTER);
        mHeaderTextView.setId(ViewIds.HEADER_TITLE);
        mHeaderTextView.setLayoutParams(headerParams);
        mHeaderTextView.setText(ResourceHelper.getSafeString(getActivity(),
                StringIds.LICENSE_TITLE));
        mHeaderTextView.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.HEADER_TEXT));
        mHeaderTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        final RelativeLayout header = ViewFactory.createRowLayout(getActivity(), ViewIds.HEADER_ROW,
                DrawableUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND), height, View.NO_ID);
        final View back = ViewFactory.createAccessibleButton(getActivity(),
                ResourceHelper.getSafeString(getActivity(), StringIds.LICENSE_BACK), this);

        header.addView(back);
        header.addView(mHeaderTextView);

        final View info = ViewFactory.createTrailingText(getActivity(),
                ResourceHelper.getSafeString(getActivity(), StringIds.NEXT), this);
        header.addView(info);

        final RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // BELOW places the bar under the divider.
        progressParams.addRule(RelativeLayout.BELOW, ViewIds.DIVIDER);
        // create a progress bar
        final ProgressBar progress = new ProgressBar(getActivity(), null,
                android.R.attr.progressBarStyleHorizontal);
        // The list's BELOW rule refers to this id.
        progress.setId(ViewIds.LICENSE_PROGRESS);
        progress.setLayoutParams(progressParams);
        // A progress of 60 out of a maximum of 150 fills 40 percent of the bar; setScaleY(3f)
        // triples only its drawn height.
        progress.setMax(150);
        progress.setProgress(60);
        progress.setScaleY(3f);
        if(progress.getProgressDrawable() != null){
            // mutate keeps the tint below from reaching other views that share this drawable.
            progress.getProgressDrawable().mutate();
            DrawableUtils.tintDrawable(progress.getProgressDrawable(),
                    DrawableUtils.getColorSafe(getActivity(), ColorRes.PROGRESS), 0);
        }

        final CertRecordList certRecords = SurveyManager.getInstance().getCertRecords();
        final ArrayList<DocumentItem> items = buildInfoItems(certRecords);
        final SparseArray<String> fieldValues = buildInfoArray(certRecords);

        final RelativeLayout.LayoutParams itemsParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The list fits between the progress bar (BELOW) and FOOTER (ABOVE).
        itemsParams.addRule(RelativeLayout.BELOW, ViewIds.LICENSE_PROGRESS);
        itemsParams.addRule(RelativeLayout.ABOVE, ViewIds.FOOTER);
        final ListView list = new ListView(getActivity());
        // refreshEntries and submitSelection find the list by LICENSE_LIST.
        list.setId(ViewIds.LICENSE_LIST);
        list.setLayoutParams(itemsParams);
        list.setAdapter(new LicenseAdapter(getActivity(), items, fieldValues));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(final AdapterView<?> adapter, final View view, final int position, final long id) {
                if(adapter != null && adapter.getCount() != 0 && adapter.getItemAtPosition(position) != null &&
                        adapter.getItemAtPosition(position) instanceof DocumentItem){
                    final DocumentItem selected = (DocumentItem)adapter.getItemAtPosition(position);
                    // Rows 3 and 1 each save the typed license number first and then hand off to
                    // the listener: row 3 to displayInputOptions, and row 1 to getLocationInput
                    // with 10, 10 and "US". Taps on row 2 do nothing here.
                    if(selected.getViewId() == 3){
                        submitSelection(false);

                        if(listener != null){
                            listener.displayInputOptions(LicenseFragment.class.getName(),
                                    10, selected.getTypeId());
                        }
                    }
                    else if(selected.getViewId() == 1){
                        submitSelection(false);

                        if(listener != null){
                            listener.getLocationInput(LicenseFragment.class.getName(), 10,
                                    10, selected.getTypeId(), selected.getViewId(), "US");
                        }
                    }
                }
            }
        });

        final RelativeLayout layout = ViewFactory.createColoredLayout(getActivity(),
                DrawableUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND), this, "SosaLicenseFG");
        // Children are added as header, info link, divider under HEADER_ROW, progress bar under
        // the divider, and then the list between the bar and FOOTER.
        layout.addView(header);
        layout.addView(createInfoLink(LicenseFragment.class.getName()));
        layout.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.DIVIDER, ViewIds.HEADER_ROW));
        layout.addView(progress);
        layout.addView(list);

        return layout;
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(final View v) {
        if(v == null) {
            return;
        }


        // Four ids count as back; NEXT_BUTTON and txtTrailing both save and advance through
        // submitSelection(true).
        if(v.getId() == ViewIds.BACK_ARROW || v.getId() == ViewIds.relLabeledButton || v.getId() == ViewIds.BACK_BUTTON || v.getId() == ViewIds.BACK_TEXT){
            onHardwareBackPressed();
        }
        else if(v.getId() == ViewIds.NEXT_BUTTON || v.getId() == ViewIds.txtTrailing){
            submitSelection(true);
        }
    }
}
