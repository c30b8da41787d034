/*
 * Shows saved searches under a header and a hint line, and turns list gestures into listener
 * calls. A tap hands the entry's center to the listener and closes the screen. A long tap on a
 * deletable entry stores its position in selectedPosition and opens a confirmation dialog, whose
 * delete button passes that center to the listener and removes the row. The dialog field holds the
 * one open dialog so that showDeleteDialog, onPause and onStop can dismiss it. Each handler reads
 * the list back from the view by its id instead of keeping it in a field.
 */
package app.feedback.ui;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.files.view.BaseFragment;
import app.jobsearch.filter.SearchItemList;
import app.menu.item.ServiceCenterContent;
import app.menu.item.TextContent;
import app.results.adapter.RecentSearchAdapter;
import app.ui.dialog.MessageBuilder;
import app.ui.layout.ViewFactory;
import app.ui.listeners.LoginHost;

import java.util.ArrayList;

/**
 * Lists past searches passed as a SearchItemList under "system_query_history". A tap runs that
 * search. A long tap offers deletion, but only when "bUseDeleteSearches" is set and the entry is
 * deletable (stored locally, so it has a row id).
 */
public class SearchHistoryFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * -1 means no row is chosen. A long tap sets it and only the cancel button clears it, so
     * deleteSelectedHistory checks it again against the adapter's current count.
     */
    private int selectedPosition = -1;
    /**
     * Read from the arguments in onCreateView. When it is false, long taps are consumed without
     * opening a dialog.
     */
    boolean allowDelete = false;
    protected LoginHost listener = null;
    private AlertDialog dialog = null;

    /**
     * Can be called at any time: it dismisses the dialog only if it is showing and clears any held
     * reference, so a second call does nothing.
     */
    private void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /**
     * Runs from the dialog's delete button, and only a ServiceCenterContent row is removed. The
     * listener first gets code 45 with the row's center, but the row is removed from the adapter
     * even when there is no listener or the center is null. Removing the last row adds a
     * no_search_history TextContent as a placeholder.
     */
    private void deleteSelectedHistory() {
        if (getView() == null || getView().findViewById(ViewIds.history_list) == null || selectedPosition == -1) {
            return;
        }
        final ListView lv = (ListView) getView().findViewById(ViewIds.history_list);
        if (lv.getAdapter() == null || !(lv.getAdapter() instanceof RecentSearchAdapter)) {
            return;
        }
        // The list may have changed since the long tap, so the stored position is checked against
        // the current count.
        if (selectedPosition < 0 || selectedPosition >= lv.getAdapter().getCount() ||
                lv.getAdapter().getItem(selectedPosition) == null) {
            return;
        }
        final RecentSearchAdapter adapter = (RecentSearchAdapter) lv.getAdapter();
        // delete it
        if (adapter.getItem(selectedPosition) instanceof ServiceCenterContent) {
            final ServiceCenterContent query = (ServiceCenterContent) lv.getAdapter().getItem(selectedPosition);
            if (listener != null && query.getCenter() != null) {
                DebugLog.getInstance().logDebug("SHFG", "completeAlertAction --- del");
                addFragmentTrace("|deleteSearchHistory");
                listener.onDataReady(45, query.getCenter());
            }
            adapter.removeItem(query);
            if (adapter.getCount() == 0) {
                adapter.addItem(new TextContent(ResourceHelper.getSafeString(getActivity(), StringIds.no_search_history)));
            }
        }
    }

    /**
     * Any earlier dialog is dismissed first, so at most one is held, and nothing is shown while
     * the activity is finishing. Delete runs deleteSelectedHistory; Cancel closes the dialog and
     * also clears selectedPosition.
     */
    private void showDeleteDialog() {
        dismissDialog();
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        final AlertDialog.Builder builder = new MessageBuilder(getActivity());
        builder.setTitle(ResourceHelper.getSafeString(getActivity(), StringIds.delete_search_title));
        builder.setMessage(ResourceHelper.getSafeString(getActivity(), StringIds.delete_search_message));
        builder.setPositiveButton(ResourceHelper.getSafeString(getActivity(), StringIds.delete),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialogInterface,
                            int which) {
                        deleteSelectedHistory();
                    }
                });
        builder.setNegativeButton(ResourceHelper.getSafeString(getActivity(), StringIds.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialogInterface,
                            int which) {
                        dialogInterface.dismiss();
                        selectedPosition = -1;
                    }
                });
        // show() returns the dialog, which is kept so that dismissDialog can close it from onPause
        // or onStop.
        dialog = builder.show();
    }

    @Override
    public void onPause() {
        // Here the dialog is dismissed only when the activity is null or finishing. onStop always
        // dismisses it.
        if (getActivity() == null || getActivity().isFinishing()) {
            dismissDialog();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        dismissDialog();
        super.onStop();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // Because of this cast, a host that does not implement LoginHost makes onAttach throw a
        // ClassCastException.
        listener = (LoginHost) context;
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {

        // getBoolean returns false when the key is missing, so deletion stays off unless the
        // arguments ask for it.
        allowDelete = getArguments() != null && getArguments().getBoolean("bUseDeleteSearches");

        // One scaled unit, used as the hint's bottom margin and as the hint layout's top and
        // bottom padding.
        final int spacing = DrawableUtils.scaleDimension(1, AppSettings.getInstance().getDisplayScale());

        final ArrayList<TextContent> textContents = new ArrayList<TextContent>();
        // Only a SearchItemList is accepted, and null entries are dropped. With no entries the
        // adapter starts empty, since this method adds no placeholder.
        if (getArguments() != null && getArguments().getSerializable("system_query_history") != null &&
                getArguments().getSerializable("system_query_history") instanceof SearchItemList) {
            SearchItemList searches = (SearchItemList) getArguments().getSerializable("system_query_history");
            if (searches != null &&
                    searches.getItems() != null &&
                    searches.getItems().size() > 0) {
                for (TextContent item : searches.getItems()) {
                    if (item != null) {
                        textContents.add(item);
                    }
                }
            }
        }

        final RelativeLayout header = ViewFactory.createRowLayout(getActivity(),
                ViewIds.header_layout,
                DrawableUtils.getColorSafe(getActivity(), ColorRes.background),
                ViewFactory.getViewHeight(getActivity(), ViewIds.header_bar),
                View.NO_ID);
        // Back only dismisses the screen; unlike a tap on an entry, it reports no search.
        header.addView(ViewFactory.createAccessibleButton(getActivity(),
                ResourceHelper.getSafeString(getActivity(), StringIds.back),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addFragmentTrace("|backFromSearchHistory");
                        if (listener != null) {
                            listener.onDismissFragment("SearchHistoryFG");
                        }
                    }
                }));
        header.addView(ViewFactory.createCenteredTextView(getActivity(),
                0,
                DrawableUtils.getHeaderStyle(getActivity()),
                ResourceHelper.getSafeString(getActivity(), StringIds.search_history_title),
                DrawableUtils.getColorSafe(getActivity(), ColorRes.background)));

        // add hint label
        final TextView hintLabel = new TextView(getActivity());
        hintLabel.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.search_history_hint));
        hintLabel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        hintLabel.setId(ViewIds.history_hint_label);
        hintLabel.setText(ResourceHelper.getSafeString(getActivity(), StringIds.search_history_hint));
        hintLabel.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.primaryDark));
        hintLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);

        final RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintParams.bottomMargin = spacing;
        hintLabel.setLayoutParams(hintParams);

        // group hint label elements
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The hint goes below the view with id header_divider and the list below
        // history_hint_divider. Both dividers are added at the end of onCreateView, so these ids
        // must match theirs.
        params.addRule(RelativeLayout.BELOW, ViewIds.header_divider);
        final RelativeLayout hintLayout = new RelativeLayout(getActivity());
        hintLayout.setId(ViewIds.history_hint_layout);
        hintLayout.setBackgroundColor(-1430208320);
        hintLayout.setPadding(0, spacing,0, spacing);
        hintLayout.setLayoutParams(params);
        hintLayout.addView(hintLabel);

        // list of elements
        final RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        listParams.addRule(RelativeLayout.BELOW, ViewIds.history_hint_divider);
        final ListView historySearches = new ListView(getActivity());
        historySearches.setId(ViewIds.history_list);
        historySearches.setLayoutParams(listParams);
        historySearches.setLayoutTransition(new LayoutTransition());
        // This fragment is both the click and the long-click listener; each handler reads the list
        // back through history_list instead of using its adapterView argument.
        historySearches.setOnItemClickListener(this);
        historySearches.setOnItemLongClickListener(this);
        historySearches.setAdapter(new RecentSearchAdapter(getActivity(), textContents, 0));

        final RelativeLayout mainLayout = ViewFactory.createColoredLayout(getActivity(),
                DrawableUtils.getColorSafe(getActivity(), ColorRes.background),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // nothing
                    }
                },
                "SearchHistoryFG");
        mainLayout.addView(header);
        mainLayout.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.header_divider, ViewIds.header_layout));
        mainLayout.addView(hintLayout);
        mainLayout.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.history_hint_divider, ViewIds.history_hint_layout));
        mainLayout.addView(historySearches);
        return mainLayout;
    }

    /**
     * Only a ServiceCenterContent row under a RecentSearchAdapter starts a search. Any other row,
     * or a tap after the view is gone, does nothing beyond the trace and the log line.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        DebugLog.getInstance().logDebug("SHFG", "onItemClick --- pos:" + position);
        addFragmentTrace("|onListItemClick");
        if (getView() == null || getView().findViewById(ViewIds.history_list) == null) {
            return;
        }

        final ListView lv = (ListView) getView().findViewById(ViewIds.history_list);
        if (lv.getAdapter() == null || lv.getAdapter().getItem(position) == null) {
            return;
        }

        if (lv.getAdapter() instanceof RecentSearchAdapter && (lv.getAdapter().getItem(position) instanceof ServiceCenterContent)) {
            final ServiceCenterContent query = (ServiceCenterContent) lv.getAdapter().getItem(position);

            // search with the selected item
            DebugLog.getInstance().logDebug("SHFG", "oice --- click");
            addFragmentTrace("|searchUsingHistory");
            if (listener != null) {
                // Search uses code 52. The same screen tag as the back button then goes to
                // onDismissFragment.
                listener.onDataReady(52, query.getCenter());
            }
            if (listener != null) {
                listener.onDismissFragment("SearchHistoryFG");
            }
        }
    }

    /**
     * Every path returns true, so the long press is consumed and no item click follows it. A
     * dialog opens only when deletion is allowed, the position is within the adapter, the row is a
     * ServiceCenterContent and its center has a row id other than -1. An entry with row id -1, for
     * example, gets no dialog.
     */
    @Override
    public boolean onItemLongClick(
            AdapterView<?> adapterView,
            View view,
            int position,
            long id) {
        DebugLog.getInstance().logDebug("SHFG", "onItemLongClick --- , pos:" + position);

        if (allowDelete && getView() != null && getView().findViewById(ViewIds.history_list) != null ) {
            final ListView lv = (ListView) getView().findViewById(ViewIds.history_list);
            if (lv.getAdapter() != null && position != -1 && position < lv.getAdapter().getCount()) {
                if (lv.getAdapter().getItem(position) == null) {
                    return true;
                }
                if (!(lv.getAdapter().getItem(position) instanceof ServiceCenterContent)) {
                    return true;
                }

                final ServiceCenterContent history = (ServiceCenterContent) lv.getAdapter().getItem(position);
                if (history.getCenter() != null && history.getCenter().getRowId() != -1) {
                    DebugLog.getInstance().logDebug("SQHLFG", "onItemLongClick --- show alert, pos:" + position);
                    // The position is stored before the dialog opens because the delete button's
                    // handler has no other way to find the row.
                    selectedPosition = position;
                    showDeleteDialog();
                }
            }
        }
        return true;
    }
}
