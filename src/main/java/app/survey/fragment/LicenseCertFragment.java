/*
 * Shows the stored certificate records as a list under a header, a divider and a progress bar, and
 * lets the user open an entry's details or remove it. Both onCreateView and refreshEntries read
 * the records from SurveyManager, apply the same filter and put a leading HintField(1) before the
 * kept records. A long press opens a DetailsDialog whose remove button deletes the entry in
 * SurveyManager and then calls refreshEntries to rebuild the list. The paused flag is set by
 * onPause and onStop and cleared by onResume, and it gates both opening that dialog and removing.
 */
package app.survey.fragment;

import android.content.DialogInterface;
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
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.form.adapter.ItemListAdapter;
import app.form.item.FormItem;
import app.form.item.HintField;
import app.ui.dialog.DetailsDialog;
import app.ui.layout.ViewFactory;
import app.ui.validation.SurveyManager;
import app.log.model.cert.CertRecordList;

public class LicenseCertFragment extends BaseSurveyFragment implements View.OnClickListener {

    /**
     * The one details dialog this fragment has open; each long press replaces it, and
     * dismissDialog sets it back to null.
     */
    private DetailsDialog dialog = null;
    /**
     * True between onPause or onStop and the next onResume; while set, long presses open no dialog
     * and the remove button does nothing.
     */
    private boolean paused = false;

    /*
     * Rebuilds the certificate list from the stored records.
     */
    private void refreshEntries(){
        // Reads the records again on each call, so after a removal the list follows SurveyManager
        // rather than the list built in onCreateView.
        final CertRecordList certRecords = SurveyManager.getInstance().getCertRecords();
        final ArrayList<HintField> newEntries = new ArrayList<HintField>();

        // The list always starts with this HintField(1), even when there are no records, so the
        // adapter never gets an empty list.
        newEntries.add(new HintField(1));

        if(certRecords != null && certRecords.getRecords() != null && certRecords.getRecords().size() > 0){
            for(int i = 0; i < certRecords.getRecords().size(); i++){
                // A record is kept only with a label and with a value that is neither blank nor
                // "0" after trimming; for example " 0 " and "   " are skipped, while " 12" is kept
                // and shown untrimmed.
                if(certRecords.getRecords().get(i) != null && certRecords.getRecords().get(i).getLabel() != null &&
                        certRecords.getRecords().get(i).getValue() != null && !"".equals(certRecords.getRecords().get(i).getValue().trim())
                        && !"0".equals(certRecords.getRecords().get(i).getValue().trim())){
                    newEntries.add(new HintField(2, certRecords.getRecords().get(i).getLabel(),
                            "", certRecords.getRecords().get(i).getValue()));
                }
            }
        }

        // Logs each entry under the SLCE_FG tag; the list always holds at least the leading entry,
        // so this runs on every call.
        if(newEntries != null && newEntries.size() > 0){
            for(final FormItem field: newEntries){
                DebugLog.getInstance().logDebug("SLCE_FG", "addEntry ---" +
                        " field data:" + (field != null ? field.toString() : ""));
            }
        }

        // Does nothing when the fragment has no view, as before onCreateView returns or after the
        // view is gone, or when the list id is not found.
        if(getView() != null && getView().findViewById(ViewIds.CERT_LIST) != null){
            final ListView items = (ListView)getView().findViewById(ViewIds.CERT_LIST);

            // An existing ItemListAdapter is refilled in place and notified, so the ListView keeps
            // its adapter; any other or absent adapter is replaced with a new one.
            if(items.getAdapter() != null && items.getAdapter() instanceof ItemListAdapter){
                final ItemListAdapter adapter = (ItemListAdapter)items.getAdapter();
                adapter.getItems().clear();
                adapter.getItems().addAll(newEntries);
                adapter.notifyDataSetChanged();
            }
            else{
                items.setAdapter(new ItemListAdapter(getActivity(), newEntries, new SparseArray<String>()));
            }
        }
    }

    @Override
    public void onHardwareBackPressed() {
        super.onHardwareBackPressed();
        hideKeyboard();

        // Without a host the fragment only hides the keyboard; otherwise it asks the host to
        // switch modules, passing its class name and the fixed code 13.
        if(host != null){
            host.navigateToModule(LicenseCertFragment.class.getName(), 13);
        }
    }

