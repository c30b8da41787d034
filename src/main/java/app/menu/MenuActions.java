package app.menu;

import android.content.Context;

import app.core.util.AppSession;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.geo.model.TaggedRequest;
import app.job.model.Office;
import app.jobsearch.filter.SearchSelection;

import java.util.Iterator;

/**
 * Menu specific actions helper
 *
 */
public final class MenuActions {

    /**
     * Set a default value for the selected service center
     *
     * @param context           context associated to this operation
     */
    public static void launchDefaultMenuAction(Context context) {
        DebugLog.getInstance().logDebug("SA", "proceedWithDefaultMenuAction --- find top level service center for menu card");
        // Stays null when no office qualifies. The saved center is then left as it was.
        Office centerToUse = null;
        Iterator<Office> it = AppSession.getSession().getLocationResponse().getOffices().iterator();
        while(it.hasNext()) {
            Office center = it.next();
            // The first office with isPinned() true wins. Later matches are ignored.
            if(center.isPinned()) {
                centerToUse = center;
                break;
            }
        }
        // Logs an empty header when nothing was found.
        DebugLog.getInstance().logDebug("SA", "proceedWithDefaultMenuAction --- Set details of service center, including the Id of the office, header:" +
                (centerToUse != null ? centerToUse.toString() : ""));
        if(centerToUse != null)
            ResourceHelper.SessionPrefs.saveSelectedCenter(context, centerToUse);
    }

    /**
     * Applies the search request to the session's search selection,
     * creating a default selection if the session has none.
     * @param context       context associated with this search request
     * @param criteriaType  search criteria type
     * @param SearchRequest   the selected search request
     */
    public static void dispatchToMenuPanel(Context context, int criteriaType, TaggedRequest SearchRequest) {
        // An existing selection is updated in place, not replaced.
        if(AppSession.getSession().getSearchSelection() != null) {
            AppSession.getSession().getSearchSelection().applyResultType(criteriaType, SearchRequest);
        }
        else {
            // The new selection is filled before it is stored in the session.
            SearchSelection selection = SearchSelection.createDefault(context);
            selection.applyResultType(criteriaType, SearchRequest);
            AppSession.getSession().setSearchSelection(selection);
        }
    }
}
