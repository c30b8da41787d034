/*
 * Builds the request objects the app sends to the VOS web API, as static factory methods that keep
 * no state of their own. Most builders join ServiceModeManager's base URL, the literal "vosAPI/",
 * the site code from getVosApiName and an endpoint path, then wrap the result in a UrlConfig with
 * two timeout values. applyCommonHeaders stamps the app name, session id, site code and default
 * coordinates, and applySearchHeaders does the same for search requests with their extra flags.
 * Input comes from session preferences, the AppSession singleton, DatabaseFacade and
 * AttachmentRegistry, and request payloads ride in the request tag, often as JSON built by hand.
 */
package app.vos.api;

import android.content.Context;
import android.os.Build;

import app.attachment.AttachmentRegistry;
import app.api.response.JobDetailResponse;
import app.core.util.AppSession;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.DeviceInfoUtils;
import app.core.util.LanguageUtils;
import app.core.util.LocationUtils;
import app.core.util.MemoryUtils;
import app.core.util.PermissionUtils;
import app.core.util.ResourceHelper;
import app.config.DatabaseFacade;
import app.document.fetch.ServiceModeManager;
import app.feedback.request.FeedbackRequest;
import app.geo.model.AddressDetails;
import app.geo.model2.GeoCoordinates;
import app.http.request.BaseHttpRequest;
import app.http.request.DefaultSearchRequest;
import app.http.request.SearchRequest;
import app.jobs.request.EnabledOnlyRequest;
import app.jobs.request.IdRequest;
import app.jobs.request.JobApplyRequest;
import app.jobs.request.JobOrderRequest;
import app.jobs.request.SerializableIdRequest;
import app.jobs.request.SourcedIdRequest;
import app.jobs.request.TemplateRequest;
import app.job.model.JobListing;
import app.job.model.JobPosting;
import app.menu.account.Account;
import app.message.Attachment;
import app.net.request.ClientInfoRequest;
import app.net.request.DeviceHttpRequest;
import app.net.request.HttpRequestBase;
import app.net.request.RegistrationRequest;
import app.net.request.UrlConfig;
import app.response.data.ResumeData;
import app.response.data.ResumeTemplate;
import app.core.util.DateFormatter;
import app.core.util.JsonEscaper;
import app.core.util.NumberUtils;
import app.StringIds;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Builds the requests sent to the VOS API.
 */
public class VosApi {

    /**
     * Builds a resume template request using the supplied resume identifier.
     */
    public static HttpRequestBase getResumeTemplate(Context context, int iResId) {

        // The base URL is resolved on every call, so a change of service mode takes effect on the
        // next request built.
        String finalServiceUrl = ServiceModeManager.getServiceUrl(context);

        // The resume id is an int, so it goes into the query string without encoding; for example,
        // 12 gives ".../individual/resume-template?resId=12".
        HttpRequestBase request = newUrlRequest(context, finalServiceUrl + "vosAPI/" + getVosApiName(context) + "/individual/resume-template?" + "resId=" + iResId);
        // The id is kept twice: as text in the debug data and boxed as an Integer in the tag, so
        // whoever handles the response can read it back from the request.
        request.setDebugData(String.valueOf(iResId));
        request.setTag(iResId);

        return request;
    }

    /**
     * Builds a job search request from a saved search, using the given site code and geographic context.
     */
    private static DefaultSearchRequest buildJobSearchRequest(Context context, SearchRequest inSearchRequest, String vosApiName, GeoCoordinates coords) {
        // Turns one saved search into a since-last-search request, copying location, keywords and
        // filters and replacing each null text field with an empty string so the request never
        // carries null for them.
        DefaultSearchRequest searchRequest = new DefaultSearchRequest();
        // Area 1 is only the value set before the location fields; detectSearchArea at 87 runs
        // after city, state and zip are filled so that it can see them.
        searchRequest.setSearchArea(1);
        searchRequest.setStartup(true);
        searchRequest.setDebugData("LaunchUpdateSearch");
        // The count is stored under the saved search's key (as DatabaseFacade looks it up).
        searchRequest.setSearchKey(inSearchRequest.getSearchKey() != null && !"".equals(inSearchRequest.getSearchKey().trim()) ? inSearchRequest.getSearchKey() : inSearchRequest.buildSearchKey(false));
        searchRequest.setCity(inSearchRequest.getCity() != null ? inSearchRequest.getCity() : "");
        searchRequest.setState(inSearchRequest.getState() != null ? inSearchRequest.getState() : "");
        searchRequest.setZip(inSearchRequest.getZip() != null ? inSearchRequest.getZip() : "");
        searchRequest.detectSearchArea();
        searchRequest.setPageCount(inSearchRequest.getPageCount());
        searchRequest.setKeywords(inSearchRequest.getKeywords());
        // The match mode is forced to "O" whatever the saved search held.
        searchRequest.setAndOrExact("O");
        searchRequest.setSearchFields(inSearchRequest.getSearchFields());
        searchRequest.setSocGroupList(inSearchRequest.getSocGroupList() != null ? inSearchRequest.getSocGroupList() : "");
        searchRequest.setOnetCodeList(inSearchRequest.getOnetCodeList() != null ? inSearchRequest.getOnetCodeList() : "");
        // The "DAY" period goes with the since date below, which falls back to one day before the
        // current date.
        searchRequest.setSearchPeriod("DAY");
        String sinceDate;
        // A non-blank since date stored on the saved search wins over the computed one-day-back
        // default.
        if (inSearchRequest.getSinceDate() != null && !"".equals(inSearchRequest.getSinceDate().trim())) {
            sinceDate = inSearchRequest.getSinceDate();
        } else {
            Calendar calendar = DateFormatter.getCalendarInstance();
            // One day before today
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            // The calendar comes from DateFormatter and the text is produced by DateFormatter too,
            // so the date is built and formatted by the same helper.
            sinceDate = new DateFormatter().format(0, calendar.getTime());
        }
        searchRequest.setSinceDate(sinceDate);

        searchRequest.setCoordinates(coords);

        // Without a stored account the session id is an empty string. An account whose session id
        // is null also gives an empty string, so the field is never null.
        Account account = ResourceHelper.SessionPrefs.getUserInfo(context);
        if (account != null) {
            searchRequest.setSessionId(account.getSessionId() != null ? account.getSessionId() : "");
        } else {
            searchRequest.setSessionId("");
        }
        // Limited is true only for a stored account with user type 2; with no account it is false.
        searchRequest.setLimited(account != null && account.getUserType() == 2);

        // The site code is passed in by the caller, so one call to getVosApiName serves a whole
        // batch of saved searches.
        searchRequest.setSiteCode(vosApiName);

        // The URL reads the site code back from the request just set, so the path and the siteCode
        // field always agree.
        String finalServiceUrl = ServiceModeManager.getServiceUrl(context) + "vosAPI/" + searchRequest.getSiteCode() + "/jobs/since-last-search";
        // These timeouts (10000 and 5000) are shorter than the 30000 and 25000 pair that most
        // builders in this class use.
        searchRequest.setConfig(new UrlConfig(finalServiceUrl, 10000, 5000));
        return searchRequest;
    }

    /**
     * Builds a request for fetching a specific resume by ID.
     */
    public static IdRequest getResumeRequest(Context context, int iResId) {

        // Resume fetch: the resume id sits both in the URL path and in the IdRequest id field.
        String finalServiceUrl = ServiceModeManager.getServiceUrl(context);

        // An IdRequest is used instead of the plain HttpRequestBase so the id travels as a typed
        // field.
        IdRequest httpRequestBase = new IdRequest();
        applyCommonHeaders(context, httpRequestBase);
        UrlConfig config = new UrlConfig(
                finalServiceUrl
                        + "vosAPI/"
                        + getVosApiName(context)
                        + "/individual/resumes/"
                        + iResId,
                30000, 25000);
        httpRequestBase.setConfig(config);
        httpRequestBase.setId(iResId);
        return httpRequestBase;
    }

    /**
     * Creates a base HTTP request with common headers applied.
     */
    private static HttpRequestBase createBaseRequest(Context context) {
        // Shared starting point for most plain requests: a fresh HttpRequestBase with only the
        // common headers; the caller must still set a UrlConfig.
        HttpRequestBase request = new HttpRequestBase();

        applyCommonHeaders(context, request);

        return request;
    }

