/*
 * Builds a screen with a header back button above a list of ScanRecord entries, and hands a tapped
 * record back to the hosting context. onAttach takes the context as both the navigator and the
 * result callback, and back navigation and item taps then use those references. onCreateView
 * starts the list with an empty ItemListAdapter, and showResults later refills it by finding the
 * list through the activity by its view id. Once the activity is created, onActivityCreated
 * reports onCancel to the callback.
 */
package app.scan.card;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.ViewIds;
import app.ColorRes;
import app.StringIds;
import app.core.ext.DrawableUtils;
import app.core.util.AppSettings;
import app.core.util.ResourceHelper;
import app.files.view.BaseFragment;
import app.handler.TerminalMessages.TerminalCallback;
import app.ui.layout.ViewFactory;
import app.ui.listeners.NavigationListener;
import app.ui.pages.ItemListAdapter;
import app.scan.ScanRecord;

import java.util.ArrayList;

public class ScanCardLookupFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach; until then back presses do nothing.
     */
    private NavigationListener navigator = null;
    /**
     * Set in onAttach from the same context as navigator; item taps and onActivityCreated skip it
     * while it is null.
     */
    private TerminalCallback resultCallback = null;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHardwareBackPressed() {
        if (navigator != null) {
            // Reports this screen's module tag with 2 to the host, which decides where to go.
            navigator.navigateToModule("ScanCardLookupFG", 2);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Reuses the current adapter when one is attached, so the list keeps its click listener and
     * position handling; null input is shown as an empty list.
     */
    public void showResults(ArrayList<ScanRecord> recordResults) {
        // The list is looked up through the activity, not this fragment's view, so a call before
        // the view is attached or after detachment changes nothing.
        if (getActivity() != null && getActivity().findViewById(ViewIds.scanList) != null) {
            ListView listView = getActivity().findViewById(ViewIds.scanList);
            if (listView.getAdapter() != null) {
                ItemListAdapter adapter = (ItemListAdapter) listView.getAdapter();
                // Cleared first so the new records replace the old ones instead of being added to
                // them.
                adapter.clearItems();
                adapter.setItems(recordResults == null ? new ArrayList<>() : recordResults);
            } else {
                // Fallback for a list without an adapter; the list built in onCreateView already
                // has one.
                listView.setAdapter(new ItemListAdapter(getActivity(), (recordResults == null ? new ArrayList<>() : recordResults)));
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (resultCallback != null) {
            resultCallback.onCancel();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement both interfaces, or these casts throw ClassCastException
        // during attach.
        navigator = (NavigationListener) context;
        resultCallback = (TerminalCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DrawableUtils.getThemeColor(getActivity());
        RelativeLayout headerBar = ViewFactory.createRowLayout(getActivity(), ViewIds.headerBar, DrawableUtils.getColorSafe(getActivity(), ColorRes.headerBackground), AppSettings.getInstance().getHeaderHeight(), View.NO_ID);
        headerBar.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.backButtonText), this));
        DrawableUtils.setPaddingDp(headerBar, 5, AppSettings.getInstance().getHeaderPadding());
        RelativeLayout.LayoutParams listParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Anchors the list under the divider with id headerDivider, added to the same parent
        // further down; the divider itself is placed against headerBar.
        listParameters.addRule(RelativeLayout.BELOW, ViewIds.headerDivider);
        ListView recordList = new ListView(getActivity());
        recordList.setId(ViewIds.scanList);
        recordList.setLayoutParams(listParameters);
        recordList.setAdapter(new ItemListAdapter(getActivity(), new ArrayList<>()));
        recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (parent != null && parent.getAdapter() != null && parent.getAdapter() instanceof ItemListAdapter) {
                    ScanRecord recordItem = (ScanRecord) ((ItemListAdapter) parent.getAdapter()).getItem(position);
                    // only selectable records with a non-blank value are handed back
                    if (recordItem.isSelectable()) {
                        if (recordItem.getValue() != null && !"".equals(recordItem.getValue().trim())) {
                            if (resultCallback != null) {
                                // true is passed with the chosen record; taps on unselectable or
                                // blank-valued records send nothing.
                                resultCallback.onResult(true, recordItem);
                            }
                        }
                    }
                }
            }
        });

        RelativeLayout baseLayout = ViewFactory.createLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.headerBackground), 0, View.NO_ID, "");
        baseLayout.addView(headerBar);
        baseLayout.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.headerDivider, ViewIds.headerBar));
        baseLayout.addView(recordList);
        return baseLayout;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Any of the four back-related ids takes the same path as the hardware back key.
        if (v.getId() == ViewIds.backButton || v.getId() == ViewIds.backIcon || v.getId() == ViewIds.backText || v.getId() == ViewIds.relLabeledButton) {
            onHardwareBackPressed();
        }
    }

}
