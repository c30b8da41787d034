/*
 * Turns stored user data into search inputs. createRequest maps a report entry onto a new
 * SearchRequest with fixed defaults; buildUserProfileJson reads the session's search selection
 * into a one-key JSON string holding either the salary range or the zip code; fillFromSelection
 * rewrites the location of the session's search selection from a previous search response. The two
 * static methods share state only through AppSession's current search selection, which
 * fillFromSelection updates in place or replaces.
 */
package app.jobsearch.filter;

import android.content.Context;

import app.StringIds;
import app.core.util.NumberUtils;
import app.core.util.AppSession;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.http.request.SearchRequest;
import app.job.model.JobPosting;
import app.net.response.ReportResponse;
import app.search.response.JobSearchResponse;

import java.util.Locale;

/**
 * Builds search requests and search selections.
 */
public class SearchRequestBuilder {

    /**
     * Provides a SearchRequest built from a report entry.
     *
     * @param context
     *            the application context
     * @param userReportEngineEntry
     *            the job posting report engine entry
     * @return the search request
     */
    public SearchRequest createRequest(Context context, ReportResponse userReportEngineEntry) {

        // Null report values become empty strings, so the later checks and setters never see null
        // from the report.
        String onet_codes = "";
        String zip = "";
        String state = "";

        if (userReportEngineEntry.getReport().getOnetCodes() != null) {
            onet_codes = userReportEngineEntry.getReport().getOnetCodes();
        }

        if (userReportEngineEntry.getReport().getZip() != null) {
            zip = userReportEngineEntry.getReport().getZip();
        }

        if (userReportEngineEntry.getReport().getState() != null) {
            state = userReportEngineEntry.getReport().getState();
        }

        SearchRequest request = new SearchRequest();
        request.setKeywords(ResourceHelper.getSafeString(context, StringIds.DEFAULT_KEYWORDS));
        // The onet_codes list is only set when both the codes and the zip are non-blank after
        // trimming; otherwise the request goes out with keywords and location only.
        if (onet_codes != null && !("".equals(onet_codes.trim())) && zip != null && !("".equals(zip.trim()))) {
            request.setOnetCodeList(onet_codes);
        }
        // Radius has a floor of 5: a report radius of 3 gives 5, while 25 stays 25.
        request.setRadius(userReportEngineEntry.getReport().getRadius() >= 5 ? userReportEngineEntry.getReport().getRadius() : 5);
        // Search area and the since-days window are constants and are not taken from the report.
        request.setSearchArea(3);
        request.setSinceDaysAgo(365);
        // An empty state falls back to the default state string resource; a non-empty report state
        // is passed on unchanged.
        request.setState((state != null && !("".equals(state))) ? state : ResourceHelper.getSafeString(context, StringIds.DEFAULT_STATE));
        request.setZip(zip != null ? zip : "");

        return request;
    }

    /**
     * Returns a JSON profile entry with either the salary range or the zip code.
     *
     * @param usePersistence
     *            true for the salary range entry, false for the zip code entry
     * @return String containing JSON arguments, null for a non-numeric salary range
     *         or an empty string when no zip code is set
     */
    public static String buildUserProfileJson(boolean usePersistence) {
        String json;
        String strSalaryRange = "";
        // With persistence, the session's salary range is turned into a two-character code;
        // without a session selection it starts as an empty string, which is not numeric and gives
        // null.
        if (usePersistence == true) {
            if (AppSession.getSession().getSearchSelection() != null) {
                strSalaryRange = AppSession.getSession().getSearchSelection().getSalaryRange();
            }

            if (NumberUtils.isNumeric(strSalaryRange.trim())) {
                int salaryRange = Integer.valueOf(strSalaryRange.trim());

                // Values 1 to 4 are zero-padded as they are, so 3 gives "03"; zero and anything
                // above 100 take the "00" branch.
                if (salaryRange > 0 && salaryRange <= 100) {
                    if (salaryRange < 5) {
                        strSalaryRange = "0" + salaryRange;
                    } else {
                        // Convert to a 1-20 range
                        salaryRange = salaryRange/5;
                        // Integer division maps 5..100 onto 1..20: 37 becomes 7 and then "07", 50
                        // becomes 10 and stays "10", 100 becomes 20.
                        if (salaryRange >= 10) {
                            strSalaryRange = String.valueOf(salaryRange);
                        } else {
                            strSalaryRange = "0" + salaryRange;
                        }
                    }
                } else {
                    // Set range to '00' if out of range
                    strSalaryRange = "00";
                }
                DebugLog.getInstance().logDebug("SA", "updateRegisteredUserSystemEntry --- " + "strSalaryRange:" + strSalaryRange);
                // The result is built by string concatenation, for example {"SalaryRange":"07"}.
                json = "{\"SalaryRange\":\"" + strSalaryRange.trim() + "\"}";
            } else {
                // A non-numeric range gives null, while a missing zip gives an empty string, so
                // callers see two different markers for missing data.
                json = null;
            }
        } else {
            String strZipCode = "";
            // The zip branch needs a session selection whose zip code is non-blank after trimming;
            // otherwise it returns an empty string at once.
            if (AppSession.getSession().getSearchSelection() != null && AppSession.getSession().getSearchSelection().getZipCode() != null &&
                "".equals(AppSession.getSession().getSearchSelection().getZipCode().trim()) == false) {
                if (AppSession.getSession().getSearchSelection().getZipCode() != null) {
                    strZipCode = AppSession.getSession().getSearchSelection().getZipCode().trim();
                }
                // Produces {"ZipCode":"..."} holding the trimmed zip code.
                json = "{\"ZipCode\":\"" + strZipCode + "\"}";
            } else {
                return "";
            }
        }
        return json;
    }

