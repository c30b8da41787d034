/*
 * Shows the profile entries stored under one data key as a tappable list, lets the user change
 * which are selected, and writes the selection back to DataManager on leaving. onAttach takes the
 * activity as both host and navigator, onActivityCreated reads dataKey from the host, onCreateView
 * builds the header and an empty ListView, and onStart fills that list with a LabelAdapter. Taps
 * change the selected state of the adapter's Label objects through resetSelections. The hardware
 * back key and the header button both lead to onHardwareBackPressed, which runs findSelections and
 * setSelection, then asks the host to sync and the navigator to leave.
 */
package app.registration.entry;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.profile.sync.DataManager;
import app.profile.sync.RegistrationView;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.ui.tags.LabelAdapter;
import app.ui.listeners.NavigationListener;
import app.files.view.BaseFragment;
import app.core.ext.DrawableUtils;
import app.ui.layout.ViewFactory;
import com.mobile.common.data.model.AnswerCheck;
import com.mobile.common.data.model.Label;

import java.util.ArrayList;
import java.util.Locale;

public class SelectItemFragment extends BaseFragment implements View.OnClickListener {
    private NavigationListener navigator = null;
    private RegistrationView host = null;
    /**
     * Stays -1 until onActivityCreated; it picks which stored list is shown and written, and keys
     * 73, 74, 83 and 115 also switch on special rules below.
     */
    private int dataKey = -1;

    /**
     * Collects the selected labels from the adapter and stores them; returns without writing
     * anything when the list, adapter or items are missing.
     */
    private void findSelections() {
        DebugLog.getInstance().info("RESI_FG", "findSelections --- START");
        if ((getActivity() != null) && (getView() != null) && (getView().findViewById(ViewIds.selection_list) != null)) {
            ListView view = (ListView) getView().findViewById(ViewIds.selection_list);
            if ((view.getAdapter() != null) && (view.getAdapter() instanceof LabelAdapter) && (view.getAdapter().getCount() > 0)) {
                ArrayList<Label> selections = new ArrayList<>();
                Label item;
                for (int a = 0; a < view.getAdapter().getCount(); a++) {
                    if ((view.getAdapter().getItem(a) != null) && (view.getAdapter().getItem(a) instanceof Label)) {
                        item = (Label) view.getAdapter().getItem(a);
                        if (item.isSelected()) {
                            // A new Label with the same four values is built rather than passing
                            // the adapter's own item on.
                            selections.add(new Label(item.isSelected(), item.getId(), item.getText(), item.getValue()));
                        }
                    }
                }
                // With nothing selected setSelection is never called, so DataManager is left as it
                // was.
                if (selections.isEmpty()) {
                    return;
                }
                // The cross-check between keys 73 and 74 only runs when exactly one label is
                // selected.
                if (selections.size() == 1) {
                    DebugLog.getInstance().info("RESI_FG", "findSelections --- positive");
                    if ((dataKey == 73) || (dataKey == 74)) {
                        boolean raceSelected = false;
                        boolean naYes = DataManager.getInstance().isFlagYes(67);
                        boolean enableValidation = false;
                        // For key 73 the current answer fills raceSelected and the stored flag 74
                        // fills enableValidation; for key 74 the roles swap, so the open screen's
                        // answer is always checked against the other key's stored flag. Example:
                        // on key 74, choosing " Yes " lowercases and trims to "yes", so
                        // enableValidation is true.
                        if (dataKey == 73) {
                            if ((selections.get(0) != null) && (selections.get(0).getText() != null)) {
                                // Lowercasing with Locale.US and trimming lets "YES" or " yes "
                                // match.
                                raceSelected = "yes".equals(selections.get(0).getText().toLowerCase(Locale.US).trim());
                            }
                            enableValidation = DataManager.getInstance().isFlagYes(74);
                        } else {
                            if ((selections.get(0) != null) && (selections.get(0).getText() != null)) {
                                enableValidation = "yes".equals(selections.get(0).getText().toLowerCase(Locale.US).trim());
                            }
                            raceSelected = DataManager.getInstance().isFlagYes(73);
                        }
                        // flag 67 together with "yes" on both 73 and 74 is rejected and the list is cleared
                        if (naYes && raceSelected && enableValidation) {
                            DebugLog.getInstance().info("RESI_FG", "findSelections --- showValidationMessage");
                            if (host != null) {
                                host.showValidationMessage(67);
                            }
                            // Index -1 matches no row, and for keys 73 and 74 multiSelection is
                            // false, so every label is deselected; the return then skips
                            // setSelection and the stored data stays unchanged.
                            resetSelections(-1);
                            return;
                        }
                    }
                }
                setSelection(selections);
            }
        }
    }

