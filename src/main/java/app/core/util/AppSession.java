/*
 * Keeps one lazily created, process-wide instance whose fields are replaced by setters and read
 * back by getters, many of which return the same field under another name, so a value stored
 * through one name is seen through all of them. clearSession, also reachable as resetSession,
 * resets two groups of fields. The locations, the centre response, the occupation groups, the view
 * state and the sort option are in neither group and survive both. The inner Profile reads
 * centerResponse and socGroups from the enclosing instance on every call, so it reflects later
 * setter calls. Only getInstance is synchronized; the other accessors have no locking.
 */
package app.core.util;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import app.api.response.JobDetailResponse;
import app.application.model.AccessRight;
import app.geo.model.AddressDetails;
import app.geo.model2.GeoCoordinates;
import com.dranetro.common.core.location.models.ClientLocation;
import app.http.request.SearchRequest;
import app.job.model.JobListing;
import app.job.model.Office;
import app.jobsearch.filter.SearchSelection;
import app.message.JobPost;
import app.onet.selection.OnetSelectionList;
import app.search.response.JobSearchResponse;
import app.search.response.OneStopCentersResponse;
import app.search.response.SearchFlagsResponse;

/**
 * In-memory state of the running session: the search selection and its results, the job being
 * looked at, the locations, the service centres and the start-up flags. Reached as getInstance(),
 * getSession() or get(); all three return the same instance. Nothing is stored on disk.
 */
public class AppSession {
    /**
     * Set by the first getInstance call and kept for the life of the process; nothing here sets it
     * back to null, so clearing works field by field through clearSession.
     */
    private static AppSession instance;

    // The search selection is one value; the screens read it under several names.
    private SearchSelection searchSelection = withSalary(new SearchSelection());
    /**
     * Written by setSelectedSearch or saveSearchRequest and read by getWrappedSearchRequest; a
     * search clear drops it.
     */
    private SearchRequest selectedSearch = null;
    private JobSearchResponse searchResponse = null;
    /**
     * Read and written only through getSearchFlags and setSearchFlags, and dropped by a search
     * clear like the results.
     */
    private SearchFlagsResponse searchFlags = null;

    // Jobs
    private JobListing currentJob = null;
    /**
     * Separate from currentJob: setJobDetail writes this field and setCurrentJob the other, so the
     * marked job and the last opened job can differ.
     */
    private JobListing jobDetail = null;
    private JobDetailResponse applyDetail = null;
    private String applyUrl = null;
    /**
     * Null rather than an empty list until set and again after a user clear, so readers of
     * getFavoriteIds and getMonitoredPosts can get null.
     */
    private ArrayList<String> favoriteIds = null;
    private List<JobPost> monitoredPosts = null;
    private AccessRight selectedResume = null;

    // Locations
    private GeoCoordinates userLocation = null;
    /**
     * Three separate coordinates: userLocation behind getUserLocation and four aliases,
     * searchLocation, and currentLocation behind getCurrentLocation and getLastLocation;
     * clearSession clears none of them.
     */
    private GeoCoordinates searchLocation = null;
    private GeoCoordinates currentLocation = null;
    private ClientLocation clientLocation = null;
    private AddressDetails addressDetails = null;

    // Service centres and profile data
    private OneStopCentersResponse centerResponse = null;
    /**
     * A user clear resets this flag but keeps centerResponse, so the centre list is still readable
     * afterwards.
     */
    private boolean centerSelected = false;
    private OnetSelectionList socGroups = null;
    /**
     * Final and created with the session; it holds no data of its own, so it never needs clearing.
     */
    private final Profile profile = new Profile();

    // View and session state
    private String sessionId = null;
    /**
     * One int behind getViewState, getSelectedIndex, getCurrentIndex and getLayoutSelection,
     * written by setViewState and setLayoutSelection.
     */
    private int viewState = 0;
    /**
     * Read by getSortOption and getListMode and written by setSortOption and setSortOrder.
     */
    private int sortOption = 0;
    /**
     * Read as getBadgeCount and reset to 0 by a user clear.
     */
    private int messageCount = 0;
    /**
     * Both start-up flags begin false, and a search clear sets them back to false.
     */
    private boolean startSearch = false;
    private boolean startSearchUpdates = false;
    private boolean ramRestricted = false;
    private Uri barcodeUri = null;