    @Override
    public void onPause() {
        // Closes any open dialog and sets paused. That blocks new long-press dialogs and the
        // remove action until onResume clears the flag.
        super.onPause();
        dismissDialog();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag here lets long presses open dialogs again after onPause or onStop.
        paused = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unlike onPause, this leaves an open dialog showing. Its remove button then does nothing while
        // paused stays set.
        paused = true;
    }

    @Override
    protected void dismissDialog(){
        // Closes the dialog only if it is showing, then drops the reference either way, so a later
        // long press always builds a fresh dialog.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * Public entry point that rebuilds the list from the current records.
     */
    public void refresh() {
        refreshEntries();
    }

    /** {@inheritDoc} */
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        // The row height comes from the VIEW_HEIGHT argument; with no arguments, or without that
        // key, it stays 0.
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
        mHeaderTextView.setText(ResourceHelper.getSafeString(getActivity(),StringIds.CERT_TITLE));
        mHeaderTextView.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.HEADER_TEXT));
        mHeaderTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        final RelativeLayout header = ViewFactory.createRowLayout(getActivity(),
                ViewIds.HEADER_ROW, DrawableUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND), height, View.NO_ID);

        // Both header controls are passed this fragment, whose onClick handles the back and next
        // ids.
        final View back = ViewFactory.createAccessibleButton(getActivity(),
                ResourceHelper.getSafeString(getActivity(), StringIds.CERT_BACK), this);

        header.addView(back);
        header.addView(mHeaderTextView);

        final View info = ViewFactory.createTrailingText(getActivity(),
                ResourceHelper.getSafeString(getActivity(), StringIds.NEXT), this);
        header.addView(info);

        final RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The bar sits under the divider line.
        progressParams.addRule(RelativeLayout.BELOW, ViewIds.DIVIDER);
        // create a progress bar
        final ProgressBar progress = new ProgressBar(getActivity(), null,
                android.R.attr.progressBarStyleHorizontal);
        // The id must be set because the list's BELOW rule refers to it.
        progress.setId(ViewIds.CERT_PROGRESS);
        progress.setLayoutParams(progressParams);
        // With a maximum of 150, a progress of 100 fills two thirds of the bar; setScaleY(3f)
        // draws it three times as tall without changing its layout height.
        progress.setMax(150);
        progress.setProgress(100);
        progress.setScaleY(3f);

        if(progress.getProgressDrawable() != null){
            // mutate gives this bar its own drawable state, so the tint below does not carry over
            // to other views that share the same drawable.
            progress.getProgressDrawable().mutate();
            DrawableUtils.tintDrawable(progress.getProgressDrawable(),
                    DrawableUtils.getColorSafe(getActivity(), ColorRes.PROGRESS), 0);
        }

        // Builds the first list with the same filter as refreshEntries: a leading HintField(1),
        // then each record with a label and a value that is neither blank nor "0".
        final CertRecordList certRecords = SurveyManager.getInstance().getCertRecords();
        final ArrayList<HintField> hintFields = new ArrayList<HintField>();

        hintFields.add(new HintField(1));

        if(certRecords != null && certRecords.getRecords() != null && certRecords.getRecords().size() > 0){
            for(int i = 0; i < certRecords.getRecords().size(); i++){
                if(certRecords.getRecords().get(i) != null && certRecords.getRecords().get(i).getLabel() != null &&
                        certRecords.getRecords().get(i).getValue() != null && !"".equals(certRecords.getRecords().get(i).getValue().trim())
                        && !"0".equals(certRecords.getRecords().get(i).getValue().trim())){
                    hintFields.add(new HintField(2,
                            certRecords.getRecords().get(i).getLabel(),
                            "", certRecords.getRecords().get(i).getValue()));
                }
            }
        }

        final RelativeLayout.LayoutParams itemsParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // BELOW and ABOVE fit the list between the progress bar and FOOTER.
        itemsParams.addRule(RelativeLayout.BELOW, ViewIds.CERT_PROGRESS);
        itemsParams.addRule(RelativeLayout.ABOVE, ViewIds.FOOTER);

        final ListView items = new ListView(getActivity());
        // CERT_LIST is the id refreshEntries looks up to find this list again.
        items.setId(ViewIds.CERT_LIST);
        items.setLayoutParams(itemsParams);
        items.setAdapter(new ItemListAdapter(getActivity(), hintFields, new SparseArray<String>()));
        items.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view,
                                    final int position, final long id) {
                // Guards against an empty adapter and against entries of other types before the
                // cast; a tap passes the entry's view id and key, with the fixed code 25, to
                // showModuleInfo when a listener is set.
                if(parent != null && parent.getCount() != 0 && parent.getItemAtPosition(position) != null &&
                        parent.getItemAtPosition(position) instanceof HintField){
                    final HintField selected = (HintField)parent.getItemAtPosition(position);
                    if(listener != null){
                        listener.showModuleInfo(selected.getViewId(),
                                selected.getKey(), 25);
                    }
                }
            }
        });
        items.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, final View view,
                                           final int position, final long id) {
                if(parent != null && parent.getCount() != 0 && parent.getItemAtPosition(position) != null &&
                        parent.getItemAtPosition(position) instanceof HintField){
                    final HintField selected = (HintField)parent.getItemAtPosition(position);

                    // verify that we got a real value
                    if(selected.getViewId() == 1){
                        return false;
                    }

                    if(selected.getKey() == null || "".equals(selected.getKey().trim())){
                        return false;
                    }

                    // dismiss any active dialog
                    dismissDialog();

                    // verify that we aren't paused
                    if(paused){
                        // While paused the press is still consumed, but the older dialog has
                        // already been closed and none replaces it.
                        return true;
                    }

                    // show the dialog
                    dialog = new DetailsDialog(getActivity(), selected);
                    // Only the positive button is set, labelled with the remove string; its
                    // handler reads the entry back through the dialog's getItem rather than from
                    // selected.
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, ResourceHelper.getSafeString(getContext(),
                            StringIds.REMOVE), new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which){
                            // Checked again at click time because the dialog can stay open across
                            // onStop.
                            if(paused){
                                return;
                            }

                            // dialog here is the clicked DialogInterface parameter, which shadows
                            // the fragment's field of the same name.
                            if(dialog != null && dialog instanceof DetailsDialog){
                                final DetailsDialog custom = (DetailsDialog)dialog;

                                if(custom.getItem() != null && custom.getItem() instanceof HintField){
                                    final HintField field = (HintField)custom.getItem();

                                    // The key is trimmed before removal; after it, refreshEntries
                                    // rebuilds the list from the records as they now stand.
                                    if(field.getKey() != null && !"".equals(field.getKey().trim())){
                                        // we cleared
                                        SurveyManager.getInstance().removeEntry(field.getKey().trim());
                                        refreshEntries();
                                    }
                                }
                            }
                        }
                    });

                    // Returning true after show marks the long press as handled.
                    dialog.show();
                    return true;
                }

                return false;
            }
        });

        final RelativeLayout layout = ViewFactory.createColoredLayout(getActivity(),
                DrawableUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND), this, "SosaLicenseCertFG");

        // Children are added as header, info link, divider under HEADER_ROW, progress bar under
        // the divider, and then the list under the bar and above FOOTER.
        layout.addView(header);
        layout.addView(createInfoLink(LicenseCertFragment.class.getName()));
        layout.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.DIVIDER, ViewIds.HEADER_ROW));
        layout.addView(progress);
        layout.addView(items);

        return layout;
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(final View v) {

        // A null view is ignored.
        if(v == null) {
            return;
        }

        // Any of the three back ids acts like the hardware back key; NEXT_BUTTON moves on with the
        // fixed value 14, but only when a listener is set.
        if(v.getId() == ViewIds.BACK_BUTTON || v.getId() == ViewIds.BACK_ARROW || v.getId() == ViewIds.BACK_TEXT){
            onHardwareBackPressed();
        }
        else if(v.getId() == ViewIds.NEXT_BUTTON){
            if(listener != null){
                // next
                listener.handleNextStep(14);
            }
        }
    }
}
