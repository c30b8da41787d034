/*
 * Static wrappers send each database read and write to the DatabaseManager singleton. Each one
 * first calls open(context), so the helper is created on first use and reused afterwards. Failures
 * that are swallowed come back as null, -1, 0, false or an empty list, depending on the method, so
 * callers must check per method. appendJobRows joins two private helpers: it loads the saved
 * searches, looks up a stored job count for each, and wraps each search and its count as a menu
 * entry. close releases the shared helper, and the next call to any wrapper opens it again.
 */
package app.config;

import android.content.Context;

import app.core.util.DebugLog;
import app.files.select.ScanSummary;
import app.form.lang.RegistrationRecord;
import app.form.question.IntakeEvent;
import app.http.request.SearchRequest;
import app.job.model.JobListing;
import app.job.model.JobPosting;
import app.menu.item.ServiceCenterContent;
import app.menu.item.TextContent;
import app.menu.items.NavMenuItem;

import app.scan.ConfigurationEvent;
import app.scan.ScanRecord;
import app.core.shared.terminal.model.TerminalList;

import java.util.ArrayList;
import java.util.List;

/**
 * Static entry points that open the shared DatabaseManager with the given context on every call.
 * Most catch and print exceptions; getIntakeEvents, getViewedOnetCodes, getScanRecords, getSavedSocGroupList,
 * init, saveIntakeEvent, saveJobCount and saveTerminals let them propagate.
 */
