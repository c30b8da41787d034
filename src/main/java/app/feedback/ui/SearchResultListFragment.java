/*
 * Shows job search results in a ListView that onCreateView builds in code and every other method
 * finds again by the ViewIds.resultsList id, backed by a ResultsAdapter that setResults replaces
 * with each new list. Host events come in through updateListUi, which dispatches by numeric event
 * id to sorting, selection, favorite, removal, annotation and refresh helpers. Taps go through
 * onItemClick to handleItemClick, which toggles one row's details, collapses the rest and tells
 * the host what to show. Scroll callbacks pad the list with level 0 filler rows and, when
 * scrolling stops, report the first visible row's coordinates. The fillAdded, scrolling and
 * flinging fields carry state between setResults and the scroll callbacks.
 */
package app.feedback.ui;

import android.animation.LayoutTransition;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.util.AppSession;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.dialog.SwipeListener;
import app.document.fetch.ResultCallback;
import app.geo.model2.GeoCoordinates;
import app.http.request.SearchRequest;
import app.job.model.JobListing;
import app.job.model.JobPosting;
import app.job.model.Record;
import app.job.task.JobDistanceTask;
import app.layout.state.ListItemState;
import app.net.response.HttpResponse;
import app.results.adapter.ResultsAdapter;
import app.search.response.JobSearchResponse;
import app.ui.layout.ViewFactory;
import app.core.util.NumberUtils;

/**
 * Registers itself in onCreateView as the list's click and scroll listener, so both interfaces are
 * served by this one fragment.
 */