    /**
     * Private so the only instance comes from getInstance.
     */
    private AppSession() {
    }

    /**
     * Synchronized so two threads making the first call together cannot each create an instance;
     * getSession and get only delegate here.
     */
    public static synchronized AppSession getInstance() {
        if (instance == null) {
            instance = new AppSession();
        }
        return instance;
    }

    public static AppSession getSession() {
        return getInstance();
    }

    public static AppSession get() {
        return getInstance();
    }

    /**
     * bSearch drops the search selection, request and results; bUser drops the session id, the
     * job state, favourites, monitored posts and the chosen service centre.
     */
    public void clearSession(boolean bSearch, boolean bUser) {
        // The fresh selection goes through withSalary, so after a search clear its salary range is
        // "" just as after a setter call.
        if (bSearch) {
            searchSelection = withSalary(new SearchSelection());
            selectedSearch = null;
            searchResponse = null;
            searchFlags = null;
            startSearch = false;
            startSearchUpdates = false;
        }
        if (bUser) {
            sessionId = null;
            currentJob = null;
            jobDetail = null;
            applyDetail = null;
            applyUrl = null;
            favoriteIds = null;
            monitoredPosts = null;
            selectedResume = null;
            centerSelected = false;
            messageCount = 0;
        }
    }

    public void resetSession(boolean bSearch, boolean bUser) {
        clearSession(bSearch, bUser);
    }

    // ---- search selection ----

    /** The selection as kept: no salary chosen is "" (what SearchRequestBuilder reads), not null. */
    private static SearchSelection withSalary(SearchSelection selection) {
        // A null selection comes back as null, and a salary range already set is kept: null
        // becomes "", while "40000" stays "40000".
        if (selection != null && selection.getSalaryRange() == null) {
            selection.setSalaryRange("");
        }
        return selection;
    }

    public SearchSelection getSearchSelection() {
        return searchSelection;
    }

    public void setSearchSelection(SearchSelection searchSelection) {
        // withSalary changes the passed object in place, so the caller's selection also gets ""
        // when it had no salary range; null is stored as is.
        this.searchSelection = withSalary(searchSelection);
    }

    /**
     * Another name for setSearchSelection, with the same salary handling.
     */
    public void setDetail(SearchSelection searchSelection) {
        this.searchSelection = withSalary(searchSelection);
    }

    /**
     * This getter, the five after it and getLocation return the same stored object as
     * getSearchSelection, not a copy, so a change made through one is seen through all.
     */
    public SearchSelection getSearchFilters() {
        return searchSelection;
    }

    public SearchSelection getSearchParams() {
        return searchSelection;
    }

    public SearchSelection getSearchCriteria() {
        return searchSelection;
    }

    public SearchSelection getCriteria() {
        return searchSelection;
    }

    public SearchSelection getSearch() {
        return searchSelection;
    }

    public SearchSelection getSearchConfig() {
        return searchSelection;
    }

    /**
     * The place part of the search selection (city, county, state, zip).
     */
    public SearchSelection getLocation() {
        // Returns the whole selection object, the same one as getSearchSelection.
        return searchSelection;
    }

    /**
     * Replaces the whole selection, not only its place fields, after the same salary handling.
     */
    public void setLocation(SearchSelection location) {
        this.searchSelection = withSalary(location);
    }

    public SearchRequest getWrappedSearchRequest() {
        return selectedSearch;
    }

    public void setSelectedSearch(SearchRequest request) {
        this.selectedSearch = request;
    }

    public void saveSearchRequest(SearchRequest request) {
        this.selectedSearch = request;
    }

    public SearchFlagsResponse getSearchFlags() {
        return searchFlags;
    }

    public void setSearchFlags(SearchFlagsResponse searchFlags) {
        this.searchFlags = searchFlags;
    }

