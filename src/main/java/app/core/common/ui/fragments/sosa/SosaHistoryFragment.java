/*
 * Lists the new-application row followed by the saved history entries, keeping the items list in
 * step with the adapter's rows so that a tap's position picks the matching item. onActivityCreated
 * shows whatever history SurveyManager already holds and then asks the listener to refresh it;
 * refreshData can run again later to redraw.
 */
package app.core.common.ui.fragments.sosa;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.StringIds;
import app.core.services.sosa.records.SosaHistory;
import app.core.util.IntentLauncher;
import app.core.util.ResourceHelper;
import app.form.item.EntryItem;
import app.log.model.cert.CertRecordEntry;
import app.survey.fragment.BaseSurveyFragment;
import app.ui.validation.SurveyManager;

/**
 * Module 4: the user's earlier applications. The first row starts a new application (view id 0),
 * the others open the entry's dialog; both go to SurveyListener.processSosaRequest. The list is
 * loaded through onHistoryRefresh and shown again by refreshData.
 */
public class SosaHistoryFragment extends BaseSurveyFragment implements AdapterView.OnItemClickListener {

    /**
     * Parallel to the adapter: index i here is list row i, which onItemClick relies on.
     */
    private final ArrayList<EntryItem> items = new ArrayList<EntryItem>();
    private ArrayAdapter<String> adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView header = new TextView(getActivity());
        header.setText(ResourceHelper.getSafeString(getActivity(), StringIds.strapply_rtf_history));
        layout.addView(header);

        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Draws the rows from the history already held before asking the listener for a refresh.
        refreshData();
        if (listener != null) listener.onHistoryRefresh();
    }

    /** Shows the history SurveyManager holds, under the "new application" row. */
    public void refreshData() {
        // Cleared first, so repeated calls rebuild the rows instead of appending duplicates.
        items.clear();
        // Row 0 is always the new-application entry: item type 0 wrapping a record built with -1
        // and the apply-again text.
        items.add(new EntryItem(0, new CertRecordEntry(-1, ResourceHelper.getSafeString(getActivity(), StringIds.strapply_rtf_apply_again), false)));
        SosaHistory history = SurveyManager.getInstance().getHistory();
        if (history != null) {
            for (CertRecordEntry entry : history.getEntries()) {
                // Null entries are skipped, so a history of [a, null, b] gives the rows new, a, b
                // at positions 0 to 2.
                if (entry != null) items.add(new EntryItem(1, entry));
            }
        }
        // Called before the view exists, this builds the items but fills no list; the rows appear
        // on the next call after onCreateView.
        if (adapter != null) {
            adapter.clear();
            for (EntryItem item : items) adapter.add(item.getEntry().getTitle());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null && position >= 0 && position < items.size()) {
            // Hands over the row position with its item; position 0 is the new-application row.
            listener.processSosaRequest(position, items.get(position));
        }
    }

    @Override
    public void onHardwareBackPressed() {
        super.onHardwareBackPressed();
        hideKeyboard();
        // Back leaves the history for the apply options, or closes it when the menu opened it
        // without a job (IntentLauncher.openSosa).
        if (getActivity() != null && getActivity().getIntent().getBooleanExtra(IntentLauncher.EXTRA_SOSA, false)) {
            getActivity().finish();
        } else if (host != null) host.navigateToModule(SosaHistoryFragment.class.getName(), 0);
    }
}