    /**
     * Applies a tap at row iSelected to the adapter's labels. Key 115 is multi-select, where the
     * tapped row toggles and others keep their state, unless the tapped text is "i do not wish to
     * answer", which selects only that row. Every other key is single-select: the tapped row
     * toggles and all others are cleared.
     */
    private void resetSelections(final int iSelected) {
        DebugLog.getInstance().info("RESI_FG", "resetSelections --- START");
        if ((getActivity() != null) && (getView() != null) && (getView().findViewById(ViewIds.selection_list) != null)) {
            DebugLog.getInstance().info("RESI_FG", "resetSelections --- has list view");
            ListView view = (ListView) getView().findViewById(ViewIds.selection_list);
            if ((view.getAdapter() != null) && (view.getAdapter() instanceof LabelAdapter) && (view.getAdapter().getCount() > 0)) {
                final LabelAdapter list = (LabelAdapter) view.getAdapter();
                final boolean multiSelection = (dataKey == 115);
                final boolean bIsNoneSelected;
                String label;
                // The checks short-circuit, so label is only assigned once the index is valid and
                // the item is a Label with text; "I Do Not Wish To Answer " matches after
                // lowercasing and trimming.
                bIsNoneSelected = ((dataKey == 115) && (iSelected >= 0) && (view.getAdapter().getItem(iSelected) != null) && (view.getAdapter().getItem(iSelected) instanceof Label) && ((label = ((Label) view.getAdapter().getItem(iSelected)).getText()) != null) && ("i do not wish to answer".equals(label.toLowerCase(Locale.US).trim())));
                if (bIsNoneSelected) {
                    DebugLog.getInstance().info("RESI_FG", "resetSelections --- bIsNoneSelected");
                    for (int a = 0; a < list.getCount(); a++) {
                        if ((list.getItem(a) != null) && (list.getItem(a) instanceof Label)) {
                            ((Label) list.getItem(a)).setSelected(a == iSelected);
                        }
                    }
                } else {
                    DebugLog.getInstance().info("RESI_FG", "resetSelections --- has selections");
                    for (int a = 0; a < list.getCount(); a++) {
                        if ((list.getItem(a) != null) && (list.getItem(a) instanceof Label)) {
                            final AnswerCheck label2 = (Label) list.getItem(a);
                            // An unselected tapped row becomes selected; a selected tapped row
                            // falls to the next branch and is cleared, so in single-select mode
                            // tapping the chosen row leaves nothing selected.
                            if ((a == iSelected) && (!label2.isSelected())) {
                                label2.setSelected(true);
                            } else if ((a == iSelected) || (!multiSelection)) {
                                label2.setSelected(false);
                            }
                        }
                    }
                }
                // Redraws the list so the changed selected states show.
                list.notifyDataSetChanged();
            }
        }
    }