public class SearchResultListFragment extends CollectionListFragment implements

        AdapterView.OnItemClickListener,

        AbsListView.OnScrollListener {

    //region variables
    private boolean fillAdded = false;
    /**
     * Raised at the start of every scroll state change and lowered only at the end of the idle
     * branch, so onScroll ignores callbacks from the first state change until an idle pass runs to
     * its end.
     */
    private boolean scrolling = false;
    /**
     * Set when the list enters the fling state; every later state change clears it again before
     * its switch runs.
     */
    private boolean flinging = false;
    //endregion

    private void addFillers(int requestedFillers, boolean triggerSetSelection) {

        // Nothing happens until the fragment has a view holding the results list, since this can
        // run before onCreateView or after the view is gone.
        if (getView() != null && getView().findViewById(ViewIds.resultsList) != null) {

            // A request under two rows is ignored; onScroll asks for twice the visible count, so
            // this skips a list that shows no rows.
            if (requestedFillers < 2) { return; }

            final ListView list = (ListView) getView().findViewById(ViewIds.resultsList);

            // An empty list or an adapter other than ResultsAdapter stops here, because the
            // fillers are pushed through ResultsAdapter.updateResults.
            if (!(list.getAdapter() != null && list.getAdapter().getCount() != 0
                    && list.getAdapter() instanceof ResultsAdapter)) { return; }

            int fillerTotal = 0;
            int validHeaderTotal = 0;

            // Counts existing fillers (level 0) and result rows (level 2); any null row or row
            // that is not a JobPosting aborts the whole call without adding anything.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {

                if (list.getAdapter().getItem(i) == null
                        || !(list.getAdapter().getItem(i) instanceof JobPosting)) { return; }

                final Record item =
                        ((JobPosting) list.getAdapter().getItem(i));

                if (item.getLevel() == 0) {
                    fillerTotal++;
                } else if (item.getLevel() == 2) {
                    validHeaderTotal++;
                }

            }

            // First padding, only when there are result rows and no fillers yet. The count is at
            // least 15 and grows to the request when that is larger: a request of 10 adds 15 rows,
            // a request of 20 adds 20.
            if (fillerTotal == 0 && validHeaderTotal > 0) {
                ArrayList<JobPosting> fillerHeaders = new ArrayList<>();
                int fillAmount = 15;

                if (requestedFillers >= fillAmount) {
                    fillAmount = requestedFillers;
                }

                // Adds exactly fillAmount rows built with level 0, the level counted as filler
                // above.
                for (int i = fillAmount; i > 0; i--, fillAmount--) {
                    fillerHeaders.add(new JobPosting(0));
                }

                ((ResultsAdapter) list.getAdapter()).updateResults(false, true, fillerHeaders);
                // Layout is requested on a later pass of the UI thread's queue, so the list
                // measures the rows the adapter now holds.
                list.post(list::requestLayout);

                // Marks the first padding done; from now on onScroll asks for more only near the
                // end of the list, until setResults clears the flag for a new list.
                fillAdded = true;
            } else if (triggerSetSelection && fillerTotal < requestedFillers) {

                // Top-up when onScroll reports the end is near: only the shortfall is added, so a
                // request of 20 with 15 fillers present adds 5 rows. This branch runs even when no
                // result rows are counted.
                ArrayList<JobPosting> fillerHeaders = new ArrayList<>();

                int fillAmount = requestedFillers - fillerTotal;

                for (int i = fillAmount; i > 0; i--, fillAmount--) {
                    fillerHeaders.add(new JobPosting(0));
                }

                ((ResultsAdapter) list.getAdapter()).updateResults(false, true, fillerHeaders);
                list.post(list::requestLayout);

            }

            DebugLog.getInstance().logDebug("SRLFG",

                    "addFill --- fillerTotal:" + fillerTotal +
                            ", validHeaderTotal:" + validHeaderTotal +
                            ", visibleItemCount:" + requestedFillers);

        }

    }

    /**
     * Builds the swipe callback given to every ResultsAdapter this fragment creates; the swipe
     * setting is read on each swipe, so changing it affects adapters already in place.
     */
    private SwipeListener createSwipeListener() {
        return new SwipeListener() {
            @Override
            public void onSwipe(ListItemState listItemState) {

                DebugLog.getInstance().logDebug("SRLFG",
                        "onSwipeGestureDetected --- START");

                //ONLY SWIPE IF ENABLED
                if (!AppSettings.getInstance().isSwipeEnabled()) {
                    return;
                }

                SearchResultListFragment.this.handleSwipe(ViewIds.resultsList, listItemState);

            }
        };
    }

    /**
     * Collapses every row except the tapped one, toggles the tapped row's details, reports the
     * outcome to the host, then redraws and moves to that row.
     */
    private void handleItemClick(final int position) {

        if (position < 0) { return; }

        if (getView() != null && getView().findViewById(ViewIds.resultsList) != null) {

            final ListView list = (ListView) getView().findViewById(ViewIds.resultsList);

            if (list.getAdapter() == null
                    || !(list.getAdapter() instanceof ResultsAdapter)) { return; }

            final ResultsAdapter adapter = ((ResultsAdapter) list.getAdapter());

            //CLEAR ALL HEADERS EXCEPT THE SELECTED ONE
            for (int i = 0; i < adapter.getCount(); i++) {
                JobPosting item = null;

                // If the tapped position holds no item, this skips every row and nothing is
                // collapsed.
                if (adapter.getItem(position) == null || i == position) { continue; }

                // Both kinds of row land in the same JobPosting variable, so the collapse treats
                // them alike.
                if (adapter.getItem(i) instanceof JobListing) {

                    item = (JobListing) adapter.getItem(i);

                } else if (adapter.getItem(i) instanceof JobPosting) {
                    item = ((JobPosting) adapter.getItem(i));
                }

                if (item != null) {
                    item.setShowDetails(false);
                }
            }

            // JobListing is tested before JobPosting because a JobListing also passes the
            // JobPosting test and would otherwise take that branch.
            if (adapter.getItem(position) instanceof JobListing) {

                DebugLog.getInstance().logDebug(
                        "SRLFG",
                        "processItemClick --- " +
                        "adapter.getItem(position)instanceof VosJobDetailHeader");

                final JobListing item =
                        ((JobListing) adapter.getItem(position));

                // Only level 2 rows, the level addFillers counts as results, react to a tap; other
                // levels still get the redraw and selection below.
                if (item.getLevel() == 2) {

                    // The earlier state is saved because details are set shown first and turned
                    // back off when they already were, which makes the tap a toggle.
                    final boolean wasShown = item.isShowDetails();
                    item.setShowDetails(true);

                    if (wasShown) {

                        item.setShowDetails(false);

                        addFragmentTrace("|hideSearchResultsDetail");

                        if (this.host != null) {
                            this.host.onPerspectiveChange(
                                    AppSession.getInstance().getSelectedIndex());
                        }

                    } else if (item.getRtfText() == null
                            || "".equals(item.getRtfText().trim())) {

                        // Opening a row whose RTF text is null or blank asks the host, through
                        // onItemRemoved with event 39, for its details instead of switching
                        // perspective.
                        addFragmentTrace("|getSearchResultJobDetails");

                        DebugLog.getInstance().logDebug(
                                "SRLFG",

                                "processItemClick --- " +
                                        "requestJobHeaderData(SessionEvents.IEventFilters." +
                                        "JOB_HEADER_GET_DETAILS,detail");

                        if (this.host != null) {
                            this.host.onItemRemoved(39, item);
                        }

                    } else if (this.host != null) {

                        //DEFAULT TO THE CURRENT SELECTION'S ACTIVITY
                        if (AppSession.getInstance().getSelectedIndex() != 3) {

                            // A row whose text is already present switches the host to the current
                            // selection's perspective, except that selection 3 falls back to
                            // perspective 0.
                            this.host.onPerspectiveChange(AppSession.getInstance().getSelectedIndex());

                        } else {
                            this.host.onPerspectiveChange(0);
                        }

                    }

                }

            } else if (adapter.getItem(position) instanceof JobPosting) {

                DebugLog.getInstance().logDebug(
                        "SRLFG",
                        "processItemClick --- " +
                        "adapter.getItem(position)instanceof VosJobSearchHeader");

                final JobPosting header =
                        ((JobPosting) adapter.getItem(position));

                // Same toggle as for JobListing rows, but the shown state is read and flipped
                // directly.
                if (header.getLevel() == 2) {

                    if (header.isShowDetails()) {

                        header.setShowDetails(false);

                        addFragmentTrace("|hideSearchResultsDetail");

                        if (this.host != null) {
                            this.host.onPerspectiveChange(
                                    AppSession.getInstance().getSelectedIndex());
                        }

                    } else {

                        header.setShowDetails(true);

                        // Details are marked shown before the text check, so a row still waiting
                        // for its text already counts as open and its next tap closes it.
                        if (header.getRtfText() == null
                                || "".equals(header.getRtfText().trim())) {

                            addFragmentTrace("|getSearchResultJobDetails");

                            DebugLog.getInstance().logDebug(
                                    "SRLFG",

                                    "processItemClick --- " +
                                            "requestJobHeaderData(SessionEvents.IEventFilters." +
                                            "JOB_HEADER_GET_DETAILS,header");

                            if (this.host != null) {
                                this.host.onItemRemoved(39,
                                        header);
                            }

                        } else if (this.host != null) {

                            //DEFAULT TO THE CURRENT SELECTION'S ACTIVITY
                            if (AppSession.getInstance().getSelectedIndex() != 3) {

                                this.host.onPerspectiveChange(
                                        AppSession.getInstance().getSelectedIndex());

                            } else {
                                this.host.onPerspectiveChange(0);
                            }

                        }
                    }
                }

            }

            // Redraws every row so the collapsed and expanded states show, then moves the list to
            // the tapped row.
            adapter.notifyDataSetChanged();

            list.setSelection(position);

        }

    }

    /**
     * Reorders the list by sortID: 2 starts an asynchronous distance sort, 0 runs sortList and
     * then restores the server's order, and other ids rely on sortList alone. Without a
     * ResultsAdapter it sorts the session's results and installs a new adapter.
     */
    private void sortResults(final int sortID) {

        DebugLog.getInstance().logDebug("SRLFG",
                "soCOLLEC --- LIST_SORT --- sortID:" + sortID);

        if (getView() != null && getView().findViewById(ViewIds.resultsList) != null) {

            final ListView list = (ListView) getView().findViewById(ViewIds.resultsList);

            ResultsAdapter adapter = null;

            if (list.getAdapter() != null && list.getAdapter() instanceof ResultsAdapter) {

                DebugLog.getInstance().logDebug("SRLFG",
                        "soCOLLEC --- LIST_SORT --- adapter is not null and is the correct " +
                                "instance, sortID:" + sortID);

                adapter = (ResultsAdapter) list.getAdapter();

                // Distance sort prefers the session's last search response over the adapter's rows
                // and finishes later in processDistanceSort, leaving the adapter untouched here.
                if (sortID == 2) {

                    DebugLog.getInstance().logDebug("SRLFG",
                            "soCOLLEC --- VosJobSearchHeader, LIST_SORT --- DISTANCE");

                    final ArrayList<JobPosting> search = new ArrayList<>();

                    // SEARCH RESULTS
                    if (AppSession.getInstance().hasSearchResponse()) {
                        final ArrayList<JobPosting> headers =
                                AppSession.getInstance().getSearchResponse().getResults();
                        search.addAll(headers);
                    } else if (adapter != null && adapter.getResults() != null) {
                        final ArrayList<JobPosting> headers =
                                adapter.getResults();
                        search.addAll(headers);
                    }

                    processDistanceSort(search);
                } else {

                    final ArrayList<JobPosting> headers;
                    final ArrayList<JobPosting> currentSearch = new ArrayList<>();

                    // The adapter's rows are used when the list has any, so a sort works on what
                    // is on screen; the session response is used only for an empty list, and with
                    // neither the sort runs on an empty list.
                    if (list.getAdapter().getCount() > 0) {
                        headers = adapter.getResults();
                        currentSearch.addAll(headers);
                    } else if (AppSession.getInstance().hasSearchResponse()) {
                        headers = AppSession.getInstance().getSearchResponse().getResults();
                        currentSearch.addAll(headers);
                    }

                    SearchResultListFragment.this.sortList(sortID, currentSearch);

                    if (sortID == 0 && AppSession.getInstance().hasSearchResponse()) {
                        // relevance: back to the order the server sent (rows it did not send last)
                        final ArrayList<String> sent = new ArrayList<>();
                        // The id list is rebuilt from the response on each sort; a null job adds a
                        // null id, which no row can match because null ids are mapped out before
                        // the lookup.
                        for (JobPosting job : AppSession.getInstance().getSearchResponse().getResults()) {
                            sent.add(job != null ? job.getId() : null);
                        }
                        // Each row is keyed by its index among the sent ids, unmatched ones by
                        // Integer.MAX_VALUE; Collections.sort is stable, so unmatched rows keep
                        // the order sortList gave them. With sent ids a, b, c and rows c, x, a the
                        // order becomes a, c, x.
                        Collections.sort(currentSearch, (a, b) -> Integer.compare(
                                a == null || a.getId() == null || !sent.contains(a.getId()) ? Integer.MAX_VALUE : sent.indexOf(a.getId()),
                                b == null || b.getId() == null || !sent.contains(b.getId()) ? Integer.MAX_VALUE : sent.indexOf(b.getId())));
                    }

                    // Replaces the adapter's rows with the sorted copy and records the sort id as
                    // its list mode before redrawing.
                    adapter.updateResults(true, false, currentSearch);
                    adapter.setListMode(false, sortID);
                    adapter.notifyDataSetChanged();
                }

            } else {

                // No ResultsAdapter yet: the session's results list is passed to sortList as is
                // and then to a fresh adapter, or an empty list is used when there is no response.
                ArrayList<JobPosting> currentResults = null;

                if (AppSession.getInstance().hasSearchResponse()) {
                    final ArrayList<JobPosting> headers =
                            AppSession.getInstance().getSearchResponse().getResults();
                    currentResults = headers;
                    SearchResultListFragment.this.sortList(sortID, headers);
                }

                // Without an attached activity no adapter can be built, so the list keeps whatever
                // adapter it has.
                if (getActivity() != null) {
                    adapter = new ResultsAdapter(getActivity(),
                            currentResults == null ? new ArrayList<JobPosting>() : currentResults,
                            ResourceHelper.SessionPrefs.getUserInfo(getActivity()), false,
                            AppSettings.getInstance().getDensityMode(), createSwipeListener());

                    list.setAdapter(adapter);
                }
            }

        }

    }

    //region helpers
    @Override
    protected void processDistanceSort(final ArrayList<JobPosting> headers) {

        DebugLog.getInstance().logDebug("SRLFG",
                "processDistanceSort --- START");

        // Returns without starting a task when there are no rows or the session has no
        // coordinates, so the current order stays.
        if (headers == null || headers.size() == 0
              || AppSession.getInstance().getCoordinates() == null) {
            return;
        }

        addFragmentTrace("|sortDistance");

        // JobDistanceTask takes a whole search response, so the rows are wrapped in one whose
        // request holds the session coordinates, along with an empty HttpResponse.
        JobSearchResponse search = new JobSearchResponse();
        search.setResults(headers);

        SearchRequest request = new SearchRequest();
        request.setCoordinates(AppSession.getInstance().getCoordinates());
        search.setRequest(request);
        search.setBaseHttpResponse(new HttpResponse());

        new JobDistanceTask(new ResultCallback<JobSearchResponse>() {
            @Override
            public void onSuccess(JobSearchResponse result) {

                // The task finishes later, so the fragment may have lost its view by then; an
                // empty result or a missing list drops the update.
                if (result == null || result.getResults() == null
                        || result.getResults().size() == 0
                        || getView() == null
                        || !(getView().findViewById(ViewIds.resultsList) != null)) {
                    return;
                }

                final ListView list = (ListView) getView().findViewById(ViewIds.resultsList);

                if (list.getAdapter() == null || !(list.getAdapter() instanceof ResultsAdapter)) {
                    return;
                }

                final ResultsAdapter adapter = (ResultsAdapter) list.getAdapter();

                // Shows the task's rows and sets list mode 2, the same id sortResults uses for
                // distance.
                adapter.updateResults(true, false, result.getResults());
                adapter.setListMode(false, 2);
                adapter.notifyDataSetChanged();

            }

            // A failed task changes nothing and leaves the list in its earlier order.
            @Override
            public void onFailure(String error) {

            }
        }).execute(search);

    }
    //endregion

    //region events
    public void setResults(ArrayList<JobPosting> results) {

        // Replaces the whole list: finds the ListView, appends one end row, reapplies the stored
        // sort and installs a new adapter.
        DebugLog.getInstance().logDebug("SRLFG",
                "setListResults --- start, headers:" + (results != null ? results.toString() : ""));

        if (getActivity() == null) { return; }

        View view;
        ListView list = null;

        // Falls back to the activity's view tree when the fragment's own view is missing or does
        // not hold the list.
        if (getView() != null && getView().findViewById(ViewIds.resultsList) != null) {
            view = getView().findViewById(ViewIds.resultsList);
            list = (ListView) view;
        } else if (getActivity() != null && getActivity().findViewById(ViewIds.resultsList) != null) {
            view = getActivity().findViewById(ViewIds.resultsList);
            list = (ListView) view;
        }

        if (list == null) { return; }

        // A new list needs its first batch of fillers, so the flag is cleared and onScroll will
        // pad again.
        fillAdded = false;

        // One end row is always appended, level 1 when there are no results and level 4 after real
        // results. A list passed in by the caller gets this row added to it directly.
        if (results == null) {
            results = new ArrayList<>();

            results.add(new JobPosting(1));
        } else if (results.size() == 0) {
            results.add(new JobPosting(1));
        } else {
            results.add(new JobPosting(4));
        }

        final ArrayList<JobPosting> finalArray = results;

        //SORT TO MATCH LAST SELECTED
        if (finalArray.size() > 1 && AppSession.getInstance().getListMode() > 0
                        && AppSession.getInstance().getListMode() < 6) {

            // The stored mode is reapplied only for modes 1 to 5 and only when real rows exist; an
            // empty search holds just its end row, so its size of 1 skips sorting.
            SearchResultListFragment.this.sortList(
                    AppSession.getInstance().getListMode(), finalArray);

        }

        DebugLog.getInstance().logDebug("SRLFG",
                "setListResults --- set adapter");

        // A new adapter is built on each call rather than updating the old one, with the same user
        // info, density and swipe listener as the other adapters.
        ResultsAdapter adapter =
                new ResultsAdapter(getActivity(), finalArray,
                        ResourceHelper.SessionPrefs.getUserInfo(getActivity()),
                        false, AppSettings.getInstance().getDensityMode(), createSwipeListener()
                );

        // The session's mode is passed even when it lies outside 1 to 5 and was not used for
        // sorting above.
        adapter.setListMode(false, AppSession.getInstance().getListMode());

        list.setAdapter(adapter);

        ((ResultsAdapter) list.getAdapter()).notifyDataSetChanged();

        DebugLog.getInstance().logDebug("SRLFG",
                "setListResults --- end");

    }

    /**
     * Dispatches a host event by id, with location as the helper's text argument or, for event 11,
     * the sort id as text; ids not listed do nothing.
     */
    public void updateListUi(int eventID, String location) {

        DebugLog.getInstance().logDebug("SRLFG",
                "updateListFragmentUI --- START"
                        + " --- which:"  + eventID
                        + ", strID:" + (location != null ? location : ""));

        switch (eventID) {
            case 1001:
                scrollToPosition(ViewIds.resultsList, 0);
                break;
            case 11:
                // Text that is not numeric is ignored, so a bad sort id leaves the order
                // unchanged.
                if (NumberUtils.isNumeric(location)) {
                    SearchResultListFragment.this.sortResults(Integer.parseInt(location.trim()));
                }
                break;
            case 7:
                selectCollectionItem(ViewIds.resultsList, location);
                break;
            case 12:
                markFavorite(ViewIds.resultsList, location, true);
                break;
            case 13:
                markFavorite(ViewIds.resultsList, location, false);
                break;
            case 14:
                amendCollection(ViewIds.resultsList, location);
                break;
            case 9:
                
                removeCollectionItem(ViewIds.resultsList, location);

                // Only mode 5 is re-run after a removal; other stored modes keep whatever order
                // the removal leaves.
                if (AppSession.getInstance().getListMode() == 5) {
                    // KEEP SORT MODE 5 APPLIED
                    SearchResultListFragment.this.sortResults(5);
                }
                
                break;
            case 10:
                
                annotateCollection(ViewIds.resultsList, location);

                // As with removal, only mode 5 is re-run after annotating.
                if (AppSession.getInstance().getListMode() == 5) {
                    // KEEP SORT MODE 5 APPLIED
                    SearchResultListFragment.this.sortResults(5);
                }
                
                break;
            case 15:
                
                clearCollectionSelections(ViewIds.resultsList);
                
                break;
            case 8:

                // Refresh pushes the current user info into the existing adapter, or installs an
                // empty adapter when the list has none of the right type.
                DebugLog.getInstance().logDebug("SRLFG",
                        "refreshSessionState --- START");

                if (getView() != null && getView().findViewById(ViewIds.resultsList) != null) {

                    final ListView list = (ListView) getView().findViewById(ViewIds.resultsList);

                    if (getActivity() != null && list.getAdapter() != null
                            && list.getAdapter() instanceof ResultsAdapter) {

                        ((ResultsAdapter) list.getAdapter()).setSearchState(
                                ResourceHelper.SessionPrefs.getUserInfo(getActivity()));

                    } else {

                        list.setAdapter(new ResultsAdapter(getActivity(), new ArrayList<JobPosting>(),
                                ResourceHelper.SessionPrefs.getUserInfo(getActivity()),
                                false, AppSettings.getInstance().getDensityMode(), createSwipeListener()));

                    }
                }
                
                break;
        }

    }

    /**
     * Builds the list in code and gives it the resultsList id, which every lookup in this fragment
     * depends on.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Without an activity nothing can be built or styled, so the base class view is returned
        // instead.
        if (getActivity() == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        final ListView list = new ListView(getActivity());
        list.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.resultsListDescription));
        list.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.windowBackground));
        list.setId(ViewIds.resultsList);

        list.setFastScrollEnabled(false);
        list.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // A LayoutTransition animates the list's child views as they are added and removed.
        list.setLayoutTransition(new LayoutTransition());

        // The first adapter is empty and passes true as its fourth argument, unlike the adapters
        // built later, which pass false.
        ResultsAdapter adapter = new ResultsAdapter(getActivity(), new ArrayList<JobPosting>(),
                ResourceHelper.SessionPrefs.getUserInfo(getActivity()),
                true, AppSettings.getInstance().getDensityMode(), createSwipeListener()
        );

        list.setAdapter(adapter);

        // Registering this fragment as both listeners is what drives filler padding and row taps.
        list.setOnScrollListener(this);
        list.setOnItemClickListener(this);

        //WRAP LIST IN A RELATIVE LAYOUT
        RelativeLayout contentView = ViewFactory.createColoredLayout(getActivity(),
                DrawableUtils.getColorSafe(getActivity(), ColorRes.windowBackground), new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        DebugLog.getInstance().logDebug(
                                "SRLFG",
                                "onClick --- relMain");

                    }
                }, "SearchResultListFG"
        );

        // Horizontal padding of 2 and 5 units is scaled by the stored density; top and bottom
        // padding stay 0.
        contentView.setPadding(DrawableUtils.scaleDimension(2, AppSettings.getInstance().getDensity()), 0,
                DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity()), 0);

        contentView.addView(list);

        return contentView;

    }
    //endregion

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Only the position is used; the view and id are just logged.
        DebugLog.getInstance().logDebug("SRLFG",
                "onItemClick --- START -- view:" + (view != null ? view.toString() : "no") + ", id:" + id);

        SearchResultListFragment.this.handleItemClick(position);

    }

    /**
     * Pads the list with filler rows: a first batch on any callback while fillAdded is false, then
     * top-ups only once the last screen of rows is reached.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

        DebugLog.getInstance().logDebug("SRLFG",
                "onScroll ---- START");

        // Ignored while a scroll state change is in progress, so padding checks run only while the
        // flag is down.
        if (scrolling) { return; }

        boolean trigger = false;
        int visibleItems = 0;

        if (!fillAdded) {
            // Asks for twice the visible row count; addFillers raises a first batch to at least 15
            // rows.
            visibleItems = visibleItemCount * 2;
        } else if (!(firstVisibleItem < totalItemCount - visibleItemCount)){
            // Near the end means the first visible index is at or past the total minus the visible
            // count: with 30 rows and 8 visible, index 22 triggers a request for 16 rows.
            visibleItems = visibleItemCount * 2;
            trigger = true;
        } else {
            // Away from the end, with fillers already added, there is nothing to do.
            return;
        }

        SearchResultListFragment.this.addFillers(visibleItems, trigger);

    }

    /**
     * On idle it reports the top row's coordinates to the host and may re-send the selection as a
     * perspective; on fling it sets flinging.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        DebugLog.getInstance().logDebug("SRLFG",
                "onScrollStateChanged --- START");

        // Set before the switch, so onScroll is ignored from the first state change on; only a
        // full pass through the idle branch clears it.
        scrolling = true;
        flinging = false;

        switch (scrollState) {
            case SCROLL_STATE_IDLE:

                DebugLog.getInstance().logDebug("SRLFG",
                        "onScrollStateChanged --- SCROLL_STATE_IDLE");

                // Only a JobPosting at the first visible position is reported; a suppressed one
                // ends the call early and leaves scrolling raised until a later idle pass gets
                // further.
                if (view.getAdapter() != null
                        && view.getAdapter().getItem(view.getFirstVisiblePosition()) != null
                        && view.getAdapter().getItem(view.getFirstVisiblePosition())
                        instanceof JobPosting) {

                    final JobPosting header = (JobPosting) view.getAdapter().getItem(
                            view.getFirstVisiblePosition());

                    if (header.isSuppressed()) { return; }

                    //BROADCAST CURRENT SCROLL LOCATION
                    if (this.host != null) {
                        this.host.onPageLoaded(5, new GeoCoordinates(
                                header.getLatitude(), header.getLongitude()));
                    }

                }

                if (!scrolling && !flinging) {
                    //ONLY AUTO-FLING IF ALREADY SCROLLING
                    return;
                }

                // Selections 0 and 1 send their own index as the perspective; any other selection
                // leaves the host alone.
                if (AppSession.getInstance().getSelectedIndex() == 0) {

                    DebugLog.getInstance().logDebug("SRLFG",
                            "onScrollStateChanged --- VA AUTO FLING");

                    if (host != null) {
                        host.onPerspectiveChange(0);
                    }
                } else if (AppSession.getInstance().getSelectedIndex() == 1) {

                    DebugLog.getInstance().logDebug("SRLFG",
                            "onScrollStateChanged --- VML AUTO FLING");

                    if (host != null) {
                        host.onPerspectiveChange(1);
                    }
                }

                // Clearing both flags here lets onScroll check for padding again.
                scrolling = false;
                flinging = false;

                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                //USER IS ACTIVELY SCROLLING

                DebugLog.getInstance().logDebug("SRLFG",
                        "onScrollStateChanged --- SCROLL_STATE_TOUCH_SCROLL");

                break;
            case SCROLL_STATE_FLING:
                //USER IS FLINGING THEIR FINGER ACROSS THE SCREEN

                DebugLog.getInstance().logDebug("SRLFG",
                        "onScrollStateChanged --- SCROLL_STATE_FLING");

                // Holds only until the next state change, which clears it first.
                flinging = true;

                break;
        }

    }

}