    /**
     * Constructs the initial job search request used for the launch-screen refresh.
     */
    public static SearchRequest createLaunchSearchRequest(Context context) {
        // Builds the launch-screen job search. Location is taken from session address data only
        // when the session position differs from the saved one; otherwise the request is a
        // coordinate-only search flagged to skip location validation.
        SearchRequest request = new SearchRequest();
        
        // Apply common headers (sessionId, siteCode, coordinates, etc.)
        applySearchHeaders(context, request, true);

        String siteCode = getVosApiName(context);
        String finalServiceUrl = ServiceModeManager.getServiceUrl(context) + "vosAPI/" + siteCode + "/jobs";
        // The radius comes from app-wide settings rather than from the session search filters.
        request.setRadius(AppSettings.getSettings().getDefaultRadius());
        request.setAndOrExact("O");
        request.setConfig(new UrlConfig(
                        finalServiceUrl,
                        30000,
                        15000));

        request.setDebugData("LaunchSearch");
        request.setKeywords("");
        
        // loadSavedLocation must return an object here, because its latitude and longitude are
        // read below without a null check.
        GeoCoordinates defaultGeo = LocationUtils.loadSavedLocation(context);
        GeoCoordinates sessionGeo = AppSession.getInstance().getGeoCoordinates();
        // The doubles are compared exactly. A null session position counts as changed, so with no
        // session fix the address branch is taken whenever address data exists.
        boolean geoChanged = sessionGeo == null || sessionGeo.getLatitude() != defaultGeo.getLatitude()
                || sessionGeo.getLongitude() != defaultGeo.getLongitude();
        AddressDetails addressData = AppSession.getInstance().getAddressDetails();
        // hasAddressData is decided by AddressDetails itself; a null details object counts as
        // having none.
        boolean hasAddressData = addressData != null && addressData.hasAddressData();
        
        // Address fields are used only when the session location differs from the saved one
        if (hasAddressData && geoChanged) {
            request.setCity(addressData.getCity() != null ? addressData.getCity() : "");
            request.setCounty(addressData.getCounty() != null ? addressData.getCounty() : "");
            // Both branches set the lat/lng from the session position, which may be null in the
            // address branch when the saved location was compared against no session fix.
            request.setLatLng(AppSession.getInstance().getGeoCoordinates());
            request.setState(addressData.getState());
            request.setZip(addressData.getZip() != null ? addressData.getZip() : "");
            request.detectSearchArea();
        } else {
            request.setCity("");
            request.setCounty("");
            request.setLatLng(AppSession.getInstance().getGeoCoordinates());
            // The else branch fixes the area at 3 instead of detecting it, because city, state and
            // zip are all blank there.
            request.setSearchArea(3);
            request.setState("");
            request.setZip("");
            // to ignore strict location validation
            request.setTag("ignore_validation");
        }

        // The O*NET codes come from the locally stored viewing history; a null result becomes an
        // empty list after trimming.
        String onetCodes = DatabaseFacade.getViewedOnetCodes(context);
        request.setOnetCodeList(onetCodes != null ? onetCodes.trim() : "");
        // Five pages and a one-week window are fixed for the launch search and do not follow the
        // user's saved filters.
        request.setPageCount(5);
        request.setSearchPeriod("WEEK");

        request.setSinceDaysAgo(7);

        // O*NET codes and SOC groups are exclusive. Non-blank onetCodes go into the onet code
        // list and the soc group list is cleared. Only null or blank onetCodes let the saved
        // soc group list through.
        if(onetCodes == null || "".equals(onetCodes.trim()))
            request.setSocGroupList(DatabaseFacade.getSavedSocGroupList(context));
        else
            request.setSocGroupList("");
        return request;
    }

    /**
     * Internal helper to create a newly configured HttpRequestBase.
     */
    private static HttpRequestBase newRequestWithUrl(Context context, String finalServiceUrl) {
        // Produces the same result as newUrlRequest (common headers, 30000/25000 timeouts) but
        // builds the HttpRequestBase inline instead of going through createBaseRequest.
        HttpRequestBase request = new HttpRequestBase();
        applyCommonHeaders(context, request);
        UrlConfig config = new UrlConfig(
                finalServiceUrl,
                30000,
                25000);
        request.setConfig(config);
        return request;
    }

    /**
     * Builds a request for certificate insert or update operations.
     */
    public static HttpRequestBase createCertificateRequest(Context context, int trans, boolean isUpdate, int dataId, String otherInfo) {
        // Certificate save: isUpdate picks the resume-update or resume-insert path, and trans is
        // the path segment before "/certificate".
        String siteCode = getVosApiName(context);
        // For example, trans 42 with isUpdate true gives
        // ".../individual/resume-update/42/certificate".
        String finalServiceUrl = ServiceModeManager.getServiceUrl(context) + "vosAPI/" + siteCode + (isUpdate ? "/individual/resume-update/" : "/individual/resume-insert/") + trans + "/certificate";
        HttpRequestBase request = newUrlRequest(context, finalServiceUrl);
        // Debug code 10 marks an update and 11 an insert; the other resume-section builders use
        // their own pairs in the same field.
        request.setDebugData(String.valueOf(isUpdate ? 10 : 11));
        // dataId travels as the request source and otherInfo as the tag, so both come back with
        // the request.
        request.setRequestSource(dataId);
        request.setTag(otherInfo);
        return request;
    }

    /**
     * Builds a request for retrieving CIP code list for a specific CIP code.
     */
    public static HttpRequestBase getCipCodeListRequest(Context context, String cipCode) {
        String siteCode = getVosApiName(context);
        // cipCode is joined as given, without encoding; by Java string joining, a null value
        // appears as the text "null".
        String finalServiceUrl = ServiceModeManager.getServiceUrl(context) + "vosAPI/" + siteCode + "/data/cipcode-list?CipCode=" + cipCode;
        return newUrlRequest(context, finalServiceUrl);
    }

    /**
     * Builds a request for searching CIP codes, optionally filtered by code.
     */
    public static HttpRequestBase getCipCodeSearchRequest(Context context, String cipCodeCode) {
        String siteCode = getVosApiName(context);
        // Null, blank and "0" all count as no code and give the unfiltered list URL; for example,
        // " 0 " trims to "0" and drops the query.
        boolean hasCipCode = (cipCodeCode != null && !"".equals(cipCodeCode.trim()) && !"0".equals(cipCodeCode.trim()));
        String finalServiceUrl = ServiceModeManager.getServiceUrl(context) + "vosAPI/" + siteCode + (hasCipCode ? "/data/cipcode-list?CipCode=" + cipCodeCode : "/data/cipcode-list");
        return newUrlRequest(context, finalServiceUrl);
    }

    /**
     * Builds a request for recent jobs (source 7) or favorite jobs.
     */
    public static SearchRequest createFavoriteJobsRequest(Context context, int iSource) {
        // Source 7 selects the recent-jobs endpoint and every other value selects favorites.
        String siteCode = getVosApiName(context);

        String finalServiceUrl = ServiceModeManager.getServiceUrl(context)
                + "vosAPI/"
                + siteCode
                + "/jobs/"
                + (iSource == 7 ? "recent-jobs" : "favorites");

        SearchRequest searchRequest = new SearchRequest();
        // The search headers are applied with startup false, and then systemResource is set to
        // true, overriding the value that applySearchHeaders derives from the user type.
        applySearchHeaders(context, searchRequest, false);
        searchRequest.setSystemResource(true);
        searchRequest.setConfig(new UrlConfig(
                finalServiceUrl,
                30000,
                25000));

        // The source value is kept on the request, so a single response path can tell recent jobs
        // from favorites.
        searchRequest.setRequestSource(iSource);
        String onetCodes = DatabaseFacade.getViewedOnetCodes(context);
        // The viewed O*NET codes are attached the same way as in the launch search, trimmed and
        // with null mapped to an empty string.
        searchRequest.setOnetCodeList(onetCodes != null ? onetCodes.trim() : "");

        DebugLog.getInstance().logDebug("SAct", "GCDR --- VosJobSearchRequest request:" + searchRequest.toString());
        return searchRequest;
    }

    /**
     * Resolves the VOS API name for the current session, including UCON variants.
     */
    public static String getVosApiName(Context context) {
        // The site code is the vosApiName string resource, with "_UCON" appended when the session
        // preferences mark the user as UCON. Every URL in this class goes through this method, so
        // the suffix reaches all endpoints.
        return ResourceHelper.SessionPrefs.isUcon(context) ? (ResourceHelper.getSafeString(context, StringIds.vosApiName) + "_UCON") : ResourceHelper.getSafeString(context, StringIds.vosApiName);
    }

    /**
     * Builds a request for deleting a resume by ID.
     */
    public static HttpRequestBase deleteResumeRequest(Context context, int iResId) {
        String siteCode = getVosApiName(context);
        // Deletion is addressed only by the path segment; no id field or tag is set on the
        // request.
        String finalServiceUrl = ServiceModeManager.getServiceUrl(context) + "vosAPI/" + siteCode + "/individual/resume-delete/" + iResId;
        return newUrlRequest(context, finalServiceUrl);
    }

