/*
 * Shows a list of saved job postings chosen by the "services_config" argument: 5 loads favorites
 * and 7 loads recently viewed items from DatabaseFacade, each placed after any postings passed in
 * the "system_results_history" argument. onCreateView builds the header, hint text and ListView
 * with an empty ResultsAdapter and records the config in servicesConfig, and onStart then fills
 * that adapter and, for favorites, copies post status from the session's monitored posts. A tap
 * expands one level-2 item and collapses the rest. A long press opens a ChoiceDialog whose choice
 * removes the item, either locally or through a server request. updateListFragmentUI lets the host
 * drive sorting, marking and scrolling by numeric code, and most methods look the list up again
 * through getView() and act only when a ResultsAdapter is installed.
 */
package app.feedback.ui;

import android.animation.LayoutTransition;
import android.app.Activity;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.vos.api.VosApi;
import app.jobsearch.filter.ResultList;
import app.core.util.AppSettings;
import app.core.util.ResourceHelper;
import app.core.util.AppSession;
import app.core.util.DebugLog;
import app.config.DatabaseFacade;
import app.results.adapter.ResultsAdapter;
import app.ui.listeners.LoginHost;
import app.ui.listeners.NavigationListener;
import app.dialog.SwipeListener;
import app.ui.dialog.ChoiceDialog;
import app.layout.state.ListItemState;
import app.ui.layout.ViewFactory;
import app.core.ext.DrawableUtils;
import app.job.model.JobPosting;
import app.job.model.JobListing;
import app.message.JobPost;
import app.core.util.NumberUtils;

/**
 * Shows the saved result lists: favorites (config 5) or recently viewed items (config 7).
 */
