/*
 * Finds job items in a ListView, located by its view id inside this fragment's view, and changes
 * them: marks one applied, viewed or favorite, toggles the swiped flag, clears selections, removes
 * or selects an item, scrolls, sorts a list with a comparator, and reorders results by distance
 * through a background task. Most helpers look the list up again on each call and return quietly
 * when the view, the list or a ResultsAdapter is missing. They then walk the adapter's items,
 * match by id, change the matching model object and call notifyDataSetChanged so the rows redraw.
 * The only field is the LoginHost captured in onAttach.
 */
package app.feedback.ui;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;

import app.ViewIds;
import app.core.util.AppSession;
import app.core.util.DebugLog;
import app.document.fetch.ResultCallback;
import app.files.view.BaseFragment;
import app.job.comparator.BaseJobComparator;
import app.job.comparator.DateRangeComparator;
import app.job.comparator.FeaturedComparator;
import app.job.comparator.MatchScoreComparator;
import app.job.comparator.PayComparator;
import app.job.comparator.ScoreComparator;
import app.job.comparator.TitleComparator;
import app.job.model.JobListing;
import app.job.model.JobPosting;
import app.job.task.JobDistanceTask;
import app.http.request.SearchRequest;
import app.layout.state.ListItemState;
import app.net.response.HttpResponse;
import app.results.adapter.ResultsAdapter;
import app.search.response.JobSearchResponse;
import app.ui.listeners.LoginHost;

/**
 * Base fragment for screens that show job results in a ListView backed by a ResultsAdapter;
 * subclasses pass the list's view id to these protected helpers.
 */
public class CollectionListFragment extends BaseFragment {

    /**
     * Hosting context cast to LoginHost in onAttach; it stays null until the fragment is attached.
     */
    protected LoginHost host = null;

    /**
     * Amend collection to mark job as applied
     */
    protected void amendCollection(int iLvId, String strId) {
        DebugLog.getInstance().logDebug("SLFG", "amendCollection --- START");

        // Nothing happens unless the fragment has a view, the list exists in it, and the list's
        // adapter is a ResultsAdapter.
        if (getView() != null && getView().findViewById(iLvId) != null) {

            ListView lv = getView().findViewById(iLvId);

            if (lv.getAdapter() != null && lv.getAdapter() instanceof ResultsAdapter) {

                DebugLog.getInstance().logDebug("SLFG", "amendCollection --- find target");

                boolean bFound = false;

                // Both ids are trimmed before comparing, so " 42 " matches "42". Blank stored ids
                // never match, and only the first matching item is set to "applied".
                for (int y = 0; y < lv.getAdapter().getCount(); y++) {
                    if (lv.getAdapter().getItem(y) != null && lv.getAdapter().getItem(y) instanceof JobPosting) {
                        JobPosting jobDat = (JobPosting) lv.getAdapter().getItem(y);
                        if (jobDat.getId() != null && !"".equals(jobDat.getId().trim()) && jobDat.getId().trim().equals(strId.trim())) {
                            bFound = true;
                            jobDat.setStatus("applied");
                            break;
                        }
                    }
                }

                if (!bFound) {
                    for (int y = 0; y < lv.getAdapter().getCount(); y++) {
                        if (lv.getAdapter().getItem(y) != null && lv.getAdapter().getItem(y) instanceof JobListing) {
                            JobListing jobDat = (JobListing) lv.getAdapter().getItem(y);
                            if (jobDat.getId() != null && !"".equals(jobDat.getId().trim()) && jobDat.getId().trim().equals(strId.trim())) {
                                bFound = true;
                                jobDat.setStatus("applied");
                                break;
                            }
                        }
                    }
                }

                // The adapter is told to redraw only when an item changed, so an unknown id causes
                // no refresh.
                if (bFound) {
                    ((ResultsAdapter) lv.getAdapter()).notifyDataSetChanged();
                }

                DebugLog.getInstance().logDebug("SLFG", "amendCollection --- END bFound:" + bFound);
            }
        }
    }