public class DatabaseFacade {
    public static void addGreeting(Context context, ConfigurationEvent item) {
        try {
            DatabaseManager.getInstance().open(context).addGreeting(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one ServiceCenterContent to the caller's list for each non-null saved search, in the
     * order the manager returns them. If there are no saved searches, the list is left unchanged.
     * The items list must be non-null whenever at least one search exists.
     */
    public static void appendJobRows(Context context, List<TextContent> items) {
        List<SearchRequest> searches = getSearchRequestList(context);
        if (searches != null && searches.size() > 0) {
            for (SearchRequest search : searches) {
                if (search == null) {
                    continue;
                }
                // Nav item
                ScanSummary jobCount = getJobCountFor(context, search);
                // A null count result falls back to 0, so a search with no stored count still gets
                // a menu entry, for example (search, 0).
                ServiceCenterContent newNavItem = new ServiceCenterContent(search,
                        Integer.valueOf(jobCount != null ? jobCount.getCount() : 0));
                items.add(newNavItem);
            }
        }
    }

    public static long addRegistrationRecord(Context context, RegistrationRecord record) {
        // The debug line is written before open, so it appears even when the insert then fails and
        // -1 is returned.
        DebugLog.getInstance().logDebug("GSDAM", "addRegistrationRecord --- START");
        try {
            return DatabaseManager.getInstance().open(context).insertRegistrationRecord(record);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static void deleteRegistrationRecord(Context context, RegistrationRecord record) {
        try {
            DatabaseManager.getInstance().open(context).deleteRegistrationRecord(record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite the name, both branches delete. Action codes 41 and 43 remove the posting from
     * favorites, and 42 and 44 remove it from the viewed list. Any other code, or a null item,
     * does nothing.
     */
    public static void saveJobByType(Context context, int action, JobPosting item) {
        if (item == null) {
            return;
        }
        switch (action) {
            case 41:
            case 43:
                // remove from favorites
                try {
                    DatabaseManager.getInstance().open(context).deleteFavoriteJob(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // This is the last case, so no break is needed after the delete.
            case 42:
            case 44:
                // remove from recently viewed
                try {
                    DatabaseManager.getInstance().open(context).deleteRecentlyViewedJob(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * This needs no context because it only closes an already opened helper. A later wrapper call
     * reopens it through open(context).
     */
    public static void close() {
        DatabaseManager.getInstance().close();
    }

    public static void deleteSearchRequest(Context context, SearchRequest item) {
        try {
            DatabaseManager.getInstance().open(context).deleteSearchRequest(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteScanRecord(Context context, ScanRecord item) {
        try {
            DatabaseManager.getInstance().open(context).deleteScanRecord(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dumpScanRecords(Context context) {
        try {
            DatabaseManager.getInstance().open(context).dumpScanRecords();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions propagate to the caller. Each returned event already carries the registration
     * records the manager attached by event id.
     */
    public static ArrayList<IntakeEvent> getIntakeEvents(Context context) {
        return DatabaseManager.getInstance().open(context).getIntakeEvents();
    }

    public static List<JobPosting> getFavoriteJobs(Context context) {
        List<JobPosting> results = null;
        try {
            results = DatabaseManager.getInstance().open(context).getFavoriteJobs();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Unlike getFavoriteJobs, a failure here yields an empty list rather than null.
     */
    public static ArrayList<NavMenuItem> getGreetings(Context context) {
        ArrayList<NavMenuItem> results = null;
        try {
            results = DatabaseManager.getInstance().open(context).getGreetings();
        } catch (Exception e) {
            e.printStackTrace();
            results = new ArrayList<>();
        }
        return results;
    }

    /**
     * Chooses the key used to look up a stored count. A non-blank saved key wins; otherwise one is
     * built with buildSearchKey(false). For example, a saved key of "  " is blank after trim, so
     * the built key is used instead.
     */
    private static ScanSummary getJobCountFor(Context context, SearchRequest item) {
        if (item == null) {
            return new ScanSummary();
        }
        String searchKey;
        if (item.getSearchKey() != null && !"".equals(item.getSearchKey().trim())) {
            searchKey = item.getSearchKey();
        } else {
            searchKey = item.buildSearchKey(false);
        }
        // If both keys are blank, the database is never queried and an empty ScanSummary is
        // returned.
        if (searchKey != null && !"".equals(searchKey.trim())) {
            try {
                return DatabaseManager.getInstance().open(context).getJobCount(searchKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ScanSummary();
    }

    public static String getViewedOnetCodes(Context context) {
        return DatabaseManager.getInstance().open(context).getViewedOnetCodes();
    }

    /**
     * Passes true to the manager's ordering flag. Returns null if the call throws, which callers
     * here must handle.
     */
    private static List<SearchRequest> getSearchRequestList(Context context) {
        List<SearchRequest> results = null;
        try {
            results = DatabaseManager.getInstance().open(context).getSearchRequests(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Never returns null: a null from the helper becomes a new empty list, and so does any
     * exception.
     */
    public static List<SearchRequest> getSearchRequests(Context context) {
        List<SearchRequest> results = null;
        try {
            results = getSearchRequestList(context);
            if (results == null) {
                return new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
            results = new ArrayList<>();
        }
        return results;
    }

    /**
     * getFive is passed unchanged as the manager's ordering flag. Returns null on failure.
     */
    public static List<JobPosting> getRecentlyViewedJobs(Context context, boolean getFive) {
        List<JobPosting> results = null;
        try {
            results = DatabaseManager.getInstance().open(context).getRecentlyViewedJobs(getFive);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    public static ArrayList<ScanRecord> getScanRecords(Context context) {
        return DatabaseManager.getInstance().open(context).loadScanRecords();
    }

    public static String getSavedSocGroupList(Context context) {
        return DatabaseManager.getInstance().open(context).getSavedSocGroupList();
    }

    /**
     * Returns 0 on failure, whereas addRegistrationRecord returns -1.
     */
    public static long logCardScan(Context context, ScanRecord item) {
        try {
            return DatabaseManager.getInstance().open(context).logCardScan(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Forces the helper to be created ahead of the first real read or write. A construction
     * failure is printed by open and not rethrown.
     */
    public static void init(Context context) {
        DatabaseManager.getInstance().open(context);
    }

    public static long saveIntakeEvent(Context context, IntakeEvent item) {
        return DatabaseManager.getInstance().open(context).saveIntakeEvent(item);
    }

    /**
     * Does two passes in a fixed order: the first call, with true, clears the table and ignores
     * the list, and the second, with false, inserts it. Swapping them would delete the rows just
     * added. A null or empty list skips both passes, so the old terminals stay.
     */
    public static void saveTerminals(Context context, TerminalList terminalList) {
        if (terminalList != null && terminalList.getTerminals() != null && terminalList.getTerminals().size() > 0) {
            // Delete existing
            DatabaseManager.getInstance().open(context).saveTerminals(terminalList.getTerminals(), true);
            // Add incoming
            DatabaseManager.getInstance().open(context).saveTerminals(terminalList.getTerminals(), false);
        }
    }

    /**
     * Returns false when the lookup throws, so saveRecentlyViewedJob then goes ahead and saves.
     */
    private static boolean hasJob(Context context, String id) {
        boolean result = false;
        try {
            result = DatabaseManager.getInstance().open(context).hasJob(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The favorite flag is set on the object before storing, so a row saved through the detail
     * path carries it.
     */
    public static void saveFavoriteJob(Context context, JobListing item) {
        if (item != null) {
            item.setFavorite(true);
        }
        try {
            saveJobOrDetail(context, item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * JobListing is tested before JobPosting, so an object that is both takes the detail path. Any
     * other type is ignored without error.
     */
    private static void saveJobOrDetail(Context context, Object item) {
        if (item == null) {
            return;
        }
        try {
            if (item instanceof JobListing) {
                DatabaseManager.getInstance().open(context)
                        .saveFavoriteJobDetail((JobListing) item);
            } else if (item instanceof JobPosting) {
                DatabaseManager.getInstance().open(context)
                        .saveFavoriteJob((JobPosting) item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveJobCount(Context context, ScanSummary item) {
        DatabaseManager.getInstance().open(context).saveJobCount(item);
    }

    /**
     * Performs the same write as saveJobCount, but exceptions are caught and printed instead of
     * propagating.
     */
    public static void saveJobCountAsync(Context context, ScanSummary item) {

        try {
            DatabaseManager.getInstance().open(context).saveJobCount(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves only when no viewed row exists for the item's id. resolveDuplicates is handed on to
     * the store unchanged.
     */
    public static void saveRecentlyViewedJob(Context context, JobPosting item, boolean resolveDuplicates) {
        try {
            if (item != null && !hasJob(context, item.getId())) {
                saveRecentJob(context, item, resolveDuplicates);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void saveRecentJob(Context context, JobPosting item, boolean resolveDuplicates) {
        try {
            DatabaseManager.getInstance().open(context).saveRecentlyViewedJob(item, resolveDuplicates);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveSearchRequest(Context context, SearchRequest item) {
        try {
            DatabaseManager.getInstance().open(context).saveSearchRequest(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
