/*
 * Holds every value a complex job search needs: the inherited address fields (city, county, state,
 * state proper name, zip), keywords and matching mode, radius, period, salary range, education
 * level, page number and the occupation selection data. The constructor sets plain defaults,
 * createDefault adds default location strings from resources, applyResultType narrows the location
 * to one level, and initFromRequest refills the search fields from a SearchRequest. If the object
 * is serialized, the transient fields are skipped, so salary range, education level, page number,
 * filter group and zipCode are the declared fields that survive it.
 */
package app.jobsearch.filter;

import android.content.Context;

import app.StringIds;
import app.application.model.AccessRight;
import app.core.util.ResourceHelper;
import app.geo.model.AddressDetails;
import app.geo.model.TaggedRequest;
import app.http.request.SearchRequest;
import app.onet.selection.OnetSelection;
import app.onet.selection.OnetSelectionList;
import app.onet.selection.SocFilterList;

import java.util.ArrayList;

/**
 * Layered data for a complex search criteria.
 */
public class SearchSelection extends AddressDetails {

    /**
     * Transient fields are not part of the serialized form and read as null or 0 after
     * deserialization.
     */
    private transient String keywords;
    private transient String andOrExact;
    private transient int radius;

    private String salaryRange;
    private String educationLevel;
    private int pageNumber;
    private transient SocFilterList socSelectionData;
    private transient OnetSelectionList occSelectionData;
    private transient OnetSelection mocSelectionData;
    private transient String searchMode;
    private transient String searchPeriod;
    private transient String detail;
    private AccessRight filterGroup;
    /**
     * Kept apart from the inherited zip field: applyResultType and initFromRequest never touch it,
     * and buildUserProfileJson reads only this one.
     */
    private String zipCode;

    /**
     * Constructor which takes user keywords from search.
     *
     * @param strKeywords
     *            search keywords
     */
    public SearchSelection(String strKeywords) {
        super();

        // Address fields start null here; createDefault and initFromRequest are what turn them
        // into non-null strings.
        city = null;
        state = null;
        stateProperName = null;
        county = null;
        zip = null;

        this.keywords = strKeywords;
        this.mocSelectionData = null;
        this.occSelectionData = null;
        this.socSelectionData = null;
        // The same defaults are set again by createDefault: radius 5, andOrExact "O", searchMode
        // "TD" and searchPeriod "7".
        this.radius = 5;
        this.andOrExact = "O";
        this.searchMode = "TD";
        this.searchPeriod = String.valueOf(7);
        this.detail = null;
        this.salaryRange = null;
        this.educationLevel = null;
        this.pageNumber = 0;
        this.filterGroup = null;
        this.zipCode = null;
    }

    /**
     * Constructor.
     */
    public SearchSelection() {
        this("");
    }

    /**
     * Static factory constructor / builder which can fill in prefilled
     * data like address details.
     */
    public static SearchSelection createDefault(Context mContext) {
        // Unlike the plain constructor, this leaves keywords, zip, county and zipCode as empty
        // strings instead of null and fills state, proper name and city from string resources.
        SearchSelection searchSelection = new SearchSelection("");
        searchSelection.setState(ResourceHelper.getSafeString(mContext, StringIds.DEFAULT_STATE));
        searchSelection.setStateProperName(ResourceHelper.getSafeString(mContext, StringIds.DEFAULT_STATE_PROPER_NAME));
        searchSelection.setCity(ResourceHelper.getSafeString(mContext, StringIds.DEFAULT_CITY));
        searchSelection.setZip("");
        searchSelection.setCounty("");
        searchSelection.setKeywords("");
        searchSelection.setRadius(5);
        searchSelection.setAndOrExact("O");
        searchSelection.setSearchMode("TD");
        searchSelection.setSearchPeriod(String.valueOf(7));
        searchSelection.setZipCode("");
        return searchSelection;
    }

    public SocFilterList getSocSelectionData() {
        return socSelectionData;
    }