    /**
     * Calls setFlag with false and an empty Label for dataKey before any other write, even when
     * items is null or empty, then calls setFlag with true once for each non-null item.
     */
    private void setSelection(final ArrayList<Label> items) {
        DebugLog.getInstance().info("RESI_FG", "setSelection --- START, dataKey:" + dataKey + ", items:" + (items != null) + ", count:" + (items != null ? items.size() : 0));
        DataManager.getInstance().setFlag(dataKey, false, new Label());
        if ((items != null) && (items.size() > 0)) {
            // For key 83 a fixed label with id "0" and text and value "No" is also written under
            // key 102, after the same false call for that key.
            if (dataKey == 83) {
                DataManager.getInstance().setFlag(102, false, new Label());
                DataManager.getInstance().setFlag(102, true, new Label(true, "0", "No", "No"));
            }
            DebugLog.getInstance().info("RESI_FG", "setSelection --- has collection");
            for (Label item : items) {
                if (item != null) {
                    DebugLog.getInstance().info("RESI_FG", "setSelection --- item:" + item.toString());
                    DataManager.getInstance().setFlag(dataKey, true, item);
                }
            }
        }
    }

    @Override
    public void onHardwareBackPressed() {
        super.onHardwareBackPressed();
        DebugLog.getInstance().info("RESI_FG", "onHardwareActionDetected --- START");
        // Runs first so DataManager holds the new selection before syncRegSelectedEntries is
        // called with the same key, and before navigation leaves this screen.
        findSelections();
        if (host != null) {
            host.syncRegSelectedEntries(dataKey);
        }
        if (navigator != null) {
            navigator.navigateToModule("RegistrationSelectItemFG", KeyEvent.KEYCODE_BACK);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each onStart builds a new LabelAdapter from whatever getProfileData returns for the
        // current key.
        final ArrayList<Label> items = DataManager.getInstance().getProfileData(dataKey);
        DebugLog.getInstance().info("RESI_FG", "onStart --- dataKey:" + dataKey);
        if ((getActivity() != null)
                && (getView() != null)
                && (getView().findViewById(ViewIds.selection_list) != null)
        ) {
            ((ListView) getView().findViewById(ViewIds.selection_list)).setAdapter(new LabelAdapter(getActivity(), items));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs before onStart, so the key is set before onStart loads the list;
        // without a host it stays -1.
        dataKey = (host != null ? host.getDataType() : -1);
        DebugLog.getInstance().info("RESI_FG", "OAC --- dataKey:" + dataKey);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Both casts throw ClassCastException if the activity does not implement
        // NavigationListener and RegistrationView.
        navigator = (NavigationListener) activity;
        host = (RegistrationView) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getActivity() == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        final int margin = AppSettings.getInstance().getMargin();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, ViewIds.header_divider);

        ListView list = new ListView(getActivity());
        list.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.panel_background));
        list.setId(ViewIds.selection_list);
        list.setLayoutParams(params);
        // Taps only change the adapter's labels; nothing is stored until back is pressed.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ((parent != null)
                        && (parent.getAdapter() != null)
                        && (parent.getAdapter() instanceof LabelAdapter)
                ) {
                    resetSelections(position);
                }

            }
        });

        RelativeLayout parent = ViewFactory.createRowLayout(getActivity(), ViewIds.header_bar, DrawableUtils.getColorSafe(getActivity(), ColorRes.panel_background), margin, View.NO_ID);
        // The header button reports clicks to this fragment, and onClick only reacts to the
        // back_button and back_text ids.
        parent.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.registration_title), this));
        RelativeLayout layout = ViewFactory.createColoredLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.screen_background), null, null);
        layout.addView(parent);
        layout.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.header_divider, ViewIds.header_bar));
        layout.addView(list);
        return layout;
    }

    @Override
    public void onClick(View view) {
        // Ignores null views; any other view id falls through both checks and does nothing.
        if (view == null) {
            return;
        }
        DebugLog.getInstance().info("RESI_FG", "onClick --- START");
        if (view.getId() == ViewIds.back_button
                || view.getId() == ViewIds.back_text
        ) {
            onHardwareBackPressed();
        }
    }
}