    /**
     * Creates a request that saves education data onto a resume.
     *
     * @param resId  Identifier of the resume to update.
     * @param update Whether the request performs an update instead of an insert.
     * @param iType  Application-specific request type flag.
     * @param tag    Optional contextual tag attached to the request.
     * @return A configured {@link HttpRequestBase}.
     */
    public static HttpRequestBase createEducationRequest(Context context, int resId, boolean update, int iType, String tag) {
        String siteCode = getVosApiName(context);
        // Same insert/update switch as the other resume sections, with the resume id as the path
        // segment before "/education".
        String finalServiceUrl = ServiceModeManager.getServiceUrl(context) + "vosAPI/" + siteCode + (update ? "/individual/resume-update/" : "/individual/resume-insert/") + resId + "/education";
        HttpRequestBase request = newUrlRequest(context, finalServiceUrl);
        // Debug code 9 marks an update and 2 an insert.
        request.setDebugData(String.valueOf(update ? 9 : 2));
        request.setRequestSource(iType);
        request.setTag(tag);
        return request;
    }

    /**
     * Creates a request for updating or inserting employer history.
     */
    public static HttpRequestBase createEmployerHistoryRequest(Context context, int iResId, boolean isUpdate, int iType, String tag) {
        String siteCode = getVosApiName(context);
        // For example, iResId 5 with isUpdate false gives
        // ".../individual/resume-insert/5/employer-history".
        String finalServiceUrl = ServiceModeManager.getServiceUrl(context) + "vosAPI/" + siteCode + (isUpdate ? "/individual/resume-update/" : "/individual/resume-insert/") + iResId + "/employer-history";
        HttpRequestBase request = newUrlRequest(context, finalServiceUrl);
        // Debug code 7 marks an update and 3 an insert.
        request.setDebugData(String.valueOf(isUpdate ? 7 : 3));
        request.setRequestSource(iType);
        request.setTag(tag);
        return request;
    }

    /**
     * Fetches information about a specific employer by ID.
     */
    public static HttpRequestBase createEmployerRequest(Context context, String employerId) {
        String siteCode = getVosApiName(context);
        // A null employer id leaves an empty segment, giving ".../jobs/vos//employer".
        String finalServiceUrl = ServiceModeManager.getServiceUrl(context) + "vosAPI/" + siteCode + "/jobs/vos/" + (employerId == null ? "" : employerId) + "/employer";
        return newUrlRequest(context, finalServiceUrl);
    }

    /**
     * Saves a job posting as a favorite.
     */
    public static BaseHttpRequest createSaveJobRequest(Context context, JobPosting inJob) {
        // createJobRequest has already copied the posting's id and source through fromJobPosting,
        // and the URL below reads them back from the request rather than from inJob.
        BaseHttpRequest httpRequest = createJobRequest(context, inJob);

        // Always favorite
        String finalServiceUrl = ServiceModeManager.getServiceUrl(context)
                + "vosAPI/" + httpRequest.getSiteCode() + "/jobs/favorites/"
                + httpRequest.getSource() + "/" + httpRequest.getJobId();

        httpRequest.setConfig(new UrlConfig(finalServiceUrl,
                30000, 25000));

        DebugLog.getInstance().logDebug("SAC", "GFR --- req:" + httpRequest.toString());
        return httpRequest;
    }

    /**
     * Creates a request to retrieve an indirect resume.
     */
    public static HttpRequestBase createIndResumeRequest(Context context, int iResId) {
        String siteCode = getVosApiName(context);
        // Only the resume id goes into the path; all other fields are the common headers from
        // newUrlRequest.
        String finalServiceUrl = ServiceModeManager.getServiceUrl(context)
                + "vosAPI/" + siteCode + "/individual/indresume/" + iResId;
        return newUrlRequest(context, finalServiceUrl);
    }

    /**
     * Applies the shared search flags, session, site code and location to a search request.
     */
    private static void applySearchHeaders(Context context, SearchRequest request, boolean isStartup) {
        // Sets the flags shared by search requests. Because it overwrites sessionId, siteCode,
        // coordinates, startup and the registered and system-resource flags, callers that want
        // their own values for these must set them after this call.
        Account userInfo = ResourceHelper.SessionPrefs.getUserInfo(context);
        request.setAppName(ResourceHelper.getSafeString(context, StringIds.appName));
        // Registered and system-resource are both true only for a stored account with user type 2.
        request.setRegisteredUser(userInfo != null && userInfo.getUserType() == 2);
        request.setSystemResource(userInfo != null && userInfo.getUserType() == 2);
        request.setPageSizeFlag(false);
        request.setPageCountFlag(false);

        request.setStartup(isStartup);
        // Limited is always true here, unlike buildJobSearchRequest, which ties it to the user
        // type.
        request.setLimited(true);
        request.setRadiusSearch(false);

        // A missing account or a null session id gives an empty string.
        request.setSessionId(userInfo != null && userInfo.getSessionId() != null ? userInfo.getSessionId() : "");
        request.setSiteCode(getVosApiName(context));
        request.setVeteranJobsOnly(false);
        // The coordinates are the session's default location, not the live session position that
        // the launch search stores as lat/lng.
        request.setCoordinates(AppSession.getInstance().getDefaultGeo());
    }