    // ---- search results ----

    public JobSearchResponse getSearchResponse() {
        return searchResponse;
    }

    public void setSearchResponse(JobSearchResponse searchResponse) {
        this.searchResponse = searchResponse;
    }

    /**
     * Checks only that a response object is stored; a response with no results still counts as
     * present.
     */
    public boolean hasSearchResponse() {
        return searchResponse != null;
    }

    public JobSearchResponse getSearchResult() {
        return searchResponse;
    }

    public JobSearchResponse getKeyData() {
        return searchResponse;
    }

    /**
     * The index is not read; this returns the same whole response as getKeyData().
     */
    public JobSearchResponse getKeyData(int index) {
        return searchResponse;
    }

    // ---- jobs ----

    public JobListing getCurrentJob() {
        return currentJob;
    }

    public void setCurrentJob(JobListing currentJob) {
        this.currentJob = currentJob;
    }

    /**
     * getLastViewedJob and getCurrentRecord are other names for getCurrentJob.
     */
    public JobListing getLastViewedJob() {
        return currentJob;
    }

    /** The job last marked to apply or applied to (setJobDetail), not the one last opened. */
    public JobListing getLastMarkedJob() {
        return jobDetail;
    }

    /**
     * getMarkedJob and getLastMarkedAvailable return the same marked job as getLastMarkedJob.
     */
    public JobListing getMarkedJob() {
        return jobDetail;
    }

    public JobListing getLastMarkedAvailable() {
        return jobDetail;
    }

    public JobListing getCurrentRecord() {
        return currentJob;
    }

    public JobListing getJobDetail() {
        return jobDetail;
    }

    public void setJobDetail(JobListing jobDetail) {
        this.jobDetail = jobDetail;
    }

    /**
     * The apply options of the job being applied to (IntentLauncher.openApplyResume), read by
     * MobileAppActivity.
     */
    public JobDetailResponse getApplyDetail() {
        return applyDetail;
    }

    public void setApplyDetail(JobDetailResponse applyDetail) {
        this.applyDetail = applyDetail;
    }

    public String getApplyUrl() {
        return applyUrl;
    }

    public void setApplyUrl(String applyUrl) {
        this.applyUrl = applyUrl;
    }

    public ArrayList<String> getFavoriteIds() {
        return favoriteIds;
    }

    public void setFavoriteIds(ArrayList<String> favoriteIds) {
        this.favoriteIds = favoriteIds;
    }

    public List<JobPost> getMonitoredPosts() {
        return monitoredPosts;
    }

    public void setMonitoredPosts(List<JobPost> monitoredPosts) {
        this.monitoredPosts = monitoredPosts;
    }

    public AccessRight getSelectedResume() {
        return selectedResume;
    }

    public void setSelectedResume(AccessRight selectedResume) {
        this.selectedResume = selectedResume;
    }

    // ---- locations ----

    public GeoCoordinates getUserLocation() {
        return userLocation;
    }

    public void setUserLocation(GeoCoordinates userLocation) {
        this.userLocation = userLocation;
    }

    /**
     * getUserCoordinates and the three getters after it all return userLocation, not
     * searchLocation or currentLocation.
     */
    public GeoCoordinates getUserCoordinates() {
        return userLocation;
    }

    public GeoCoordinates getCoordinates() {
        return userLocation;
    }

    public GeoCoordinates getGeoCoordinates() {
        return userLocation;
    }

    public GeoCoordinates getDefaultGeo() {
        return userLocation;
    }

    /**
     * The place the client configuration names for the start-up search; null when none was set.
     */
    public ClientLocation getClientLocation() {
        return clientLocation;
    }

    public void setClientLocation(ClientLocation clientLocation) {
        this.clientLocation = clientLocation;
    }

    public GeoCoordinates getSearchLocation() {
        return searchLocation;
    }

    public void setSearchLocation(GeoCoordinates searchLocation) {
        this.searchLocation = searchLocation;
    }