public class ResultHistoryFragment extends CollectionListFragment
        implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
    /**
     * List kind taken from the "services_config" argument, 0 when it is absent. onCreateView and
     * goBack set it, while onStart and the long-press dialog read it, so it stays 0 until the view
     * has been created.
     */
    private int servicesConfig = 0;

    /**
     * Returns a new swipe callback whose onSwipe does nothing. Each ResultsAdapter built in this
     * class gets its own instance, so a swipe changes no data held by this fragment.
     */
    private SwipeListener createItemCallback() {
        return new SwipeListener() {
            @Override
            public void onSwipe(ListItemState swipedItem) {}
        };
    }

    /**
     * Expands or collapses the item at position, and does nothing when the view is gone, the list
     * has no ResultsAdapter or position is outside 0..count-1. It first hides details on the other
     * JobListing or JobPosting rows, so at most the tapped row stays expanded. Only level-2 items
     * toggle, and expanding one whose RTF text is null or blank also calls the host's
     * onItemRemoved(39, item). For example, a tap on position 3 of five rows hides details on rows
     * 0, 1, 2 and 4, then flips row 3.
     */
    private void handleItemClick(int position) {
        if (getView() != null) {
            View root = getView();
            int listId = ViewIds.resultList;
            if (root.findViewById(listId) != null) {
                ListView listView = (ListView) getView().findViewById(listId);
                if (listView.getAdapter() != null && listView.getAdapter() instanceof ResultsAdapter) {
                    ResultsAdapter adapter = (ResultsAdapter) listView.getAdapter();
                    if (adapter.getCount() != 0 && position >= 0 && position < adapter.getCount()) {
                        // collapse every other item
                        for (int index = 0; index < adapter.getCount(); index++) {
                            if (adapter.getItem(position) != null && index != position) {
                                JobPosting other;
                                // JobListing is tested before JobPosting because a JobListing is
                                // also a JobPosting (it is assigned to a JobPosting variable) and
                                // would otherwise take the generic branch.
                                if (adapter.getItem(index) instanceof JobListing) {
                                    other = (JobListing) adapter.getItem(index);
                                } else {
                                    if (!(adapter.getItem(index) instanceof JobPosting)) {
                                        continue;
                                    }
                                    other = (JobPosting) adapter.getItem(index);
                                }
                                other.setShowDetails(false);
                            }
                        }
                        // The JobListing and JobPosting branches run the same steps. A second tap
                        // on an expanded item only hides its details and does not call the host.
                        JobPosting item;
                        LoginHost listener;
                        if (adapter.getItem(position) instanceof JobListing) {
                            item = (JobListing) adapter.getItem(position);
                            if (item.getLevel() == 2) {
                                if (!item.isShowDetails()) {
                                    item.setShowDetails(true);
                                    if (item.getRtfText() == null || "".equals(item.getRtfText().trim())) {
                                        addFragmentTrace("|ItemTouched");
                                        listener = this.host;
                                        if (listener != null) {
                                            listener.onItemRemoved(39, item);
                                        }
                                    }
                                } else {
                                    item.setShowDetails(false);
                                }
                            }
                        } else if (adapter.getItem(position) instanceof JobPosting) {
                            item = (JobPosting) adapter.getItem(position);
                            if (item.getLevel() == 2) {
                                if (!item.isShowDetails()) {
                                    item.setShowDetails(true);
                                    if (item.getRtfText() == null || "".equals(item.getRtfText().trim())) {
                                        addFragmentTrace("|ItemTouched");
                                        listener = this.host;
                                        if (listener != null) {
                                            listener.onItemRemoved(39, item);
                                        }
                                    }
                                } else {
                                    item.setShowDetails(false);
                                }
                            }
                        }
                        // The redraw must follow the flag changes so the expanded and collapsed
                        // rows are shown. setSelection then selects the tapped row so the list
                        // moves to it after it grows or shrinks.
                        adapter.notifyDataSetChanged();
                        listView.setSelection(position);
                    }
                }
            }
        }
    }

    /**
     * Handles a choice from the long-press dialog, where mode 5 deletes a favorite and mode 7 a
     * recently viewed item. When the item is not a system resource or no user is logged in, the
     * host updates it locally through onItemUpdated with 43 or 44. A system resource with a
     * logged-in user is instead sent as a VosApi connection request built with 41 or 42. A null
     * item returns before anything else happens.
     */
    private void processServicesDataChange(int mode, int position, JobPosting item) {
        DebugLog.getInstance().info("RHFG", "processServicesDataChange mode:" + mode + ", position:" + position);
        if (item == null) {
            return;
        }
        if (this.host != null) {
            LoginHost listener;
            if (mode == 5) {
                addFragmentTrace("|deleteFavorites");
                if (!item.isSystemResource() || !ResourceHelper.SessionPrefs.isUserLoggedIn(getActivity())) {
                    listener = this.host;
                    if (listener != null) {
                        listener.onItemUpdated(43, item, false);
                    }
                } else {
                    listener = this.host;
                    if (listener != null) {
                        listener.onDetectionResult(VosApi.createConnectionRequest(getActivity(), 41, item));
                    }
                }
            } else if (mode == 7) {
                addFragmentTrace("|deleteRecentlyViewed");
                if (!item.isSystemResource() || !ResourceHelper.SessionPrefs.isUserLoggedIn(getActivity())) {
                    listener = this.host;
                    if (listener != null) {
                        listener.onItemUpdated(44, item, false);
                    }
                } else {
                    listener = this.host;
                    if (listener != null) {
                        listener.onDetectionResult(VosApi.createConnectionRequest(getActivity(), 42, item));
                    }
                }
            }
        }
        // The row is removed from the adapter right away, for any mode and whether or not a host
        // is attached, without waiting for the host or server outcome. The removal happens only
        // when position lies inside the current count.
        if (getView() != null) {
            View root = getView();
            int listId = ViewIds.resultList;
            if (root.findViewById(listId) != null) {
                ListView listView = (ListView) getView().findViewById(listId);
                if (listView.getAdapter() != null && listView.getAdapter().getCount() > 0
                        && listView.getAdapter() instanceof ResultsAdapter && position >= 0
                        && position < listView.getAdapter().getCount()) {
                    ResultsAdapter adapter = (ResultsAdapter) listView.getAdapter();
                    adapter.removeItem(position);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Runs for host code 8 from updateListFragmentUI, so the rows can pick up a new login state
     * without being rebuilt.
     */
    private void refreshSessionState() {
        DebugLog.getInstance().info("SLFG", "refreshSessionState --- START");
        // With a ResultsAdapter present, only its session state is refreshed. Otherwise an
        // empty adapter carrying the current state is installed.
        if (getActivity() != null && getView() != null) {
            View root = getView();
            int listId = ViewIds.resultList;
            if (root.findViewById(listId) != null) {
                ListView listView = (ListView) getView().findViewById(listId);
                if (listView.getAdapter() != null && listView.getAdapter() instanceof ResultsAdapter) {
                    ((ResultsAdapter) listView.getAdapter()).setSearchState(ResourceHelper.SessionPrefs.getUserInfo(getActivity()));
                } else {
                    // This new adapter starts empty, and onStart refills a list only when it finds
                    // a count of 0.
                    listView.setAdapter(new ResultsAdapter(getActivity(), new ArrayList<JobPosting>(),
                            ResourceHelper.SessionPrefs.getUserInfo(getActivity()), true, AppSettings.getInstance().getDensityMode(),
                            createItemCallback(), true));
                }
            }
        }
    }

    /**
     * Reorders the shown postings by sortId and does nothing without the view or the list. Sort 2
     * (distance) gathers the postings into a new list and hands it to processDistanceSort, and
     * this method does not itself update the adapter on that path. Any other sortId is sorted with
     * sortList and pushed back into the adapter through updateResults, and setListMode then
     * receives the sortId.
     */
    private void applySort(int sortId) {
        DebugLog.getInstance().info("SLFG", "soCollec --- LIST_SORT --- strID:" + sortId);
        if (getView() != null) {
            View root = getView();
            int listId = ViewIds.resultList;
            if (root.findViewById(listId) != null) {
                ListView listView = (ListView) getView().findViewById(listId);
                if (listView.getAdapter() != null && listView.getAdapter() instanceof ResultsAdapter) {
                    DebugLog.getInstance()
                            .info("SLFG",
                            "soCollec --- LIST_SORT --- adapter is not null and is the correct instance, sortID:" + sortId);
                    ResultsAdapter adapter = (ResultsAdapter) listView.getAdapter();
                    if (sortId == 2) {
                        DebugLog.getInstance().info("SLFG", "soCollec --- VosJobSearchHeader, LIST_SORT --- DISTANCE");
                        ArrayList<JobPosting> items = new ArrayList<>();
                        // For distance, the session's search results win whenever a search
                        // response exists, even if the adapter shows a different set. The
                        // adapter's results are used only when there is no response.
                        if (AppSession.getInstance().hasSearchResponse()) {
                            items.addAll(AppSession.getInstance().getSearchResponse().getResults());
                        } else if (adapter != null && adapter.getResults() != null) {
                            items.addAll(adapter.getResults());
                        }
                        processDistanceSort(items);
                    } else {
                        // Here the order of preference is reversed. For example, with four rows
                        // shown and a session response present, the four adapter rows are sorted,
                        // not the session results.
                        ArrayList<JobPosting> items = new ArrayList<>();
                        if (listView.getAdapter().getCount() > 0) {
                            items.addAll(adapter.getResults());
                        } else if (AppSession.getInstance().hasSearchResponse()) {
                            items.addAll(AppSession.getInstance().getSearchResponse().getResults());
                        }
                        sortList(sortId, items);
                        adapter.updateResults(true, false, items);
                        adapter.setListMode(false, sortId);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Without a ResultsAdapter, the session's results, when present, go through
                    // sortList and into a new adapter. With no response, the list gets an empty
                    // adapter instead.
                    ArrayList<JobPosting> items = null;
                    if (AppSession.getInstance().hasSearchResponse()) {
                        items = AppSession.getInstance().getSearchResponse().getResults();
                        sortList(sortId, items);
                    }
                    if (getActivity() != null) {
                        ResultsAdapter adapter = new ResultsAdapter(getActivity(),
                                items == null ? new ArrayList<JobPosting>() : items,
                                ResourceHelper.SessionPrefs.getUserInfo(getActivity()), true, AppSettings.getInstance().getDensityMode(),
                                createItemCallback(), true);
                        listView.setAdapter(adapter);
                    }
                }
            }
        }
    }

    /**
     * Fills the list only when it has no adapter or an empty one, so a restart keeps the existing
     * rows and their expanded state. Rows are the non-null postings from the
     * "system_results_history" ResultList, followed by the non-null stored favorites or recently
     * viewed items. For example, two history items plus three favorites give five rows, history
     * first.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getView() != null) {
            View root = getView();
            int listId = ViewIds.resultList;
            if (root.findViewById(listId) != null) {
                ListView listView = (ListView) getView().findViewById(listId);
                if (listView.getAdapter() == null || listView.getAdapter().getCount() == 0) {
                    // A missing argument, one that is not a ResultList or one with an empty result
                    // list contributes no rows.
                    ArrayList<JobPosting> savedItems = null;
                    if (getArguments() != null && getArguments().getSerializable("system_results_history") != null
                            && getArguments().getSerializable("system_results_history") instanceof ResultList) {
                        ResultList history = (ResultList) getArguments().getSerializable("system_results_history");
                        if (history != null && history.getResults() != null && history.getResults().size() > 0) {
                            savedItems = new ArrayList<>();
                            for (JobPosting item : history.getResults()) {
                                if (item == null) {
                                    continue;
                                }
                                savedItems.add(item);
                            }
                        }
                    }
                    ArrayList<JobPosting> items = new ArrayList<>();
                    if (savedItems != null && savedItems.size() != 0) {
                        items.addAll(savedItems);
                    }
                    // Config 5 adds favorites and config 7 adds recently viewed items. Any other
                    // value shows only the history postings.
                    int config = this.servicesConfig;
                    if (config == 5) {
                        List<JobPosting> favorites = DatabaseFacade.getFavoriteJobs(getActivity());
                        if (favorites != null && favorites.size() > 0) {
                            for (JobPosting item : favorites) {
                                if (item == null) {
                                    continue;
                                }
                                // Details and the swipe bar are cleared, so marks from an
                                // earlier list do not show in this list.
                                item.setShowDetails(false);
                                item.setSwiped(false);
                                items.add(item);
                            }
                        }
                    } else if (config == 7) {
                        List<JobPosting> recent = DatabaseFacade.getRecentlyViewedJobs(getActivity(), true);
                        if (recent != null && recent.size() > 0) {
                            for (JobPosting item : recent) {
                                if (item == null) {
                                    continue;
                                }
                                item.setSwiped(false);
                                item.setShowDetails(false);
                                items.add(item);
                            }
                        }
                    }
                    // match favorites against the monitored posts by id
                    if (this.servicesConfig == 5 && AppSession.getInstance().getMonitoredPosts() != null
                            && AppSession.getInstance().getMonitoredPosts().size() > 0) {
                        DebugLog.getInstance().trace("RHFG", "oCr --- has PoMoDa daT");
                        if (items.size() > 0) {
                            DebugLog.getInstance().trace("RHFG", "oCr --- daT:" + items.size());
                            // Only items with a non-blank id are compared, and each of them is
                            // checked against every monitored post. The work therefore grows with
                            // both sizes: 20 favorites and 50 posts make 1000 comparisons.
                            for (JobPosting item : items) {
                                if (item != null && item.getId() != null && !"".equals(item.getId().trim())) {
                                    for (JobPost entry : AppSession.getInstance().getMonitoredPosts()) {
                                        if (entry != null && entry.getId() != null) {
                                            // Both sides are lowercased with Locale.US and
                                            // trimmed, so "Foo " matches "foo" on any device
                                            // locale. A locale-dependent lowercase, such as
                                            // Turkish dotted and dotless i, could otherwise break
                                            // matches. The loop does not stop at the first hit, so
                                            // when several entries match, the last one's status
                                            // is kept.
                                            if (item.getId().toLowerCase(Locale.US).trim().equals(entry.getId().toLowerCase(Locale.US).trim())) {
                                                DebugLog.getInstance().trace("RHFG", "oCr --- fnd match");
                                                item.setPostStatus(entry.getPostStatus());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // onCreateView normally installs an adapter, so the update branch is the usual
                    // one. The null branch covers a list without one, and an adapter that is not a
                    // ResultsAdapter is left as it is.
                    if (listView.getAdapter() == null) {
                        if (getActivity() != null) {
                            listView.setAdapter(new ResultsAdapter(getActivity(), items,
                                    ResourceHelper.SessionPrefs.getUserInfo(getActivity()), true,
                                    AppSettings.getInstance().getDensityMode(), createItemCallback(), true));
                        }
                    } else if (listView.getAdapter() instanceof ResultsAdapter) {
                        ((ResultsAdapter) listView.getAdapter()).updateResults(true, true, items);
                    }
                }
            }
        }
    }

    /**
     * Handler for the header's back button. It re-reads servicesConfig from the arguments, records
     * a trace with the list's title, or an empty title for unknown configs, and asks the host to
     * dismiss the fragment by its tag.
     */
    protected void goBack() {
        Bundle arguments = getArguments();
        int config = 0;
        if (arguments != null) {
            config = getArguments().getInt("services_config", 0);
        }
        servicesConfig = config;
        String title = null;
        if (config == 5) {
            title = ResourceHelper.getSafeString(getActivity(), StringIds.favoritesTitle);
        } else if (config == 7) {
            title = ResourceHelper.getSafeString(getActivity(), StringIds.recentlyViewedTitle);
        }
        addFragmentTrace(new StringBuilder().append("|backFrom ").append(title == null ? "" : title).toString());
        NavigationListener navigation = this.host;
        if (navigation != null) {
            // This tag must equal the one passed to createColoredLayout in onCreateView.
            navigation.onDismissFragment("ResultHistoryFG");
        }
    }

    /**
     * Replaces the list's adapter with a new ResultsAdapter over results. The list is looked up in
     * this fragment's view first and then in the whole activity, and nothing happens when neither
     * holds it. A null or empty results list changes nothing, so this method cannot clear the
     * list.
     */
    public void setResults(ArrayList<JobPosting> results) {
        DebugLog.getInstance()
                .info("RHFG",
                new StringBuilder().append("setResults --- start, headers:").append(results != null ? results.toString() : "")
                .toString());
        if (getActivity() == null) {
            return;
        }
        ListView listView = null;
        if (getView() != null && getView().findViewById(ViewIds.resultList) != null) {
            listView = (ListView) getView().findViewById(ViewIds.resultList);
        } else if (getActivity() != null) {
            Activity activity = getActivity();
            if (activity.findViewById(ViewIds.resultList) != null) {
                listView = (ListView) getActivity().findViewById(ViewIds.resultList);
            }
        }
        if (listView == null) {
            return;
        }
        if (results != null && results.size() > 0) {
            DebugLog.getInstance().info("RHFG", "setResults --- set adapter");
            listView.setAdapter(new ResultsAdapter(getActivity(), results, ResourceHelper.SessionPrefs.getUserInfo(getActivity()),
                    true, AppSettings.getInstance().getDensityMode(), createItemCallback(), true));
            ((ResultsAdapter) listView.getAdapter()).notifyDataSetChanged();
        }
        DebugLog.getInstance().info("RHFG", "setResults --- end");
    }

    /**
     * Dispatches a host command to the list, with value as the argument. Codes 7 to 15 go to the
     * collection helpers or to the local refresh and sort methods, and 12 and 13 call markFavorite
     * with true and false. For code 11 the trimmed value must be numeric: " 3" sorts by id 3,
     * while null or non-numeric text is ignored.
     */
    public void updateListFragmentUI(int which, String value) {
        DebugLog.getInstance()
                .info("RHFG",
                new StringBuilder().append("updateListFragmentUI --- START --- which:").append(which).append(", strID:")
                .append(value != null ? value : "").toString());
        // 1001 scrolls the list to position 1. All other codes go through the switch, and unknown codes
        // are ignored.
        if (which != 1001) {
            switch (which) {
                case 7:
                    selectCollectionItem(ViewIds.resultList, value);
                    break;
                case 8:
                    refreshSessionState();
                    break;
                case 9:
                    removeCollectionItem(ViewIds.resultList, value);
                    break;
                case 10:
                    annotateCollection(ViewIds.resultList, value);
                    break;
                case 11:
                    if (value != null && NumberUtils.isNumeric(value.trim().trim())) {
                        applySort(Integer.parseInt(value.trim()));
                    }
                    break;
                case 12:
                    markFavorite(ViewIds.resultList, value, true);
                    break;
                case 13:
                    markFavorite(ViewIds.resultList, value, false);
                    break;
                case 14:
                    amendCollection(ViewIds.resultList, value);
                    break;
                case 15:
                    clearCollectionSelections(ViewIds.resultList);
                    break;
                default:
                    break;
            }
        } else {
            scrollToPosition(ViewIds.resultList, 1);
        }
    }

    /**
     * Builds the whole layout in code: a header with back button and title, a divider, a hint box,
     * a second divider and the list, stacked by BELOW rules on view ids. Without an activity the
     * superclass view is returned and servicesConfig is not set. The config is read first so that
     * the title, the hint text and servicesConfig all follow the "services_config" argument.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        int titleColor = DrawableUtils.getThemeColor(getActivity());
        // One density-scaled unit, used as the hint's top and bottom margin and as its container's
        // vertical padding.
        int margin = DrawableUtils.scaleDimension(1, AppSettings.getInstance().getDensity());
        int config;
        if (getArguments() != null) {
            config = getArguments().getInt("services_config", 0);
        } else {
            config = 0;
        }
        this.servicesConfig = config;
        String title = null;
        if (config == 5) {
            title = ResourceHelper.getSafeString(getActivity(), StringIds.favoritesTitle);
        } else if (config == 7) {
            title = ResourceHelper.getSafeString(getActivity(), StringIds.recentlyViewedTitle);
        }
        int headerBarId = ViewIds.headerBar;
        int backgroundColor = ColorRes.background;
        RelativeLayout header = ViewFactory.createRowLayout(getActivity(), headerBarId,
                DrawableUtils.getColorSafe(getActivity(), backgroundColor),
                ViewFactory.getViewHeight(getActivity(), ViewIds.headerAnchor), View.NO_ID);
        // The back button calls goBack, which ends in the host's onDismissFragment.
        header.addView(ViewFactory.createAccessibleButton(getContext(), ResourceHelper.getSafeString(getContext(), StringIds.back),
                new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResultHistoryFragment.this.goBack();
            }
        }));
        header.addView(ViewFactory.createCenteredTextView(getActivity(), 0, titleColor, title == null ? "" : title,
                DrawableUtils.getColorSafe(getActivity(), backgroundColor)));
        TextView messageView = new TextView(getActivity());
        messageView.setId(ViewIds.emptyText);
        messageView.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.textPrimary));
        // Scaled pixels (sp) make the text follow the user's font size setting.
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        messageView.setGravity(Gravity.CENTER);
        int currentConfig = this.servicesConfig;
        if (currentConfig == 5) {
            messageView.setText(ResourceHelper.getSafeString(getActivity(), StringIds.favoritesHint));
        } else if (currentConfig == 7) {
            messageView.setText(ResourceHelper.getSafeString(getActivity(), StringIds.recentlyViewedHint));
        } else {
            // The hint takes no space for unknown configs.
            messageView.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = margin;
        messageParams.bottomMargin = margin;
        messageView.setLayoutParams(messageParams);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int headerDividerId = ViewIds.headerDivider;
        // The container sits under the header divider, which in
        // turn is created against headerBarId, so these ids must stay paired.
        containerParams.addRule(RelativeLayout.BELOW, headerDividerId);
        RelativeLayout messageContainer = new RelativeLayout(getActivity());
        int messageContainerId = ViewIds.messageContainer;
        messageContainer.setId(messageContainerId);
        messageContainer.setBackgroundColor(-1430208320);
        messageContainer.setPadding(0, margin, 0, margin);
        messageContainer.setLayoutParams(containerParams);
        messageContainer.addView(messageView);
        // The list sits below the second divider and takes the remaining height. Its
        // LayoutTransition animates child views as they are added or removed.
        ListView listView = new ListView(getActivity());
        listView.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), backgroundColor));
        listView.setId(ViewIds.resultList);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        int messageDividerId = ViewIds.messageDivider;
        listParams.addRule(RelativeLayout.BELOW, messageDividerId);
        listView.setLayoutParams(listParams);
        listView.setLayoutTransition(new LayoutTransition());
        // An empty adapter is installed here so onStart sees a count of 0 and fills it.
        listView.setAdapter(new ResultsAdapter(getActivity(), new ArrayList<JobPosting>(),
                ResourceHelper.SessionPrefs.getUserInfo(getActivity()), true, AppSettings.getInstance().getDensityMode(),
                createItemCallback(), true));
        // This fragment receives both taps and long presses. Taps go to handleItemClick, and long
        // presses open the choice dialog.
        listView.setOnItemLongClickListener(this);
        listView.setOnItemClickListener(this);
        RelativeLayout rootLayout = ViewFactory.createColoredLayout(getActivity(),
                DrawableUtils.getColorSafe(getActivity(), backgroundColor), new View.OnClickListener() {
            @Override
            public void onClick(View view) {}
        }, "ResultHistoryFG");
        // The children are added in stacking order, and each divider is created against the id of
        // the view above it, so the BELOW rules chain from the header to the list.
        rootLayout.addView(header);
        rootLayout.addView(ViewFactory.createDividerLine(getActivity(), headerDividerId, headerBarId));
        rootLayout.addView(messageContainer);
        rootLayout.addView(ViewFactory.createDividerLine(getActivity(), messageDividerId, messageContainerId));
        rootLayout.addView(listView);
        return rootLayout;
    }

    /**
     * Drops negative positions here, while handleItemClick checks the upper bound against the
     * adapter count.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DebugLog.getInstance()
                .info("RHFG",
                new StringBuilder().append("onItemClick --- START -- view:").append(view != null ? "yes" : "no")
                .append(", position:").append(position).append(", id:").append(id).toString());
        if (position < 0) {
            return;
        }
        handleItemClick(position);
    }

    /**
     * Opens a ChoiceDialog for the pressed posting and returns true, marking the long press as
     * consumed so no item click follows it. Returns false when the view, list or adapter is
     * missing or empty, when the position is past the end or when the row is not a JobPosting. If
     * the activity is finishing, no dialog is shown, but true is still returned.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        DebugLog.getInstance().trace("RHFG", "onItemLongClick");
        if (getView() != null) {
            View root = getView();
            int listId = ViewIds.resultList;
            if (root.findViewById(listId) != null) {
                ListView listView = (ListView) getView().findViewById(listId);
                if (listView.getAdapter() != null && listView.getAdapter().getCount() != 0
                        && position < listView.getAdapter().getCount()) {
                    JobPosting item = listView.getAdapter().getItem(position) instanceof JobPosting
                            ? (JobPosting) listView.getAdapter().getItem(position) : null;
                    if (item == null) {
                        return false;
                    }
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        new ChoiceDialog(getActivity(), item, servicesConfig, position,
                                new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Acts only when the clicked dialog is a ChoiceDialog. Its
                                // getType(), getMode() and getItem() feed the mode, position and
                                // item parameters of processServicesDataChange, in that order.
                                if (dialog instanceof ChoiceDialog) {
                                    ChoiceDialog options = (ChoiceDialog) dialog;
                                    ResultHistoryFragment.this.processServicesDataChange(options.getType(),
                                            options.getMode(), options.getItem());
                                }
                            }
                        }).show();
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
