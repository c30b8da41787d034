/*
 * A singleton holds one FavoritesDbHelper, and each data method builds a short-lived store or DAO
 * object and hands it that helper. open must run before the other methods: it creates the helper
 * once, with a fixed name and version, and returns the singleton so calls can be chained. Most
 * reads return an empty default when the helper is null, while most writes pass the helper on as
 * it is. close drops the helper, and the next open creates a new one.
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
import app.menu.items.NavMenuItem;

import app.scan.ConfigurationEvent;
import app.scan.ScanRecord;
import app.log.terminal.Terminal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseManager {
    /**
     * Stays null until open succeeds and becomes null again after a successful close. Every data
     * method reads it.
     */
    private FavoritesDbHelper database = null;

    // Singleton instance
    private static final Object instanceLock = new Object();
    private static DatabaseManager instance;
    private DatabaseManager() {}

    /**
     * Creates the singleton on the first call and returns the same object on every later call.
     */
    public static DatabaseManager getInstance() {
        if (instance == null) instance = new DatabaseManager();
        return instance;
    }

    /**
     * Logs every stored scan record through Arrays.deepToString, or an empty suffix when there are
     * none. Nothing is returned.
     */
    public void dumpScanRecords(){
        DebugLog.getInstance().logDebug("GSCDS", "getScanRecords --- START");

        ScanRecordStore scanRecordStore = new ScanRecordStore();
        List<ScanRecord> scanRecords = scanRecordStore.getScanRecords(this.database );
        DebugLog.getInstance().logDebug("GSCDS", "getScanRecords --- records:"
                + ((scanRecords != null && scanRecords.size() > 0) ? Arrays.deepToString(scanRecords.toArray()) :"") );
    }

    /**
     * Works in one of two modes per call. With deleteCurrent true, all rows are deleted and the
     * list is ignored. With false, the list is inserted and nothing is deleted. The facade calls
     * true and then false to replace the whole table.
     */
    public void saveTerminals(ArrayList<Terminal> terminalList, boolean deleteCurrent){
        DebugLog.getInstance().logDebug("GSCDS", "saveTerminals --- START");

        TerminalDetailStore terminalDetailStore = new TerminalDetailStore();
        long rowsDeleted = 0, rowsInserted = 0;

        if(deleteCurrent) {
            // Call delete one time to start table with clean list
            rowsDeleted = terminalDetailStore.deleteAllTerminals( this.database);
        }

        if( !deleteCurrent && terminalList != null ){
            rowsInserted = terminalDetailStore.insertTerminals( this.database, terminalList);
        }

        DebugLog.getInstance().logDebug("GCDS", "saveTerminals --- deleted:"
                + rowsDeleted + ", added:" + rowsInserted );
    }

    /**
     * Only the event's payload is stored. Returns -1 without touching the store when the helper or
     * the item is null.
     */
    public long addGreeting(ConfigurationEvent item){
        DebugLog.getInstance().logDebug("GSCDS", "addGreeting --- START");

        if(this.database != null && item != null){
            GreetingStore greetingStore = new GreetingStore();
            return greetingStore.insertGreeting( this.database, item.getPayload());
        }
        return -1;
    }

    /**
     * The synchronized block stops two threads from each creating a helper. If construction
     * throws, the error is printed and database stays null, so the null-guarded reads fall back to
     * their empty defaults. The static instance returned is the same object as this.
     */
    public DatabaseManager open(Context context){
        synchronized (DatabaseManager.instanceLock) {
            if(this.database == null) {
                try {
                    // Open the database
                    this.database = new FavoritesDbHelper(context, "dranetro_db",
                            null, 26);
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
        return DatabaseManager.instance;
    }

    public void deleteFavoriteJob(JobPosting item){
        FavoritesDao favoritesDao = new FavoritesDao();
        long resultRows = favoritesDao.deleteFavorite(this.database, item);
        DebugLog.getInstance().logDebug("GCDS", "deleteFavoriteJob --- result:"
                + resultRows );
    }

    public void deleteRecentlyViewedJob(JobPosting item){
        ViewedDataStore viewedDataStore = new ViewedDataStore();
        long resultRows = viewedDataStore.deleteViewed(this.database, item);
        DebugLog.getInstance().logDebug("GCDS", "deleteRecentlyViewedJob --- result:"
                + resultRows );
    }

    /**
     * Returns whatever the store reports for the deletion, without logging it.
     */
    public long deleteScanRecord(ScanRecord scanRecord){
        DebugLog.getInstance().logDebug("GSCDS", "deleteScanRecord --- START");

        ScanRecordStore scanRecordStore = new ScanRecordStore();
        long deletionId = scanRecordStore.deleteScanRecord(this.database, scanRecord);
        return deletionId;
    }

    /**
     * Removal goes through the store's deleteDuplicates, and its row count is only logged.
     */
    public void deleteSearchRequest(SearchRequest item){
        JobSearchStore jobSearchStore = new JobSearchStore();
        long resultRows = jobSearchStore.deleteDuplicates(this.database, item);
        DebugLog.getInstance().logDebug("GCDS", "deleteSearchRequest --- result:"
                + resultRows );
    }

    public List<JobPosting> getFavoriteJobs(){
        FavoritesDao favoritesDao = new FavoritesDao();
        List<JobPosting> results;
        if( this.database != null) {
            results = favoritesDao.getAllFavorites(this.database);
        }
        else {
            results = new ArrayList<>();
        }
        return results;
    }

    public ArrayList<NavMenuItem> getGreetings(){
        DebugLog.getInstance().logDebug("GSCDS", "getGreetings --- START");

        if(this.database != null){
            GreetingStore greetingStore = new GreetingStore();
            return greetingStore.getGreetings( this.database);
        }
        return new ArrayList<>();
    }

    /**
     * Loads all events, then runs one record query per event whose id is non-blank and attaches
     * the result. Events with a null or blank id keep whatever records they already had. A null or
     * empty event list is returned as it is.
     */
    public ArrayList<IntakeEvent> getIntakeEvents(){
        RecordStore recordStore = new RecordStore();
        ArrayList<IntakeEvent> events  = new EventStore().loadAllEvents(this.database);
        if( events != null && events.size() > 0 ){
            for (IntakeEvent item: events) {
                if( item != null && item.getId() != null && !"".equals(item.getId().trim())){
                    DebugLog.getInstance().logDebug("GSCDS", "getIntakeEvents --- has registrants, id:"
                            + item.getId() );
                    ArrayList<RegistrationRecord> registrars = recordStore.readRecords(this.database, item.getId());
                    item.setRecords(registrars);
                }
            }
        }
        return events;
    }

    /**
     * Returns an empty ScanSummary instead of querying when the helper is closed.
     */
    public ScanSummary getJobCount(String searchKey) {
        if( this.database != null ) {
            SearchCountStore searchCountStore = new SearchCountStore();
            return searchCountStore.getSearchCount(this.database, searchKey);
        }
        return new ScanSummary();
    }

    public String getViewedOnetCodes(){
        ViewedDataStore viewedDataStore = new ViewedDataStore();
        String results;
        if( this.database != null) {
            results = viewedDataStore.getOnetCodes(this.database);
        }
        else {
            results = "";
        }
        return results;
    }

    public List<SearchRequest> getSearchRequests(boolean mostRecentFirst){
        JobSearchStore jobSearchStore = new JobSearchStore();
        List<SearchRequest> results;
        if( this.database != null) {
            results = jobSearchStore.getSearches(this.database, mostRecentFirst);
        }
        else {
            results = new ArrayList<>();
        }
        return results;
    }

    /**
     * Reports false when the helper is closed.
     */
    public boolean hasJob(String id){
        boolean result = false;
        if( this.database != null ){
            ViewedDataStore viewedDataStore = new ViewedDataStore();
            result = viewedDataStore.isViewed(this.database, id);
        }
        return result;
    }

    public List<JobPosting> getRecentlyViewedJobs(boolean mostRecentFirst){
        ViewedDataStore viewedDataStore = new ViewedDataStore();
        List<JobPosting> results;
        if( this.database != null) {
            results = viewedDataStore.getViewedData(this.database, mostRecentFirst);
        }
        else {
            results = new ArrayList<>();
        }
        return results;
    }

    /**
     * Never returns an empty list. No rows yields a single ScanRecord(false,false), and any
     * exception yields a single ScanRecord(false,true). A null list from the store throws on
     * size() and lands in the error branch.
     */
    public ArrayList<ScanRecord> loadScanRecords(){
        DebugLog.getInstance().logDebug("GSCDS", "getScanRecords --- START");

        try {
            ScanRecordStore scanRecordStore = new ScanRecordStore();
            ArrayList<ScanRecord> scanRecords = scanRecordStore.getScanRecords(this.database);
            if(scanRecords.size() == 0){
                ScanRecord blankRecord = new ScanRecord(false,false);
                scanRecords.add(blankRecord);
            }
            return scanRecords;
        }
        catch(Exception e){
            e.printStackTrace();
            ScanRecord errorRecord = new ScanRecord(false,true);
            ArrayList<ScanRecord> errorRecords = new ArrayList<>();
            errorRecords.add(errorRecord);
            return errorRecords;
        }
    }

    public String getSavedSocGroupList(){
        JobSearchStore jobSearchStore = new JobSearchStore();
        String results;
        if( this.database != null) {
            results = jobSearchStore.getSocGroupListCsv(this.database);
        }
        else {
            results = "";
        }
        return results;
    }

    /**
     * The delete's result is discarded, and only the insert's result is returned.
     */
    public long insertRegistrationRecord(RegistrationRecord registrationRecord){
        DebugLog.getInstance().logDebug("GSCDS", "insertRegistrationRecord --- START");

        RecordStore store = new RecordStore();
        // A record edited from the queue replaces its old row.
        store.deleteRecord(this.database, registrationRecord);
        return store.insertRecord(this.database, registrationRecord);
    }

    public int deleteRegistrationRecord(RegistrationRecord registrationRecord){
        return new RecordStore().deleteRecord(this.database, registrationRecord);
    }

    public long logCardScan(ScanRecord scanRecord){
        DebugLog.getInstance().logDebug("GSCDS", "logCardScan --- START");

        ScanRecordStore scanRecordStore = new ScanRecordStore();
        return  scanRecordStore.insertScanRecord(this.database, scanRecord);
    }

    /**
     * database is cleared only after close succeeds. If close throws, the old helper stays
     * assigned and open will not create a new one.
     */
    public void close(){
        if(this.database != null) {
            try {
                // close the database connection
                this.database.close();
                this.database = null;
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the listing through insertSummaryFavorite and only logs the result.
     */
    public void saveFavoriteJobDetail(JobListing item){

        FavoritesDao favoritesDao = new FavoritesDao();
        long resultRows = favoritesDao.insertSummaryFavorite(this.database, item);
        DebugLog.getInstance().logDebug("GSCDS", "saveFavoriteJob - detail save result:"
                + resultRows );
    }

    /**
     * The insert result is not read or logged here.
     */
    public void saveFavoriteJob(JobPosting item){
        FavoritesDao favoritesDao = new FavoritesDao();
        favoritesDao.insertFavorite(this.database, item);
    }

    public long saveIntakeEvent(IntakeEvent event){
        EventStore store = new EventStore();
        return store.insertEvent(this.database, event);
    }

    /**
     * Returns the store's row result as well as logging it.
     */
    public long saveJobCount(ScanSummary jobCount) {
        SearchCountStore searchCountStore = new SearchCountStore();
        long resultRows = searchCountStore.saveSearchCount(this.database, jobCount);
        DebugLog.getInstance().logDebug("GCDS", "saveJobCount -- RESULT:" + resultRows);
        return resultRows;
    }

    public void saveRecentlyViewedJob(JobPosting item, boolean resolveDuplicates){
        ViewedDataStore viewedDataStore = new ViewedDataStore();
        viewedDataStore.insertViewed(this.database, item, resolveDuplicates);
    }

    public void saveSearchRequest(SearchRequest item){
        JobSearchStore jobSearchStore = new JobSearchStore();
        long resultRows = jobSearchStore.saveSearch(this.database, item);
        DebugLog.getInstance().logDebug("GCDS", "result:"
                + resultRows );
    }
}