    /**
     * The last fix from the location listener.
     */
    public GeoCoordinates getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(GeoCoordinates currentLocation) {
        this.currentLocation = currentLocation;
    }

    public GeoCoordinates getLastLocation() {
        return currentLocation;
    }

    public AddressDetails getAddressDetails() {
        return addressDetails;
    }

    public void setAddressDetails(AddressDetails addressDetails) {
        this.addressDetails = addressDetails;
    }

    // ---- service centres and profile ----

    public OneStopCentersResponse getCenterResponse() {
        return centerResponse;
    }

    /**
     * Replacing the response changes what Profile.getCenters returns at once, because Profile
     * reads this field on each call.
     */
    public void setCenterResponse(OneStopCentersResponse centerResponse) {
        this.centerResponse = centerResponse;
    }

    public boolean isCenterSelected() {
        return centerSelected;
    }

    public void setCenterSelected(boolean centerSelected) {
        this.centerSelected = centerSelected;
    }

    public void setSocGroups(OnetSelectionList socGroups) {
        this.socGroups = socGroups;
    }

    public Profile getProfile() {
        return profile;
    }

    public Profile getUserProfile() {
        return profile;
    }

    /**
     * getServiceCenters and getLocationResponse return the Profile object, not a centre list or a
     * response; the offices are read from it with getCenters.
     */
    public Profile getServiceCenters() {
        return profile;
    }

    public Profile getLocationResponse() {
        return profile;
    }

    /**
     * The user's profile data kept in the session: the service centres of the last centre
     * response and the occupation groups.
     */
    public class Profile {

        public ArrayList<Office> getCenters() {
            // Null when no centre response is stored; otherwise the list the stored response
            // returns from getSearchResults.
            return centerResponse != null ? centerResponse.getSearchResults() : null;
        }

        /**
         * getServiceCenters and getOffices only call getCenters.
         */
        public ArrayList<Office> getServiceCenters() {
            return getCenters();
        }

        public ArrayList<Office> getOffices() {
            return getCenters();
        }

        public OnetSelectionList getSocGroups() {
            return socGroups;
        }
    }

    // ---- view and session state ----

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Returns this so the call can be chained with setViewState or setStartSearch.
     */
    public AppSession setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public boolean isSessionActive() {
        // Trims before comparing, so null, "" and "   " all give false, while " ab " gives true.
        return sessionId != null && !"".equals(sessionId.trim());
    }

    public boolean isRamRestricted() {
        return ramRestricted;
    }

    public int getViewState() {
        return viewState;
    }

    public AppSession setViewState(int viewState) {
        this.viewState = viewState;
        return this;
    }

    public int getSelectedIndex() {
        return viewState;
    }

    public int getCurrentIndex() {
        return viewState;
    }

    public int getLayoutSelection() {
        return viewState;
    }

    public void setLayoutSelection(int layoutSelection) {
        this.viewState = layoutSelection;
    }

    public int getSortOption() {
        return sortOption;
    }

    public void setSortOption(int sortOption) {
        this.sortOption = sortOption;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOption = sortOrder;
    }

    public int getListMode() {
        return sortOption;
    }

    public int getBadgeCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public boolean isStartSearch() {
        return startSearch;
    }

    public boolean isStartSearchUpdates() {
        return startSearchUpdates;
    }

    /**
     * Sets both start-up flags in one call; each of the two setters below changes only one of
     * them.
     */
    public AppSession setStartSearch(boolean startSearch, boolean startSearchUpdates) {
        this.startSearch = startSearch;
        this.startSearchUpdates = startSearchUpdates;
        return this;
    }

    /** The start-up search has run: what isStartSearch() reads. */
    public AppSession setStartupSearchDone(boolean startupSearchDone) {
        this.startSearch = startupSearchDone;
        return this;
    }

    /** The previous searches' new-job counts were asked for: what isStartSearchUpdates() reads. */
    public AppSession setPreviousSearchesRequested(boolean previousSearchesRequested) {
        this.startSearchUpdates = previousSearchesRequested;
        return this;
    }

    public Uri getBarcodeUri() {
        return barcodeUri;
    }
}