    /**
     * Overwrite the existing selection for a new request.
     *
     * @param mContext
     *            the application context
     * @param jobSearchResponse
     *            the server response from a previous request
     */
    public static void fillFromSelection(Context mContext, JobSearchResponse jobSearchResponse) {
        // Reusing the session's selection keeps the fields this method doesn't touch, such as
        // keywords and radius; a new selection with empty keywords is used when the session has
        // none.
        SearchSelection searchSelection = AppSession.getSession().getSearchSelection() != null
                ? AppSession.getSession().getSearchSelection()
                : new SearchSelection("");
        // The source is the first non-null posting in result order; null entries are skipped.
        JobPosting firstPosting = null;
        if (jobSearchResponse != null && jobSearchResponse.getResults() != null && jobSearchResponse.getResults().size() > 0) {
            for (JobPosting jobPosting : jobSearchResponse.getResults()) {
                if (jobPosting != null) {
                    firstPosting = jobPosting;
                    break;
                }
            }
        }
        // Location comes from one of three sources in priority order: the first posting, then the
        // request location when hasLocationForSearchArea is true, then the default string
        // resources.
        if (firstPosting != null) {
            // Use the first result's data for the new request
            searchSelection.setCity(firstPosting.getCity() != null ? firstPosting.getCity() : "");
            // Postings supply no county here, so county is cleared.
            searchSelection.setCounty("");
            searchSelection.setState(firstPosting.getState() != null ? firstPosting.getState() : "");
            searchSelection.setZip(firstPosting.getZip() != null ? firstPosting.getZip() : "");
            // The state proper name is only set when the state equals the default state ignoring
            // case and surrounding spaces, so " ab" and "AB" match; otherwise the proper name
            // already in the selection is left as it was.
            if (firstPosting.getState() != null && !"".equals(firstPosting.getState()) && 
                    ResourceHelper.getSafeString(mContext, StringIds.DEFAULT_STATE).toLowerCase(Locale.US).trim().
                    equals(firstPosting.getState().toLowerCase(Locale.US).trim())) {
                searchSelection.setStateProperName(ResourceHelper.getSafeString(mContext, StringIds.DEFAULT_STATE_PROPER_NAME));
            }
        } else {
            if (jobSearchResponse != null && jobSearchResponse.getRequest() != null && jobSearchResponse.getRequest().hasLocationForSearchArea()) {
                // Use the location specified in the server request for the new request
                searchSelection.setCity(jobSearchResponse.getRequest().getCity() != null ? jobSearchResponse.getRequest().getCity() : "");
                searchSelection.setCounty(jobSearchResponse.getRequest().getCounty() != null ? jobSearchResponse.getRequest().getCounty() : "");
                searchSelection.setState(jobSearchResponse.getRequest().getState() != null ? jobSearchResponse.getRequest().getState() : "");
                searchSelection.setZip(jobSearchResponse.getRequest().getZip() != null ? jobSearchResponse.getRequest().getZip() : "");
                if (jobSearchResponse.getRequest().getState() != null && !"".equals(jobSearchResponse.getRequest().getState()) && 
                        ResourceHelper.getSafeString(mContext, StringIds.DEFAULT_STATE).toLowerCase(Locale.US).trim().
                        equals(jobSearchResponse.getRequest().getState().toLowerCase(Locale.US).trim())) {
                    searchSelection.setStateProperName(ResourceHelper.getSafeString(mContext, StringIds.DEFAULT_STATE_PROPER_NAME));
                }
            } else {
                // Use the default address 
                searchSelection.setState(ResourceHelper.getSafeString(mContext, StringIds.DEFAULT_STATE));
                searchSelection.setStateProperName(ResourceHelper.getSafeString(mContext, StringIds.DEFAULT_STATE_PROPER_NAME));
                searchSelection.setCity(ResourceHelper.getSafeString(mContext, StringIds.DEFAULT_CITY));
                // This fallback sets the same default state, proper name and city and blanks zip
                // and county, just as SearchSelection.createDefault does.
                searchSelection.setZip("");
                searchSelection.setCounty("");
            }
        }
        // Writing back matters when a new selection was created; for an existing one the same
        // object is stored again.
        AppSession.getSession().setSearchSelection(searchSelection);
    }
}
