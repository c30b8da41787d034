/*
 * Shows a list of terminals and lets the user pick one for setup. onAttach casts the host to
 * NavigationListener, TerminalCallback and MenuStateListener, and onCreate asks the host to find
 * active terminals. showTerminals is public; given a non-empty TerminalList it rebuilds the list
 * rows, otherwise it asks the host to refresh. Tapping a selectable Terminal passes it to the host
 * and navigates to "TerminalSetupFG". The back button, close, exit and labelled-button ids, and a
 * hardware back press, all finish the host activity.
 */
package app.kiosk;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.ext.DrawableUtils;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.files.view.BaseFragment;
import app.handler.TerminalMessages;
import app.log.terminal.Terminal;
import app.core.shared.terminal.model.TerminalList;
import app.menu.MenuStateListener;
import app.menu.items.TitleOnlyItem;
import app.ui.layout.ViewFactory;
import app.ui.list.options.MixedAdapter;
import app.ui.listeners.NavigationListener;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;

import java.util.ArrayList;

public class TerminalSelectFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Gates the clearProgressUI and onRefresh callbacks in showTerminals so they are not made while
     * paused.
     */
    private boolean resumed = false;
    /**
     * Used only to navigate to the setup module after a terminal is picked.
     */
    private NavigationListener host = null;

    private TerminalMessages.TerminalCallback terminalListener = null;
    /**
     * showTerminals uses this to clear the progress UI when results arrive.
     */
    private MenuStateListener refreshListener = null;


    //methods

    @Override
    public void onPause () {
        DebugLog.getInstance().logDebug("TSFG", "onPause - START");
        super.onPause();

        resumed = false;
    }

    @Override
    public void onResume () {
        DebugLog.getInstance().logDebug("TSFG", "onResume - START");
        super.onResume();

        resumed = true;
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        DebugLog.getInstance().logDebug("TSFG", "onResume - START");
        super.onCreate(savedInstanceState);

        // The listener is set in onAttach, which runs before this, so findActiveTerminals fires on every
        // creation.
        if (terminalListener != null) {
            terminalListener.findActiveTerminals();
        }
    }

    @Override
    public void onAttach (Context context) {
        super.onAttach(context);

        host = (NavigationListener) context;
        terminalListener = (TerminalMessages.TerminalCallback) context;
        // A host missing any of the three interfaces throws ClassCastException here.
        refreshListener = (MenuStateListener) context;
    }


    @Override
    public View onCreateView (LayoutInflater inflater,
                              ViewGroup container,
                              Bundle savedInstanceState) {
        DrawableUtils.getThemeColor(getActivity());
        RelativeLayout topLayout = ViewFactory.createRowLayout(getActivity(), ViewIds.header,
                                                               DrawableUtils.getColorSafe(getActivity(), ColorRes.primary),
                                                               AppSettings.getInstance().getSectionColor(), View.NO_ID);
        topLayout.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.back), this));
        TextView fullText = ViewFactory.createCenteredTextView(getActivity(), View.NO_ID,
                                                            DrawableUtils.getColorSafe(getActivity(), ColorRes.primary),
                                                            ResourceHelper.getSafeString(getActivity(), StringIds.title),
                DrawableUtils.getColorSafe(getActivity(), ColorRes.primary));
        fullText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        // INVISIBLE keeps the title's layout space in the header while hiding it, unlike GONE.
        fullText.setVisibility(View.INVISIBLE);
        topLayout.addView(fullText);

        // LayoutParams with match_parent for the ListView
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        // The BELOW rule resolves against the divider, which is added as a sibling in
        // parentLayout.
        listParams.addRule(RelativeLayout.BELOW, ViewIds.headerDivider);

        ListView option = new ListView(getActivity());
        // showTerminals finds this ListView through the activity by this id.
        option.setId(ViewIds.terminalList);
        option.setLayoutParams(listParams);
        // Starts with an empty adapter, so taps before any results arrive find no row.
        option.setAdapter(new MixedAdapter(getActivity(), new ArrayList<>()));
        option.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick (AdapterView<?> adapter, View view, int pos, long id) {
                // Only Terminal rows react; the TitleOnlyItem header row and any other row type
                // fail the instanceof check.
                if (adapter != null &&
                        adapter.getAdapter() != null &&
                        adapter.getAdapter() instanceof MixedAdapter &&
                        adapter.getItemAtPosition(pos) != null &&
                        adapter.getItemAtPosition(pos) instanceof Terminal) {

                    Terminal terminal = (Terminal) adapter.getItemAtPosition(pos);
                    // Terminals that are not selectable are ignored.
                    if (terminal.isSelectable()) {
                        if (terminalListener != null) {
                            // The picked terminal is handed to the host before navigation is
                            // requested.
                            terminalListener.setTerminal(terminal);
                        }
                        if (host != null) {
                            host.navigateToModule("TerminalSetupFG", 1);
                        }
                    }
                }
            }
        });
        //view for both top header and list
        RelativeLayout parentLayout = ViewFactory.createLayout(getActivity(),
                                                               DrawableUtils.getColorSafe(getActivity(), ColorRes.primary),
                                                               0, View.NO_ID, "");
        // The divider is added after the header and before the list, and the list is positioned
        // below it.
        parentLayout.addView(topLayout);
        parentLayout.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.headerDivider, ViewIds.header));
        parentLayout.addView(option);
        return parentLayout;
    }


    @Override
    public void onClick (View view) {
        DebugLog.getInstance().logDebug("TSFG", "onClick - START");
        if (view == null) {
            return;
        }

        // Each of these four ids is treated as back.
        if (view.getId() == ViewIds.backButton || view.getId() == ViewIds.closeButton || view.getId() == ViewIds.exitButton || view.getId() == ViewIds.relLabeledButton) {
            onHardwareBackPressed();//handle case when back button is used to close fragment
        }
    }

    // Methods

    @Override
    public void onHardwareBackPressed() {
        DebugLog.getInstance().logDebug("TSFG", "onHardwareActionDetected - START");
        if (getActivity() == null) {
            return;
        }
        // Finishes the whole host activity instead of removing only this fragment.
        getActivity().finish();
    }




    public void showTerminals(TerminalList list) {
        DebugLog.getInstance().logDebug("TSFG", "showTerminals - START");
        // The progress UI is cleared for every result, empty or not, but only while resumed.
        if (resumed && refreshListener != null) {
            refreshListener.clearProgressUI();
        }
        ListView assets;
        // Rows are rebuilt only for a list with at least one terminal and only while the ListView
        // is found in the activity.
        if (list != null && list.getTerminals() != null && list.getTerminals().size() > 0) {
            DebugLog.getInstance().logDebug("TSFG", "showTerminals - has terminals collection to use during this session");
            if (getActivity() != null &&
                    getActivity().findViewById(ViewIds.terminalList) != null &&
                    getActivity().findViewById(ViewIds.terminalList) instanceof ListView) {

                assets = (ListView) getActivity().findViewById(ViewIds.terminalList);
                if (assets.getAdapter() != null &&
                        assets.getAdapter() instanceof MixedAdapter) {
                    //if already set, then only clear and refresh
                    MixedAdapter adapter = (MixedAdapter) assets.getAdapter();
                    // The adapter is cleared and the title row set before the terminals are
                    // appended. With three terminals, the adapter holds the title plus three
                    // Terminal rows, and repeated calls do not add to it.
                    adapter.clear();
                    adapter.setItem(-1,
                                    new TitleOnlyItem(ResourceHelper.getSafeString(getActivity(), StringIds.terminalsTitle)));
                    adapter.addItems(list.getTerminals());
                } else {
                    // This fallback adapter gets the terminals without a title row.
                    assets.setAdapter(new MixedAdapter(getActivity(), list.getTerminals()));
                }
            }
        } else {
            // For a null list, a null collection or zero terminals, the existing rows are left as
            // they are and the host is asked to refresh, but only while resumed.
            if (resumed && terminalListener != null) {
                terminalListener.onRefresh();
            }
        }

    }
}