    /**
     * Builds the sign-in request sent from the splash screen. credentials[0] is the user name and
     * credentials[1] the password. A null array, fewer than two entries, or a null entry gives an
     * empty string for that field.
     */
    public static RegistrationRequest createSplashRequest(Context context, String... credentials) {
        // Starts from the authentication request, which already carries the common and client
        // headers and the authentication URL.
        RegistrationRequest httpRequestBase = createAuthRequest(context);
        try {
            // A non-blank stored date becomes the "MobileRegistration <date>" prefix, and the
            // stored flag is then cleared so later requests do not repeat it.
            String storedDate = ResourceHelper.SessionPrefs.getStoredDate(context);
            if (storedDate != null && !"".equals(storedDate.trim())) {
                httpRequestBase.setRegistrationDateStamp("MobileRegistration " + storedDate);
                ResourceHelper.SessionPrefs.setFlagWithDate(context, false);
            }
            DebugLog.getInstance().logDebug("SAC", "GLR --- Build:" + Build.VERSION.SDK_INT);
            // The device memory is formatted with the US locale and two decimals; for example,
            // 3.456 becomes "3.46", and zero or a negative value gives "Not available".
            double totalMemoryGb = MemoryUtils.getTotalMemoryGb(context);

            httpRequestBase.setDeviceRam(totalMemoryGb > 0 ? String.format(Locale.US, "%1$.2f", Double.valueOf(totalMemoryGb)) : "Not available");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The stamp gets suffixes in a fixed order. For example, with a stored date D,
        // accessibility on and no fingerprint it reads "MobileRegistration D ACC Splash screen";
        // with no stored date it starts with a space: " Splash screen".
        httpRequestBase.setRegistrationDateStamp((httpRequestBase.getRegistrationDateStamp() != null ? httpRequestBase.getRegistrationDateStamp() : "") + (DeviceHelper.isAccessibilityEnabled(context) ? " ACC" : "") + (PermissionUtils.hasFingerprintBiometrics(context) ? " TID" : "") + " Splash screen");
        httpRequestBase.setPassword((credentials == null || credentials.length < 2 || credentials[1] == null) ? "" : credentials[1]);
        httpRequestBase.setUserName((credentials == null || credentials.length < 2 || credentials[0] == null) ? "" : credentials[0]);
        boolean isRegistered = false;
        // The user counts as registered only when both user name and password are non-null and
        // non-empty. Values are not trimmed, so a single space still counts.
        if (credentials != null && credentials.length >= 2 && credentials[0] != null && credentials[1] != null && !"".equals(credentials[0]) && !"".equals(credentials[1])) {
            isRegistered = true;
        }
        httpRequestBase.setRegisteredUser(isRegistered);
        // The tag is the request's own JSON taken after every field is set, so any field changed
        // after this line will not appear in the tag.
        httpRequestBase.setTag(httpRequestBase.toJson());
        return httpRequestBase;
    }

    /**
     * Builds the message-list request for one folder, marked as a registered-user call and
     * carrying the folder code as both debug data and request source.
     */
    public static HttpRequestBase createMessageListRequest(Context context, int folder, int folderId) {
        String serviceUrl = ServiceModeManager.getServiceUrl(context) + "vosAPI/" + getVosApiName(context) + "/communications/messages/";
        // Folder codes are 0 inbox, 1 deleted, 2 draft, 3 sent, 4 junk, and 5 a folder id taken
        // from folderId. Any other value selects "new". The same code goes into the debug data and
        // the request source.
        if (folder != 1) {
            String folderPath;
            if (folder == 0) {
                folderPath = "inbox";
            } else if (folder == 2) {
                folderPath = "draft";
            } else if (folder == 3) {
                folderPath = "sent";
            } else if (folder == 4) {
                folderPath = "junk";
            } else if (folder == 5) {
                // Folder 5 with a folderId of zero or less leaves the path ending in "messages/".
                if (folderId > 0) {
                    folderPath = String.valueOf(folderId);
                } else {
                    folderPath = "";
                }
            } else {
                folderPath = "new";
            }
            serviceUrl = serviceUrl + folderPath;
        } else {
            serviceUrl = serviceUrl + "deleted";
        }
        HttpRequestBase request = createBaseRequest(context);
        // Registered user is forced to true here, whatever the stored account's type.
        request.setRegisteredUser(true);
        request.setConfig(new UrlConfig(serviceUrl, 30000, 25000));
        request.setDebugData(String.valueOf(folder));
        request.setRequestSource(folder);
        // The tag is a fixed JSON object and does not depend on any argument.
        request.setTag("{\"Body\":\"Body of message\"}");
        return request;
    }


    /**
     * The previous-searches request is marked as a system resource, and iSource is stored on it as
     * the request source.
     */
    public static HttpRequestBase createPreviousSearchesRequest(Context context, int iSource) {
        HttpRequestBase request = newUrlRequest(context, ServiceModeManager.getServiceUrl(context) + "vosAPI/" + getVosApiName(context) + "/jobs/previous-searches");
        request.setSystemResource(true);
        request.setRequestSource(iSource);
        return request;
    }

    public static HttpRequestBase createLeaveReasonsRequest(Context context) {
        // Leave reasons need only the common headers and the URL, and no payload.
        String finalServiceUrl = ServiceModeManager.getServiceUrl(context) + "vosAPI/" + getVosApiName(context) + "/data/leavereasons";
        return newUrlRequest(context, finalServiceUrl);
    }

    /**
     * Posts the quick-registration body. A null body becomes an empty string, and passing null for
     * isProfileImage selects the longest timeout pair in createPostRequest.
     */
    public static HttpRequestBase createQuickRegistrationRequest(Context context, String body) {
        String finalServiceUrl = ServiceModeManager.getServiceUrl(context) + "vosAPI/" + getVosApiName(context) + "/Registration/Quick";
        if (body == null) {
            body = "";
        }
        return createPostRequest(context, finalServiceUrl, body, "SUBMIT QUICK REGISTRATION", null);
    }

    public static HttpRequestBase createContactUpdateRequest(Context context, int iSource, String otherInfo) {
        // Unlike the other resume-section builders, this path carries no resume id and does not
        // switch between insert and update.
        String finalServiceUrl = ServiceModeManager.getServiceUrl(context) + "vosAPI/" + getVosApiName(context) + "/individual/resume-update/contact";

        HttpRequestBase request = newUrlRequest(context, finalServiceUrl);
        // Debug code 6 marks the contact update; iSource and otherInfo travel as request source
        // and tag.
        request.setDebugData(String.valueOf(6));
        request.setRequestSource(iSource);
        request.setTag(otherInfo);
        return request;
    }

    public static HttpRequestBase createResumeDetailsRequest(Context context, int iResId) {
        // The resume id is the final path segment; only the common headers and URL are set.
        String finalServiceUrl = ServiceModeManager.getServiceUrl(context) + "vosAPI/" + getVosApiName(context) + "/individual/resume-details/" + iResId;
        return newUrlRequest(context, finalServiceUrl);
    }


    /**
     * Reference save, built the same way as the certificate and education builders, with
     * "/reference" as the final segment.
     */
    public static HttpRequestBase createReferenceRequest(Context context, int trans, boolean isUpdate, int dataId, String otherInfo) {
        String siteCode = getVosApiName(context);
        String finalServiceUrl = ServiceModeManager.getServiceUrl(context) + "vosAPI/" + siteCode + (isUpdate ? "/individual/resume-update/" : "/individual/resume-insert/") + trans + "/reference";
        HttpRequestBase request = newUrlRequest(context, finalServiceUrl);
        // Debug code 8 marks an update and 4 an insert.
        request.setDebugData(String.valueOf(isUpdate ? 8 : 4));
        request.setRequestSource(dataId);
        request.setTag(otherInfo);
        return request;
    }


    /**
     * Creates one since-last-search request per saved search.
     */
    public static DefaultSearchRequest[] createJobSearchRequests(Context context, List<SearchRequest> requests) {
        // A null or empty list gives an empty array. A list holding only null entries gives null
        // instead, because the loop then adds nothing, so callers must handle both results.
        if (requests == null || requests.size() == 0) {
            return new DefaultSearchRequest[0];
        }
        ArrayList<DefaultSearchRequest> searchRequests = new ArrayList<>();
        String siteCode = getVosApiName(context);
        // The site code and default position are read once and shared by every request in the
        // batch.
        GeoCoordinates defaultGeo = AppSession.getInstance().getDefaultGeo();

        for (SearchRequest searchRequest : requests) {
            if (searchRequest == null) {
                continue;
            }
            searchRequests.add(buildJobSearchRequest(context, searchRequest, siteCode, defaultGeo));
        }
        if (searchRequests.size() > 0) {
            DefaultSearchRequest[] searchRequestArr = new DefaultSearchRequest[searchRequests.size()];
            searchRequests.toArray(searchRequestArr);
            return searchRequestArr;
        }
        return null;
    }

    public static HttpRequestBase createResumeSaveRequest(Context context, ResumeData resume) {
        String siteCode = getVosApiName(context);
        // An id greater than zero selects resume-update and zero or a negative id selects
        // resume-insert; the whole resume travels as JSON in the tag.
        String finalServiceUrl = ServiceModeManager.getServiceUrl(context) + "vosAPI/" + siteCode + (resume.getId() > 0 ? "/individual/resume-update" : "/individual/resume-insert");
        HttpRequestBase request = newUrlRequest(context, finalServiceUrl);
        // Request source 12 marks a full resume save.
        request.setRequestSource(12);
        request.setTag(ResumeData.toJson(resume));
        return request;
    }

    /**
     * Applies saved search defaults and common headers to a search request.
     */
    public static void applySavedSearchDefaults(Context context, SearchRequest request) {
        // Fills in a saved search's derived fields in place. A null request is ignored.
        if (request == null) {
            return;
        }

        // Search area depends on which location fields are filled in
        if (request.getZip() != null && !"".equals(request.getZip().trim()) && request.getState() != null && !"".equals(request.getState().trim())) {
            // Zip is tested before city and county, so a search holding state, city and zip gets
            // area 3, not 2.
            request.setSearchArea(3); // Area 3
        } else if (request.getCity() != null && !"".equals(request.getCity().trim()) && request.getState() != null && !"".equals(request.getState().trim())) {
            request.setSearchArea(2); // Area 2
        } else if (request.getCounty() != null && !"".equals(request.getCounty().trim()) && request.getState() != null && !"".equals(request.getState().trim())) {
            request.setSearchArea(4); // Area 4
        } else {
            // -1 is used when no location pair with a state is complete, for example a city given
            // without a state.
            request.setSearchArea(-1);
        }

        request.setDebugData("Saved Search");

        // Default to a 7-day period when no since-date is set
        if (request.getSinceDate() == null || "".equals(request.getSinceDate().trim())) {
            // Here the period is the day count as text, "7", rather than a named period such as
            // "WEEK".
            request.setSearchPeriod(String.valueOf(7));

            request.setSinceDaysAgo(7 * -1);
        }

        // A blank or null match mode falls back to "O", the same default used elsewhere in this
        // class.
        if (request.getAndOrExact() == null || "".equals(request.getAndOrExact().trim()))
            request.setAndOrExact("O");

        // The headers are applied last, so they replace any session id, site code, coordinates or
        // startup flag the saved search carried.
        applySearchHeaders(context, request, false);
    }

    /**
     * Builds the filtered search from the search filters held in the session.
     */
    public static SearchRequest createFilteredSearchRequest(Context context, boolean includeGeo) {
        SearchRequest request = new SearchRequest();
        // Builds a fresh search from AppSession's filters, so every value here reflects the
        // filters as they are at call time.
        request.setCity(AppSession.getInstance().getSearchFilters().getCity() != null ? AppSession.getInstance().getSearchFilters().getCity() : "");
        // A blank or null filter state falls back to the defaultState string resource; a non-blank
        // state is trimmed.
        request.setState(AppSession.getInstance().getSearchFilters().getState() != null && !"".equals(AppSession.getInstance().getSearchFilters().getState().trim()) ? AppSession.getInstance().getSearchFilters().getState().trim() : ResourceHelper.getSafeString(context, StringIds.defaultState));
        request.setZip(AppSession.getInstance().getSearchFilters().getZip() != null ? AppSession.getInstance().getSearchFilters().getZip() : "");
        request.setCounty(AppSession.getInstance().getSearchFilters().getCounty() != null ? AppSession.getInstance().getSearchFilters().getCounty() : "");
        if (includeGeo) {
            // The live session position is attached only when includeGeo is true.
            request.setLatLng(AppSession.getInstance().getGeoCoordinates());
        }
        // The area is copied from the filters' radius value.
        request.setSearchArea(AppSession.getInstance().getSearchFilters().getRadius());

        // The page count is at least 5; for example, a page number of 3 gives 5 and a page number
        // of 8 gives 8.
        if (AppSession.getInstance().getSearchFilters() != null && AppSession.getInstance().getSearchFilters().getPageNumber() >= 5)
            request.setPageCount(AppSession.getInstance().getSearchFilters().getPageNumber());
        else
            request.setPageCount(5);

        request.setAndOrExact(AppSession.getInstance().getSearchFilters().getAndOrExact() != null ? AppSession.getInstance().getSearchFilters().getAndOrExact() : "O");
        // the job type the options screen keeps as the selection's page number (0 = any)
        request.setJobType(AppSession.getInstance().getSearchFilters().getPageNumber());
        // applyOnetSocs clears both lists and then fills at most one of them from the session
        // filters.
        applyOnetSocs(request);

        if (AppSession.getInstance().getSearchFilters() != null &&
                AppSession.getInstance().getSearchFilters().getKeywords() != null) {
            // The markers "no_keyword" and "no_keywords", in any case and with surrounding spaces,
            // clear the keywords. A null keyword filter leaves the request's keywords as they
            // were.
            if (!"no_keyword".equals(AppSession.getInstance().getSearchFilters().getKeywords().toLowerCase(Locale.US).trim()) && !"no_keywords".equals(AppSession.getInstance().getSearchFilters().getKeywords().toLowerCase(Locale.US).trim()))
                request.setKeywords(AppSession.getInstance().getSearchFilters().getKeywords().trim());
            else
                request.setKeywords("");
        }

        // Search fields are copied only when the filter's mode is non-blank; otherwise the request
        // keeps its own default.
        if (AppSession.getInstance().getSearchFilters() != null &&
                AppSession.getInstance().getSearchFilters().getSearchMode() != null && !"".equals(AppSession.getInstance().getSearchFilters().getSearchMode().trim()))
            request.setSearchFields(AppSession.getInstance().getSearchFilters().getSearchMode());

        if (request.getAndOrExact() == null || "".equals(request.getAndOrExact().trim()))
            request.setAndOrExact("O");

        // The date range is applied before the headers; the two touch different fields, so the
        // order does not change the result.
        applyDateRange(request);
        applySearchHeaders(context, request, false);

        request.setDebugData("Filtered Search");

        return request;
    }

    /**
     * Applies the date range settings to a search request.
     */
    private static void applyDateRange(SearchRequest searchRequest) {
        // Turns the session's search period into a period label and a negative day offset. Without
        // filters, or with a blank period, it falls back to seven days.
        if (searchRequest == null) {
            return;
        }
        if (AppSession.getInstance().getSearchFilters() != null && AppSession.getInstance().getSearchFilters().getSearchPeriod() != null && !"".equals(AppSession.getInstance().getSearchFilters().getSearchPeriod().trim())) {
            // The switch matches exact upper-case labels, so "day" in lower case goes to the
            // default branch and, not being numeric, becomes seven days.
            switch (AppSession.getInstance().getSearchFilters().getSearchPeriod()) {
                case "DAY": {
                    searchRequest.setSearchPeriod("DAY");
                    // Named periods map to fixed offsets: DAY is -1, MONTH is -30 and YEAR is
                    // -365.
                    searchRequest.setSinceDaysAgo(1 * -1);
                }
                break;
                case "MONTH":
                    searchRequest.setSearchPeriod("MONTH");
                    searchRequest.setSinceDaysAgo(30 * -1);
                    break;
                case "YEAR":
                    searchRequest.setSearchPeriod("YEAR");
                    searchRequest.setSinceDaysAgo(365 * -1);
                    break;
                default:
                    String period = AppSession.getInstance().getSearchFilters().getSearchPeriod();

                    // A numeric period is a number of days
                    if (period != null && NumberUtils.isNumeric(period.trim())) {
                        searchRequest.setSearchPeriod(period.trim());
                        searchRequest.setSinceDaysAgo(Integer.valueOf(period.trim()) * -1);
                    } else {
                        searchRequest.setSearchPeriod(String.valueOf(7));

                        searchRequest.setSinceDaysAgo(7 * -1);
                    }
                    break;
            }
            return;
        }
        searchRequest.setSearchPeriod(String.valueOf(7));
        searchRequest.setSinceDaysAgo(7 * -1);
    }

    /**
     * Builds a request for the offices list.
     */
    public static HttpRequestBase createOfficesRequest(Context context, Object tag) {
        // Offices request whose tag is any object the caller supplies, passed through unchanged.
        String finalServiceUrl = ServiceModeManager.getServiceUrl(context)
                + "vosAPI/"
                + getVosApiName(context)
                + "/offices";

        HttpRequestBase httpRequestBase = createBaseRequest(context);
        UrlConfig config = new UrlConfig(
                finalServiceUrl,
                30000,
                25000);
        httpRequestBase.setConfig(config);
        httpRequestBase.setTag(tag);
        return httpRequestBase;
    }

    /**
     * Builds the application submission request for a job posting.
     */
    public static SerializableIdRequest createJobApplicationRequest(Context context, JobListing jobListing) {
        SerializableIdRequest httpRequestBase = new SerializableIdRequest();
        applyCommonHeaders(context, httpRequestBase);
        // A null listing id leaves an empty segment, giving ".../jobs/vos//application".
        httpRequestBase.setConfig(new UrlConfig(ServiceModeManager.getServiceUrl(context) + "vosAPI/" + getVosApiName(context) + "/jobs/vos/" + (jobListing.getId() != null ? jobListing.getId() : "")
                + "/application",
                30000,
                25000));

        // The typed id is set only when the trimmed id is numeric; otherwise the id field keeps
        // whatever value SerializableIdRequest starts with.
        if (jobListing.getId() != null && NumberUtils.isNumeric(jobListing.getId().trim()))
            httpRequestBase.setId(Integer.valueOf(jobListing.getId().trim()));

        return httpRequestBase;
    }

    /**
     * Builds a request for retrieving a list of posts based on the post type.
     */
    public static HttpRequestBase createPostListRequest(Context context, int type) {
        // Type 1 targets quick registration, type 2 the employer post list, and any other type
        // leaves the URL as an empty string.
        String serviceUrl = "";

        if (type == 1) {
            serviceUrl = ServiceModeManager.getServiceUrl(context) + "vosAPI/" + getVosApiName(context) + "/Registration/Quick";
        } else if (type == 2) {
            serviceUrl = ServiceModeManager.getServiceUrl(context) + "vosAPI/" + getVosApiName(context) + "/employer/post-list";
        }

        // The request gets a null tag, empty debug data and the null isProfileImage timeouts
        // (60000 and 30000).
        return createPostRequest(context, serviceUrl, null, "", null);
    }

    /**
     * Internal helper to create a newly configured HttpRequestBase.
     */
    private static HttpRequestBase newUrlRequest(Context context, String finalServiceUrl) {
        // The usual request: common headers plus the 30000 and 25000 timeout pair used by most
        // endpoints here.
        HttpRequestBase request = createBaseRequest(context);

        UrlConfig config = new UrlConfig(
                finalServiceUrl,
                30000,
                25000);
        request.setConfig(config);
        return request;
    }


    public static HttpRequestBase createSearchTypeRequest(Context context, int type) {
        String serviceUrl = "";

        // Type 1 selects match-search, 2 crowd-search and 3 ladder-search; every other value, 0
        // and negatives included, selects verify-ind.
        switch (type) {
            case 1: {
                serviceUrl = ServiceModeManager.getServiceUrl(context) + "vosAPI/" + getVosApiName(context) + "/jobs/match-search";
            }
            break;
            case 2: {
                serviceUrl = ServiceModeManager.getServiceUrl(context) + "vosAPI/" + getVosApiName(context) + "/jobs/crowd-search";
            }
            break;
            case 3: {
                serviceUrl = ServiceModeManager.getServiceUrl(context) + "vosAPI/" + getVosApiName(context) + "/jobs/ladder-search";
            }
            break;
            default: {
                serviceUrl = ServiceModeManager.getServiceUrl(context) + "vosAPI/" + getVosApiName(context) + "/jobs/verify-ind";
            }
            break;
        }

        return newUrlRequest(context, serviceUrl);
    }

    /**
     * General builder for posted payloads, used by the quick-registration and post-list builders.
     * The URL is used as given, with no base URL or site code added.
     */
    public static HttpRequestBase createPostRequest(Context context, String serviceUrl, Object tag, String debugData, Boolean isProfileImage) {

        HttpRequestBase request = new HttpRequestBase();
        applyCommonHeaders(context, request);

        String finalServiceUrl = serviceUrl;

        // Null debug data becomes an empty string.
        request.setDebugData(debugData == null ? "" : debugData);

        // The timeouts depend on isProfileImage: null gives 60000 and 30000, true gives 20000 and
        // 10000, and false gives 40000 and 20000.
        int connectTimeout = (isProfileImage == null) ? 60000 : (isProfileImage ? 20000 : 40000);
        int readTimeout = (isProfileImage == null) ? 30000 : (isProfileImage ? 10000 : 20000);

        UrlConfig config = new UrlConfig(
                finalServiceUrl,
                connectTimeout,
                readTimeout);

        request.setConfig(config);
        // The tag is stored as given, null included.
        request.setTag(tag);
        return request;
    }

    public static HttpRequestBase createSosaDetailsRequest(Context context, String tag) {
        // SOSA details: the caller's tag is attached to a request built by newRequestWithUrl.
        HttpRequestBase request = newRequestWithUrl(context, ServiceModeManager.getServiceUrl(context) + "vosAPI/" + getVosApiName(context) + "/application/SOSA-Details");
        request.setTag(tag);
        return request;
    }

    public static EnabledOnlyRequest createCoverLettersRequest(Context context) {
        EnabledOnlyRequest httpRequestBase = new EnabledOnlyRequest();
        applyCommonHeaders(context, httpRequestBase);
        // enabledOnly is sent both as a query parameter and as a typed field on the request.
        httpRequestBase.setConfig(new UrlConfig(ServiceModeManager.getServiceUrl(context) + "vosAPI/" + getVosApiName(context) + "/communications/cover-letters?enabledOnly=true",
                30000,
                25000));

        httpRequestBase.setEnabledOnly(true);

        return httpRequestBase;
    }

    public static HttpRequestBase createSosaApplicationRequest(Context context, int jobId, int applicationId) {
        // Both ids are joined into the path as ints; for example, jobId 7 and applicationId 3 give
        // ".../job/7/application/SOSA-Details/3".
        return newRequestWithUrl(context, ServiceModeManager.getServiceUrl(context) + "vosAPI/" + getVosApiName(context) + "/job/" + jobId + "/application/SOSA-Details/" + applicationId);
    }

    /**
     * Builds the information request for a specific cover letter template.
     */
    public static TemplateRequest createCoverLetterRequest(Context context, String subject, String body, int id) {
        // Cover letter template save: subject goes into the name field, and body and id into their
        // own typed fields.
        TemplateRequest httpRequestBase = new TemplateRequest();
        applyCommonHeaders(context, httpRequestBase);
        httpRequestBase.setConfig(new UrlConfig(ServiceModeManager.getServiceUrl(context) + "vosAPI/" + getVosApiName(context) + "/communications/cover-letters",
                30000,
                25000));

        httpRequestBase.setBody(body);
        httpRequestBase.setName(subject);
        httpRequestBase.setId(id);

        return httpRequestBase;
    }

    public static HttpRequestBase createSosaHeaderRequest(Context context) {
        // This path ends in a slash, unlike the SOSA details path.
        return newRequestWithUrl(context, ServiceModeManager.getServiceUrl(context) + "vosAPI/" + getVosApiName(context) + "/application/SOSA-Header/");
    }

    /**
     * Type 41 posts to favorites and every other type to recent-jobs; the posting's payload
     * becomes the tag.
     */
    public static BaseHttpRequest createConnectionRequest(Context context, int type, JobPosting inJob) {

        BaseHttpRequest baseHttpRequest = createJobRequest(context, inJob);
        // The job id is set again from the posting after createJobRequest, so the request always
        // holds inJob's id as given.
        baseHttpRequest.setJobId(inJob.getId());
        baseHttpRequest.setTag(inJob.getPayload());

        // Here the path reads source and id straight from inJob, and a null value gives an empty
        // segment.
        String serviceUrl = ServiceModeManager.getServiceUrl(context) + "vosAPI/" + getVosApiName(context) + ((type == 41) ? "/jobs/favorites/" : "/jobs/recent-jobs/") + (inJob.getSource() != null ? inJob.getSource() : "")
                + "/" + (inJob.getId() != null ? inJob.getId() : "");
        baseHttpRequest.setConfig(new UrlConfig(serviceUrl,
                30000,
                25000));

        DebugLog.getInstance().logDebug("SACT", "CSJH --- connectionRequest" + baseHttpRequest.toString());
        return baseHttpRequest;
    }

    /**
     * Builds a request to update the resume template.
     */
    public static HttpRequestBase createResumeTemplateRequest(Context context, ResumeTemplate updatedTemplate, int resumeId) {
        HttpRequestBase request = newUrlRequest(context, ServiceModeManager.getServiceUrl(context) + "vosAPI/" + getVosApiName(context) + "/individual/resume-update/" + resumeId + "/restemplate");
        // A template id greater than zero is labelled as an update and any other id as a create.
        // The path always uses resume-update with the resume id.
        request.setDebugData(updatedTemplate.getId() > 0 ? "Update Resume Template" : "Create Resume Template");
        // Request source 11 marks a template save; the template travels as JSON in the tag.
        request.setRequestSource(11);

        String tag = ResumeTemplate.toJson(updatedTemplate);

        request.setTag(tag);

        return request;
    }

    /**
     * Builds a request for a message, with the status appended to the path in lower case.
     */
    public static HttpRequestBase createMessageDetailRequest(Context context, int inMsgId, String status) {

        // The status is lower-cased with the US locale, so "READ" becomes "read"; a null status
        // leaves the path ending in a slash after the message id.
        String serviceUrl = ServiceModeManager.getServiceUrl(context) + "vosAPI/" + getVosApiName(context) + "/communications/messages/" + inMsgId + "/" + (status != null ? status.toLowerCase(Locale.US) : "");

        HttpRequestBase httpRequestBase = createBaseRequest(context);

        httpRequestBase.setConfig(new UrlConfig(serviceUrl, 30000, 25000));
        return httpRequestBase;
    }

    /**
     * Builds a request for the weekly certification.
     */
    public static HttpRequestBase createWeeklyCertRequest(Context context) {
        // Weekly certification needs only the common headers and the URL.
        return newUrlRequest(context, ServiceModeManager.getServiceUrl(context) + "vosAPI/" + getVosApiName(context) + "/individual/weekly-cert");
    }

    /**
     * Builds a job request carrying the posting's id and source.
     */
    private static BaseHttpRequest createJobRequest(Context context, JobPosting inJob) {
        BaseHttpRequest httpRequest = new BaseHttpRequest();
        applyCommonHeaders(context, httpRequest);
        // The trimmed posting id is used as debug data, and a null id gives an empty string.
        httpRequest.setDebugData(inJob.getId() != null ? inJob.getId().trim() : "");

        httpRequest.setSource(inJob.getSource() != null ? inJob.getSource() : "");
        // fromJobPosting runs last, so any field it sets wins over the values set above. The
        // builders that read getJobId and getSource rely on what it stores.
        httpRequest.fromJobPosting(inJob);

        return httpRequest;
    }


    /**
     * Shared header step used by almost every builder here. It passes the account's session id as
     * is, null included, whereas applySearchHeaders turns a null id into an empty string.
     */
    public static void applyCommonHeaders(Context context, HttpRequestBase httpRequest) {
        Account userInfo = ResourceHelper.SessionPrefs.getUserInfo(context);
        httpRequest.setAppName(ResourceHelper.getSafeString(context, StringIds.appName));
        httpRequest.setSessionId(userInfo != null ? userInfo.getSessionId() : "");
        httpRequest.setSiteCode(getVosApiName(context));
        // The coordinates are the session's default location, the same value applySearchHeaders
        // uses.
        httpRequest.setCoordinates(AppSession.getInstance().getDefaultGeo());
    }


    /**
     * Feedback request: the content fields are set first, then the common headers and the client
     * headers, then the URL.
     */
    public static FeedbackRequest createFeedbackRequest(Context context, String userEmail, String category, String comment, boolean replyRequested) {
        FeedbackRequest centralRequest = new FeedbackRequest();

        centralRequest.setCategory(category);
        centralRequest.setComment(comment);
        centralRequest.setReplyRequested(replyRequested);
        centralRequest.setUserEmail(userEmail);

        applyCommonHeaders(context, centralRequest);
        applyClientHeaders(context, centralRequest);

        String serviceUrl = ServiceModeManager.getServiceUrl(context) + "vosAPI/" + getVosApiName(context) + "/feedback";

        centralRequest.setConfig(new UrlConfig(serviceUrl,
                30000, 25000));

        return centralRequest;
    }

    /**
     * Adds client details shared by the feedback and authentication requests: app version, trimmed
     * device description, language and advertising id.
     */
    private static void applyClientHeaders(Context context, ClientInfoRequest request) {
        request.setClientVersion(DeviceInfoUtils.getAppVersion(context));
        request.setDeviceType(DeviceInfoUtils.getDeviceDescription().trim());
        // The language is "es" when the app runs in Spanish and "en" in every other case.
        request.setLanguage(LanguageUtils.isSpanish() ? "es" : "en");
        request.setDeviceId(DeviceInfoUtils.getAdvertisingId(context));
    }


    /**
     * Job update request. The URL is built from the source and job id that fromJobPosting stored,
     * before setJobId at 952 runs.
     */
    public static BaseHttpRequest createJobUpdateRequest(Context context, JobPosting inJob) {

        BaseHttpRequest baseHttpRequest = createJobRequest(context, inJob);
        baseHttpRequest.setSystemResource(inJob.isSystemResource());
        String serviceUrl = ServiceModeManager.getServiceUrl(context)
                + "vosAPI/"
                + getVosApiName(context)
                + "/jobs/"
                + (baseHttpRequest.getSource() != null ? baseHttpRequest.getSource() : "")
                + "/"
                + (baseHttpRequest.getJobId() != null ? baseHttpRequest.getJobId() : "");

        baseHttpRequest.setConfig(new UrlConfig(serviceUrl,
                30000, 25000));

        // The posting's post status is carried in the page count field.
        baseHttpRequest.setPageCount(inJob.getPostStatus());
        baseHttpRequest.setJobId(inJob.getId());
        // enabled mirrors the posting's favorite flag, and systemResource was copied from the
        // posting above.
        baseHttpRequest.setEnabled(inJob.isFavorite());

        return baseHttpRequest;
    }

    /**
     * Both lists are cleared first, then filled from the first filter that applies. The order is:
     * a complete military (MOC) selection with a numeric code, then selected O*NET occupations
     * with a non-blank code list, then SOC filters with at least one complete entry. With none of
     * these, both lists stay empty.
     */
    private static void applyOnetSocs(SearchRequest searchRequest) {
        if (searchRequest != null && AppSession.getInstance().getSearchFilters() != null) {
            searchRequest.setSocGroupList("");
            searchRequest.setOnetCodeList("");
            if (AppSession.getInstance().getSearchFilters().getMocSelectionData() != null
                    && AppSession.getInstance().getSearchFilters().getMocSelectionData().isComplete()
                    && NumberUtils.isNumeric(AppSession.getInstance().getSearchFilters().getMocSelectionData().getData().trim())) {
                // A usable military selection goes into the O*NET list and ends the method, so no
                // later filter is looked at.
                searchRequest.setOnetCodeList(AppSession.getInstance().getSearchFilters().getMocSelectionData().getData().trim());
                return;
            }
            if (AppSession.getInstance().getSearchFilters().getOccSelectionData() != null
                    && AppSession.getInstance().getSearchFilters().getOccSelectionData().hasOnets()) {
                // If the occupation codes are blank, the method goes on to the SOC check with that
                // blank value still in the O*NET list.
                searchRequest.setOnetCodeList(AppSession.getInstance().getSearchFilters().getOccSelectionData().getOnetCodes());
                if (searchRequest.getOnetCodeList() != null && !"".equals(searchRequest.getOnetCodeList().trim())) {
                    return;
                }
            }
            if (AppSession.getInstance().getSearchFilters().getSocSelectionData() != null
                    && AppSession.getInstance().getSearchFilters().getSocSelectionData().hasFilters()
                    && AppSession.getInstance().getSearchFilters().getSocSelectionData().countSelected() > 0) {
                searchRequest.setSocGroupList(AppSession.getInstance().getSearchFilters().getSocSelectionData().joinFilterNames());
                // Once SOC filters apply, the O*NET list is cleared again, so only the SOC group
                // list is sent.
                searchRequest.setOnetCodeList("");
            }
            DebugLog.getInstance().logDebug("SA", "setOnetSocs --- final request:" + searchRequest.toString());
        }
    }

    /**
     * Builds the same job URL shape as createJobUpdateRequest, but setJobId runs before the URL is
     * built, so the path uses the posting's id exactly as given.
     */
    public static BaseHttpRequest createJobApplyRequest2(Context context, JobPosting inJob) {
        BaseHttpRequest baseHttpRequest = createJobRequest(context, inJob);
        baseHttpRequest.setEnabled(inJob.isFavorite());
        baseHttpRequest.setJobId(inJob.getId());
        baseHttpRequest.setSystemResource(inJob.isSystemResource());
        String serviceUrl =
                ServiceModeManager.getServiceUrl(context)
                        + "vosAPI/" + getVosApiName(context)
                        + "/jobs/"
                        + (baseHttpRequest.getSource() != null ? baseHttpRequest.getSource() : "")
                        + "/"
                        + (baseHttpRequest.getJobId() != null ? baseHttpRequest.getJobId() : "");

        baseHttpRequest.setConfig(new UrlConfig(serviceUrl,
                30000, 25000));

        return baseHttpRequest;
    }

    /**
     * Builds a request to submit authentication details.
     *
     * @return Authentication {@link RegistrationRequest} targeting the VOS API.
     */
    private static RegistrationRequest createAuthRequest(Context context) {

        // Authentication request: common and client headers, then the authentication URL;
        // createSplashRequest adds the credentials and stamps.
        RegistrationRequest request = new RegistrationRequest();
        String serviceUrl = ServiceModeManager.getServiceUrl(context)
                + "vosAPI/"
                + getVosApiName(context)
                + "/authentication";

        applyCommonHeaders(context, request);

        applyClientHeaders(context, request);

        request.setConfig(new UrlConfig(
                serviceUrl,
                30000,
                25000));

        return request;
    }


    public static SourcedIdRequest createJobDetailRequest(Context context, JobListing inJob) {

        SourcedIdRequest httpRequestBase = new SourcedIdRequest();
        applyCommonHeaders(context, httpRequestBase);

        // Path shape is ".../jobs/{source}/{id}/application", and a null source or id leaves that
        // segment empty.
        httpRequestBase.setConfig(new UrlConfig(ServiceModeManager.getServiceUrl(context) + "vosAPI/" + getVosApiName(context) + "/jobs/" + (inJob.getSource() != null ? inJob.getSource() : "") + "/" + (inJob.getId() != null ? inJob.getId() : "")
                + "/application",
                30000,
                25000));

        // The typed id is set only for a numeric trimmed id; the source is always set, and a null
        // source becomes an empty string.
        if (inJob.getId() != null && NumberUtils.isNumeric(inJob.getId().trim()))
            httpRequestBase.setId(Integer.valueOf(inJob.getId().trim()));

        httpRequestBase.setSource(inJob.getSource() != null ? inJob.getSource() : "");

        return httpRequestBase;
    }


    /**
     * Builds the post monitoring request.
     */
    public static HttpRequestBase createPostMonitoringRequest(Context context) {
        // Post monitoring uses the shorter 15000 second timeout and is marked as a registered-user
        // call.
        String siteCode = getVosApiName(context);
        String serviceUrl = ServiceModeManager.getServiceUrl(context)
                + "vosAPI/"
                + siteCode
                + "/jobs/post-monitoring";

        HttpRequestBase request = createBaseRequest(context);
        request.setRegisteredUser(true);

        UrlConfig config = new UrlConfig(
                serviceUrl,
                30000,
                15000);

        request.setConfig(config);
        return request;
    }


    public static HttpRequestBase createSalaryInputRequest(Context context, String desiredSalary, int type) {

        String siteCode = getVosApiName(context);
        // Type 1 selects geo-input and every other type salary-input; desiredSalary travels as the
        // tag for both.
        String serviceUrl = ServiceModeManager.getServiceUrl(context)
                + "vosAPI/"
                + siteCode
                + (type == 1 ? "/jobs/geo-input" : "/jobs/salary-input");
        HttpRequestBase request = newUrlRequest(context, serviceUrl);
        request.setTag(desiredSalary);

        return request;
    }

    /**
     * Builds a request for retrieving configuration information.
     *
     * @return {@link DeviceHttpRequest} for configuration data.
     */
    public static DeviceHttpRequest createConfigRequest(Context context, String clientVersion) {

        // Configuration request: common headers plus device description and advertising id, and
        // the client version kept as debug data.
        DeviceHttpRequest homeRequest = new DeviceHttpRequest();
        applyCommonHeaders(context, homeRequest);

        String siteCode = getVosApiName(context);
        String serviceUrl = ServiceModeManager.getServiceUrl(context) + "vosAPI/" + siteCode + "/configuration";

        homeRequest.setConfig(new UrlConfig(
                serviceUrl,
                30000,
                15000));

        // A null client version becomes an empty string.
        homeRequest.setDebugData(clientVersion == null ? "" : clientVersion);

        homeRequest.setDeviceType(DeviceInfoUtils.getDeviceDescription().trim());
        homeRequest.setDeviceId(DeviceInfoUtils.getAdvertisingId(context));
        DebugLog.getInstance().logDebug("SACT", "GRACR --- request:" + homeRequest.toString());
        return homeRequest;
    }


    public static HttpRequestBase createMessageReplyRequest(Context context, int msgId, String body, boolean readReceiptRequested, boolean isDraft) {
        // Reply to a message; msgId is the path segment before "/reply".
        String serviceUrl = ServiceModeManager.getServiceUrl(context) + "vosAPI/" + getVosApiName(context) + "/communications/messages/" + msgId + "/reply";
        HttpRequestBase request = createBaseRequest(context);
        request.setConfig(new UrlConfig(serviceUrl, 30000, 25000));

        // Attachments come from the shared AttachmentRegistry, so whatever is registered when this
        // runs is sent with the reply.
        ArrayList<Attachment> attachments = AttachmentRegistry.getInstance().getRecords();

        // The JSON is built by hand. The body is escaped, and HasAttachment is true only for a
        // non-null, non-empty attachment list.
        String tag =
                "{\"MessageBody\":" + "\"" + JsonEscaper.escape(body, true) + "\"" + ","
                        + "\"IsDraft\":" + isDraft + ","
                        + "\"ReadReceiptRequested\":" + readReceiptRequested + ","
                        + "\"HasAttachment\":" + (attachments != null && attachments.size() > 0) + ","
                        + "\"Attachment\":" + Attachment.toJsonArray(attachments)
                        + "}";

        request.setTag(tag);
        // Request source 2 marks a draft and 0 a send, the same codes createMessageListRequest
        // uses for the draft and inbox folders.
        request.setRequestSource(isDraft ? 2 : 0);
        return request;
    }


    public static HttpRequestBase createUploadedResumeRequest(Context context, Attachment attachment) {

        // Uploaded resume: the title is the attachment's path, escaped, and a null path gives an
        // empty title.
        HttpRequestBase baseHttpRequest = new HttpRequestBase();

        applyCommonHeaders(context, baseHttpRequest);
        String siteCode = getVosApiName(context);
        String serviceUrl = ServiceModeManager.getServiceUrl(context)
                + "vosAPI/" + siteCode + "/individual/resume-insert-uploaded";
        baseHttpRequest.setConfig(new UrlConfig(serviceUrl, 30000, 25000));

        // Access is written as 1 or 0, and the file itself is the attachment's own JSON.
        String tag = "{\"ResumeTitle\":" + "\"" + JsonEscaper.escape(attachment.getPath() != null ? attachment.getPath() : "") + "\"" + ","
                + "\"Access\":" + (attachment.isAccessible() ? "1" : "0") + ","
                + "\"UploadedResumeFile\":" + attachment.toJson()
                + "}";

        baseHttpRequest.setTag(tag);
        return baseHttpRequest;
    }


    public static HttpRequestBase createScanCardRequest(Context context) {
        // Scan card needs only the common headers and the URL.
        return newUrlRequest(context, ServiceModeManager.getServiceUrl(context) + "vosAPI/" + getVosApiName(context) + "/scancard/add");
    }


    /***
     * Builds a request to create a message.
     */
    public static HttpRequestBase createMessageRequest(Context context, boolean readReceiptRequested, boolean isDraft, String... fields) {

        String serviceUrl = ServiceModeManager.getServiceUrl(context) + "vosAPI/" + getVosApiName(context) + "/communications/messages";
        HttpRequestBase request = createBaseRequest(context);
        request.setConfig(new UrlConfig(serviceUrl, 30000, 25000));

        // The fields are read by position: recipient id, recipient name, subject, body and sender
        // email. A missing or null entry becomes an empty string; for example, two fields give an
        // empty subject, body and sender email.
        String recipientId = (fields == null || fields.length <= 0 || fields[0] == null) ? "" : fields[0];
        String recipientName = (fields == null || fields.length <= 1 || fields[1] == null) ? "" : fields[1];
        String subject = (fields == null || fields.length <= 2 || fields[2] == null) ? "" : fields[2];
        String body = (fields == null || fields.length <= 3 || fields[3] == null) ? "" : fields[3];
        String fromEmail = (fields == null || fields.length <= 4 || fields[4] == null) ? "" : fields[4];
        // Attachments come from the shared registry, as in createMessageReplyRequest.
        ArrayList<Attachment> attachments = AttachmentRegistry.getInstance().getRecords();

        // Recipient name, subject and body go through JsonEscaper, and the recipient id and sender
        // email are placed in the JSON as given.
        String tag =
                "{\"RecipientID\":" + "\"" + recipientId + "\"" + ","
                        + "\"RecipientName\":" + "\"" + JsonEscaper.escape(recipientName, true) + "\"" + ","
                        + "\"Subject\":" + "\"" + JsonEscaper.escape(subject, true) + "\"" + ","
                        + "\"FromEmailAddress\":" + "\"" + fromEmail + "\"" + ","
                        + "\"MessageBody\":" + "\"" + JsonEscaper.escape(body, true) + "\"" + ","
                        + "\"IsDraft\":" + isDraft + ","
                        + "\"ReadReceiptRequested\":" + readReceiptRequested + ","
                        + "\"HasAttachment\":" + (attachments != null && attachments.size() > 0) + ","
                        + "\"Attachment\":" + Attachment.toJsonArray(attachments)
                        + "}";

        request.setTag(tag);
        request.setRequestSource(isDraft ? 2 : 0);
        return request;
    }


    public static HttpRequestBase createNearestOfficesRequest(Context context, String zipCode) {
        HttpRequestBase httpRequestBase = createBaseRequest(context);
        // A null or blank zip code becomes "-1" in the path; any other value is used untrimmed.
        String serviceUrl = ServiceModeManager.getServiceUrl(context) + "vosAPI/" + getVosApiName(context) + "/offices/nearest/" + (zipCode == null || "".equals(zipCode.trim()) ? "-1" : zipCode);
        httpRequestBase.setConfig(new UrlConfig(serviceUrl, 30000, 25000));

        return httpRequestBase;
    }


    public static JobApplyRequest createApplicationSubmitRequest(Context context, JobDetailResponse inApplicationData, int resumeId) {
        JobApplyRequest httpRequestBase = new JobApplyRequest();
        applyCommonHeaders(context, httpRequestBase);
        // Null application data gives -1 both in the path and in the id field, so the two always
        // agree.
        httpRequestBase.setConfig(new UrlConfig(ServiceModeManager.getServiceUrl(context) + "vosAPI/" + getVosApiName(context) + "/jobs/vos/" + (inApplicationData != null ? inApplicationData.getId() : -1)
                + "/application",
                30000,
                25000));
        httpRequestBase.setId(inApplicationData != null ? inApplicationData.getId() : -1);
        // The chosen resume id travels as a typed field, not in the URL.
        httpRequestBase.setResumeId(resumeId);
        return httpRequestBase;
    }


    public static JobOrderRequest createResumesByJobRequest(Context context, int iJobOrderId) {

        // The job order id is sent both as the jobOrderID query parameter and as a typed field on
        // the JobOrderRequest.
        String finalServiceUrl = ServiceModeManager.getServiceUrl(context)
                + "vosAPI/"
                + getVosApiName(context)
                + "/individual/resumes?jobOrderID="
                + iJobOrderId;

        JobOrderRequest httpRequestBase = new JobOrderRequest();
        applyCommonHeaders(context, httpRequestBase);
        httpRequestBase.setConfig(new UrlConfig(
                finalServiceUrl,
                30000,
                25000));

        httpRequestBase.setJobOrderId(iJobOrderId);

        return httpRequestBase;
    }
}