    /**
     * Annotate collection
     */
    protected void annotateCollection(int iLvId, String strId) {
        DebugLog.getInstance().logDebug("SLFG", "annotateCollection --- LIST_ANNOTATE --- strID:" + (strId != null ? strId : ""));

        // A zero view id, a null id or a blank id returns before the view is looked up.
        if (iLvId == 0 || strId == null || "".equals(strId.trim())) {
            return;
        }

        if (getView() == null || getView().findViewById(iLvId) == null) {
            return;
        }

        ListView lv = getView().findViewById(iLvId);

        if (lv.getAdapter() == null || !(lv.getAdapter() instanceof ResultsAdapter)) {
            return;
        }

        DebugLog.getInstance().logDebug("SLFG", "annotateCollection --- LIST_ANNOTATE --- strID is not null and adapter is available");

        boolean found = false;

        // The stored id is trimmed only for the blank check, and the compare is exact with no
        // trimming. An id " 42" therefore does not match a stored "42".
        for (int f = 0; f < lv.getAdapter().getCount(); f++) {
            if (lv.getAdapter().getItem(f) != null) {

                JobPosting jobDat = null;

                if (lv.getAdapter().getItem(f) instanceof JobPosting) {
                    jobDat = (JobPosting) lv.getAdapter().getItem(f);
                    if (jobDat.getId() != null && !"".equals(jobDat.getId().trim()) && strId.equals(jobDat.getId())) {
                        found = true;
                    }
                } else if (lv.getAdapter().getItem(f) instanceof JobListing) {
                    jobDat = (JobListing) lv.getAdapter().getItem(f);
                    if (jobDat.getId() != null && !"".equals(jobDat.getId().trim()) && strId.equals(jobDat.getId())) {
                        found = true;
                    }
                }

                // On the first match the item is marked previously viewed and its swiped state is
                // cleared. The list redraws and the method returns, so later duplicates stay
                // unchanged.
                if (found) {
                    DebugLog.getInstance().logDebug("SLFG", "annotateCollection --- VosJobSearchHeader, LIST_ANNOTATE --- position:" + f);
                    jobDat.setPreviouslyViewed(true);
                    jobDat.setSwiped(false);
                    ((ResultsAdapter) lv.getAdapter()).notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Clear selections
     */
    protected void clearCollectionSelections(int iLvId) {
        // A zero id, a missing view or list, or an empty adapter returns before any item is
        // touched or redrawn.
        if (iLvId == 0) {
            return;
        }

        if (getView() == null || getView().findViewById(iLvId) == null) {
            return;
        }

        ListView lv = getView().findViewById(iLvId);

        if (lv.getAdapter() == null || lv.getAdapter().getCount() == 0) {
            return;
        }

        // Any item that can be held as a JobPosting (JobListing values are assigned to that type
        // as well) has its details collapsed and its swipe cleared. Items of any other type are
        // skipped.
        for (int d = 0; d < lv.getAdapter().getCount(); d++) {
            if (lv.getAdapter().getItem(d) != null) {
                JobPosting jobDat = null;
                if (lv.getAdapter().getItem(d) instanceof JobListing) {
                    jobDat = (JobListing) lv.getAdapter().getItem(d);
                } else if (lv.getAdapter().getItem(d) instanceof JobPosting) {
                    jobDat = (JobPosting) lv.getAdapter().getItem(d);
                } else {
                    continue;
                }
                jobDat.setShowDetails(false);
                jobDat.setSwiped(false);
            }
        }

        ((ResultsAdapter) lv.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Handle swipe in list
     */
    protected void handleSwipe(int iLvId, ListItemState swipeState) {
        DebugLog.getInstance().logDebug("SLFG", "handleSwipe --- START");

        // A null state, a missing list or a negative position returns early. A non-ResultsAdapter
        // adapter also returns, after the position check.
        if (swipeState == null) {
            return;
        }

        if (getView() == null || getView().findViewById(iLvId) == null) {
            return;
        }

        if (swipeState.getPosition() < 0) {
            return;
        }

        DebugLog.getInstance().logDebug("SLFG", "handleSwipe --- valid position");

        ListView lv = getView().findViewById(iLvId);

        if (lv.getAdapter() == null || !(lv.getAdapter() instanceof ResultsAdapter)) {
            return;
        }

        // The JobListing test comes first. Because a JobListing is also held as a JobPosting,
        // JobListing items take this branch and never reach the JobPosting branch below.
        if (lv.getAdapter().getItem(swipeState.getPosition()) != null && lv.getAdapter().getItem(swipeState.getPosition()) instanceof JobListing) {

            DebugLog.getInstance().logDebug("SLFG", "handleSwipe --- JobDetailHeader");

            // Every other JobListing has its swipe cleared, so at most one JobListing stays
            // swiped. For example, with item 1 swiped, a swipe on item 2 clears item 1 and then
            // handles item 2.
            for (int y = 0; y < lv.getAdapter().getCount(); y++) {
                if (lv.getAdapter().getItem(y) != null && lv.getAdapter().getItem(y) instanceof JobListing && y != swipeState.getPosition()) {
                    JobListing otherJob = (JobListing) lv.getAdapter().getItem(y);
                    otherJob.setSwiped(false);
                }
            }

            JobListing jobDat = (JobListing) lv.getAdapter().getItem(swipeState.getPosition());

            // The swipe toggles. An unswiped item records the side from isChecked and becomes
            // swiped, and a second swipe on the same item only clears it, keeping the stored side.
            if (!jobDat.isSwiped()) {

                DebugLog.getInstance().logDebug("SLFG", "handleSwipe --- set selected true");

                jobDat.setRight(swipeState.isChecked());
                jobDat.setSwiped(true);
            } else {
                DebugLog.getInstance().logDebug("SLFG", "handleSwipe --- set selected false");
                jobDat.setSwiped(false);
            }

            ((ResultsAdapter) lv.getAdapter()).notifyDataSetChanged();

        } else if (lv.getAdapter().getItem(swipeState.getPosition()) != null && lv.getAdapter().getItem(swipeState.getPosition()) instanceof JobPosting) {

            DebugLog.getInstance().logDebug("SLFG", "handleSwipe --- VosJobSearchHeader");

            // In this branch every other JobPosting item, JobListings included, has its swipe
            // cleared before the swiped item is toggled.
            for (int y = 0; y < lv.getAdapter().getCount(); y++) {
                if (lv.getAdapter().getItem(y) != null && lv.getAdapter().getItem(y) instanceof JobPosting && y != swipeState.getPosition()) {
                    JobPosting otherJob = (JobPosting) lv.getAdapter().getItem(y);
                    otherJob.setSwiped(false);
                }
            }

            JobPosting jobDat = (JobPosting) lv.getAdapter().getItem(swipeState.getPosition());

            if (!jobDat.isSwiped()) {
                DebugLog.getInstance().logDebug("SLFG", "handleSwipe --- set selected true");
                jobDat.setRight(swipeState.isChecked());
                jobDat.setSwiped(true);
            } else {
                DebugLog.getInstance().logDebug("SLFG", "handleSwipe --- set selected false");
                jobDat.setSwiped(false);
            }

            ((ResultsAdapter) lv.getAdapter()).notifyDataSetChanged();
        }

        DebugLog.getInstance().logDebug("SLFG", "handleSwipe --- END");
    }

    /**
     * Mark favorite in collection
     */
    protected void markFavorite(int iLvId, String strId, boolean bFav) {
        DebugLog.getInstance().logDebug("SLFG", "noteCollectionFavorite --- START --- strID" + (strId != null ? strId : ""));
        // A zero view id, a null id or an empty id returns immediately. An id made only of spaces
        // is caught after the adapter check.
        if (iLvId == 0 || strId == null || "".equals(strId)) {
            return;
        }

        if (getView() == null || getView().findViewById(iLvId) == null) {
            return;
        }

        ListView lv = getView().findViewById(iLvId);

        if (lv.getAdapter() == null || lv.getAdapter().getCount() <= 0 || "".equals(strId.trim())) {
            return;
        }

        DebugLog.getInstance().logDebug("SLFG", "noteCollectionFavorite --- LIST_FAVORITE --- valid collection");

        int pos = -1;

        DebugLog.getInstance().logDebug("SLFG", "noteCollectionFavorite --- LIST_FAVORITE --- lvSearchResults.count():" + lv.getAdapter().getCount());

        // The stored id is compared untrimmed against the trimmed argument, so an argument of "
        // 42" matches a stored "42", but a stored " 42" never matches. Only the first match gets
        // the favorite value.
        for (int f = 0; f < lv.getAdapter().getCount(); f++) {

            if (lv.getAdapter().getItem(f) != null) {

                if (lv.getAdapter().getItem(f) instanceof JobPosting) {

                    JobPosting jobDat = (JobPosting) lv.getAdapter().getItem(f);
                    if (jobDat.getId() != null && !"".equals(jobDat.getId().trim()) && jobDat.getId().equals(strId.trim())) {
                        DebugLog.getInstance().logDebug("SLFG", "noteCollectionFavorite --- LIST_FAVORITE --- setAsFavorite --- position:" + f);
                        pos = f;
                        jobDat.setFavorite(bFav);
                        break;
                    }
                } else if (lv.getAdapter().getItem(f) instanceof JobListing) {

                    JobListing jobDat = (JobListing) lv.getAdapter().getItem(f);
                    if (jobDat.getId() != null && !"".equals(jobDat.getId().trim()) && jobDat.getId().equals(strId.trim())) {
                        DebugLog.getInstance().logDebug("SLFG", "noteCollectionFavorite --- LIST_FAVORITE --- setAsFavorite --- position:" + f);
                        pos = f;
                        jobDat.setFavorite(bFav);
                        break;
                    }
                }
            }
        }

        DebugLog.getInstance().logDebug("SLFG", "noteCollectionFavorite --- LIST_FAVORITE --- position:" + pos);

        // pos stays -1 when nothing matched, which skips the redraw. The ResultsAdapter check is
        // made here, because earlier steps only needed the base adapter.
        if (pos != -1 && lv.getAdapter() instanceof ResultsAdapter) {
            ((ResultsAdapter) lv.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Remove item from collection
     */
    protected void removeCollectionItem(int iLvId, String strId) {

        DebugLog.getInstance().logDebug("SLFG", "popListCollection --- LIST_REMOVE --- strID:" + (strId != null ? strId : ""));

        // A zero view id, a missing view or list, a null id or a blank id returns before any
        // search.
        if (iLvId == 0 || getView() == null || getView().findViewById(iLvId) == null || strId == null || "".equals(strId.trim())) {
            return;
        }

        ListView lv = getView().findViewById(iLvId);

        if (lv.getAdapter() == null || !(lv.getAdapter() instanceof ResultsAdapter)) {
            return;
        }

        int pos = -1;

        // The match is exact, with no trimming on either side. Only the first matching item's
        // position is kept and passed to the adapter's removeItem.
        for (int f = 0; f < lv.getAdapter().getCount(); f++) {
            if (lv.getAdapter().getItem(f) != null && lv.getAdapter().getItem(f) instanceof JobPosting) {
                JobPosting jobDat = (JobPosting) lv.getAdapter().getItem(f);
                if (jobDat.getId() != null && !"".equals(jobDat.getId()) && strId.equals(jobDat.getId())) {
                    pos = f;
                    break;
                }
            }
        }

        if (pos != -1) {
            ((ResultsAdapter) lv.getAdapter()).removeItem(pos);
        }
    }

    /**
     * Select item in collection
     */
    protected void selectCollectionItem(int iLvId, String strId) {

        // A zero view id, a missing view or list, a null id or a blank id leaves the list
        // untouched.
        if (iLvId == 0 || getView() == null || getView().findViewById(iLvId) == null || strId == null || "".equals(strId.trim())) {
            return;
        }
        ListView lv = getView().findViewById(iLvId);


        DebugLog.getInstance().logDebug("SLFG", "pcollec --- dat" + strId);

        if (lv.getAdapter() != null && lv.getAdapter().getCount() > 0 && lv.getAdapter() instanceof ResultsAdapter) {

            int iPos = -1;

            for (int x = 0; x < lv.getAdapter().getCount(); x++) {
                if (lv.getAdapter().getItem(x) != null && lv.getAdapter().getItem(x) instanceof JobPosting) {
                    JobPosting tdat = (JobPosting) lv.getAdapter().getItem(x);
                    if (tdat != null) {

                        DebugLog.getInstance().logDebug("SRLF", "pcollec --- LU --- tdat:" + tdat.toString());

                        // The id is matched either against the display id or against latitude
                        // and longitude joined by a comma with no space. Only the first matching
                        // JobPosting is used.
                        if ((tdat.getDisplayId() != null && strId.trim().equals(tdat.getDisplayId()))
                                || strId.trim().equals(tdat.getLatitude() + "," + tdat.getLongitude())) {
                            iPos = x;
                            break;
                        }
                    }
                }
            }

            // The list only moves when a match was found. With no match the current scroll
            // position is kept.
            if (iPos != -1) {
                lv.setSelection(iPos);
            }

            DebugLog.getInstance().logDebug("SLFG", "pcollec --- Lu --- pos:" + iPos);
        }
        DebugLog.getInstance().logDebug("SLFG", "pcollec --- Lu --- END");

    }

    /**
     * Sort results by distance from the current location and refresh the results list
     *
     * @param allResults job listings to reorder
     */
    protected void processDistanceSort(ArrayList<JobPosting> allResults) {

        DebugLog.getInstance().logDebug("SLFG", "processDistanceSort --- START");

        // Nothing runs for an empty list or when the session has no current location to measure
        // from.
        if (allResults == null || allResults.size() == 0) {
            return;
        }

        if (AppSession.getInstance().getCurrentLocation() == null) {
            return;
        }

        // The task is handed a whole JobSearchResponse. The list is wrapped in one whose request
        // carries the session's current location and whose HTTP part is a new HttpResponse.
        JobSearchResponse dat = new JobSearchResponse();
        dat.setResults(allResults);

        SearchRequest rqcDat = new SearchRequest();
        rqcDat.setCoordinates(AppSession.getInstance().getCurrentLocation());

        dat.setRequest(rqcDat);

        HttpResponse rspDat = new HttpResponse();
        dat.setBaseHttpResponse(rspDat);

        // Failures are ignored, so the list keeps its previous order.
        JobDistanceTask distanceTask = new JobDistanceTask(new ResultCallback<JobSearchResponse>() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(JobSearchResponse data) {
                // The fragment's view may be gone by the time the callback runs, so the view, the
                // list and a non-empty result are checked again here.
                if (data != null && data.getResults() != null && data.getResults().size() != 0 && CollectionListFragment.this.getView() != null
                        && CollectionListFragment.this.getView().findViewById(ViewIds.resultList) != null) {

                    ListView lvResults = CollectionListFragment.this.getView().findViewById(ViewIds.resultList);

                    if (lvResults.getAdapter() != null && lvResults.getAdapter() instanceof ResultsAdapter) {

                        ResultsAdapter adaptResults = (ResultsAdapter) lvResults.getAdapter();

                        // The reordered jobs always go to the resultList view, whatever
                        // list the caller was showing.
                        adaptResults.updateResults(true, false, data.getResults());
                        adaptResults.setListMode(false, 2);
                        adaptResults.notifyDataSetChanged();
                    }
                }
            }
        });

        // The reordered results arrive only through the onSuccess callback above; this method
        // returns without waiting for them.
        distanceTask.execute(dat);
    }

    /**
     * Scroll collection to the given position
     *
     * @param iLvId  list view id
     * @param iIndex position to select
     */
    protected void scrollToPosition(int iLvId, int iIndex) {

        // A missing view or list returns before any bounds check.
        if (getView() == null || getView().findViewById(iLvId) == null) {
            return;
        }

        ListView lv = getView().findViewById(iLvId);

        // The index must lie inside the adapter's range. With 5 items only 0 to 4 are accepted,
        // and -1 or 5 leave the list where it is.
        if (lv == null || lv.getAdapter() == null || lv.getAdapter().getCount() <= 0 || iIndex < 0 || iIndex >= lv.getAdapter().getCount()) {
            return;
        }

        // Focus is cleared before the selection moves, so a focused child does not hold the list
        // at its old position.
        lv.clearFocus();
        lv.setSelection(iIndex);

    }

    /**
     * Sort list by the given sort type
     */
    protected void sortList(int sortType, ArrayList<JobPosting> orderItems) {
        DebugLog.getInstance().logDebug("SLFG", "sortList --- sortID:" + sortType + ", headers:" +
                (orderItems != null ? orderItems.toString() : ""));

        // Type 0 or a null list means no sort. Any type outside 1 to 6 leaves the comparator null,
        // and the list keeps its order.
        if (sortType == 0 || orderItems == null) {
            return;
        }

        BaseJobComparator cmpPost = null;

        // Each type from 1 to 6 picks one comparator and passes a labelled string to
        // addFragmentTrace. Type 2 uses PayComparator and type 6 uses ScoreComparator.
        switch (sortType) {
            case 1:
                addFragmentTrace("|" + "sortPOST_DATE");
                DebugLog.getInstance().logDebug("SLFG", "sortList --- LIST_SORT --- POST_DATE");
                cmpPost = new DateRangeComparator();
                break;
            case 2:
                addFragmentTrace("|" + "sortDISTANCE");
                DebugLog.getInstance().logDebug("SLFG", "sortList --- LIST_SORT --- DISTANCE");
                cmpPost = new PayComparator();
                break;
            case 3:
                addFragmentTrace("|" + "sortEMPLOYER");
                DebugLog.getInstance().logDebug("SLFG", "sortList --- LIST_SORT --- EMPLOYER");
                cmpPost = new TitleComparator();
                break;
            case 4:
                addFragmentTrace("|" + "sortMATCH_SCORE");
                DebugLog.getInstance().logDebug("SLFG", "sortList --- LIST_SORT --- MATCH_SCORE");
                cmpPost = new MatchScoreComparator();
                break;
            case 5:
                addFragmentTrace("|" + "sortSWIPED");
                DebugLog.getInstance().logDebug("SLFG", "sortList --- LIST_SORT --- SWIPED");
                cmpPost = new FeaturedComparator();
                break;
            case 6:
                addFragmentTrace("|" + "sortSALARY");
                DebugLog.getInstance().logDebug("SLFG", "sortList --- LIST_SORT --- SALARY");
                cmpPost = new ScoreComparator();
                break;
        }

        // The caller's list is sorted in place by a stable sort, so items the comparator ranks
        // equal keep their relative order. No adapter is refreshed here, so the caller must push
        // the sorted list to the view.
        if (cmpPost != null) {
            Collections.sort(orderItems, cmpPost);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context must implement LoginHost; otherwise this cast throws
        // ClassCastException during attach.
        this.host = (LoginHost) context;
    }

}