    public void setAndOrExact(String andOrExact) {
        this.andOrExact = andOrExact;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setEducationLevel(String educationLevel) {
        this.educationLevel = educationLevel;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setMocSelectionData(OnetSelection mocSelectionData) {
        this.mocSelectionData = mocSelectionData;
    }

    public void setOccSelectionData(OnetSelectionList occSelectionData) {
        this.occSelectionData = occSelectionData;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setSalaryRange(String salaryRange) {
        this.salaryRange = salaryRange;
    }

    public void setSearchMode(String searchMode) {
        this.searchMode = searchMode;
    }

    public void setSearchPeriod(String searchPeriod) {
        this.searchPeriod = searchPeriod;
    }

    public void setFilterGroup(AccessRight filterGroup) {
        this.filterGroup = filterGroup;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setSocSelectionData(SocFilterList socSelectionData) {
        this.socSelectionData = socSelectionData;
    }

    /**
     * Narrows the location by segment type, taking the value from the request's data (and, for
     * type 10, the proper name from its key), where a null request or data gives an empty string.
     * Type 10 sets the state and clears city, county and zip; 11 sets the city and clears county
     * and zip; 12 sets the county and clears city and zip; 13 sets the zip and clears city and
     * county; any other type changes nothing. Types 11 to 13 keep the state already set.
     */
    public void applyResultType(int segmentType, TaggedRequest request) {
        switch (segmentType) {
        case 10:
            state = (request != null && request.getData() != null) ? request.getData() : "";
            stateProperName = (request != null && request.getKey() != null) ? request.getKey() : "";
            city = "";
            county = "";
            zip = "";
            break;

        case 11:
            city = (request != null && request.getData() != null) ? request.getData() : "";
            county = "";
            zip = "";
            break;

        case 12:
            county = (request != null && request.getData() != null) ? request.getData() : "";
            city = "";
            zip = "";
            break;

        case 13:
            zip = (request != null && request.getData() != null) ? request.getData() : "";
            city = "";
            county = "";
            break;

        default:
            break;
        }
    }

    public String getAndOrExact() {
        return andOrExact;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getEducationLevel() {
        return educationLevel;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public String getKeywords() {
        return keywords;
    }

    public OnetSelection getMocSelectionData() {
        return mocSelectionData;
    }

    public OnetSelectionList getOccSelectionData() {
        return occSelectionData;
    }

    public int getRadius() {
        return radius;
    }

    public String getSalaryRange() {
        return salaryRange;
    }

    public String getSearchMode() {
        return searchMode;
    }

    public String getSearchPeriod() {
        return searchPeriod;
    }

    public AccessRight getFilterGroup() {
        return filterGroup;
    }

    /**
     * The job hours (job time) code chosen on the options screen; null without a choice.
     */
    public String getFilterCode() {
        // Returns the educationLevel field, so setEducationLevel is what sets this value.
        return educationLevel;
    }

    /**
     * Initialize object values based on server request
     * @param request The server request
     */
    public void initFromRequest(SearchRequest request) {
        // The request must be non-null; every search field is overwritten from it, with searchMode
        // taken from getSearchFields and detail from getSinceDate.
        this.searchPeriod = request.getSearchPeriod();
        this.andOrExact = request.getAndOrExact();
        this.radius = request.getRadius();
        this.keywords = request.getKeywords();
        this.searchMode = request.getSearchFields();
        this.detail = request.getSinceDate();
        // Existing address values are kept and only nulls become empty strings; stateProperName is
        // not touched.
        city = city != null ? city : "";
        county = county != null ? county : "";
        state = state != null ? state : "";
        zip = zip != null ? zip : "";
        // Selection data is replaced by new empty objects, so any earlier occupation selections
        // are dropped.
        this.mocSelectionData = new OnetSelection();
        this.socSelectionData = new SocFilterList(new ArrayList<>());
        this.occSelectionData = new OnetSelectionList(new ArrayList<>());
    }

    @Override
    public String toString() {
        // Lists the address fields, keywords, radius, period, andOrExact and the three selection
        // objects; salary range, education level, page number, filter group, zipCode, searchMode
        // and detail are left out.
        return (SearchSelection.class.getName() + "[" + "strCity=" + city + ",strCounty=" + county + ",strState=" + state + ",strStateProperName=" + stateProperName + ","
                + "strZip=" + zip + ",strKeywords=" + keywords + "," + "radius=" + radius + "," + "strSearchPeriod=" + searchPeriod + "," + "strAndOrExact=" + andOrExact
                + "," + "socSelectionData=" + socSelectionData + "," + "occSelectionData=" + occSelectionData + "," + "mocSelectionData=" + mocSelectionData + "]");
    }
}
