/*
 * Rebuilds a list of SearchRequest objects from a JSON array returned by the server.
 * parseSearchRequests wraps the HttpResponse, keeps only array entries that carry a SinceDate key,
 * and hands each to parseSearchRequest, which copies every known field with a typed default. It
 * also sets the maintenance flag from the HTTP status, separately from parsing, and returns an
 * object whose list is never null.
 */
package app.search.response;

import app.http.request.SearchRequest;
import app.log.DebugLog;
import app.core.util.JsonUtils;
import app.net.request.HttpRequestBase;
import app.net.response.BaseResponse;
import app.net.response.HttpResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class SearchRequestsResponse extends BaseResponse {

	/**
	 * Stays null until parseSearchRequests or setRequests runs.
	 */
	private ArrayList<SearchRequest> requests = null;
    public ArrayList<SearchRequest> getRequests() { return requests; }
    public void setRequests(ArrayList<SearchRequest> requests) { this.requests = requests; }

    /**
     * Transient, so the originating request is left out of serialization.
     */
    private transient HttpRequestBase request = null;
    public HttpRequestBase getRequest() { return request; }
    public void setRequest(HttpRequestBase request) { this.request = request; }
    
	public static SearchRequestsResponse parseSearchRequests(HttpResponse httpResponse, HttpRequestBase request){
		SearchRequestsResponse returnValue = new SearchRequestsResponse();
		// The response and request are attached before any checks, so they are present even when
		// the body is empty or cannot be parsed.
		returnValue.setBaseHttpResponse(httpResponse);
		returnValue.setRequest(request);
		ArrayList<SearchRequest> searchRequests = new ArrayList<SearchRequest>();
		if(httpResponse != null && httpResponse.getResponseData() != null && !"".equals(httpResponse.getResponseData().trim())){
			DebugLog.getInstance().debug("VGSM", "getSearchRequestResponse --- have response data");
			try {
				// If the body is not a JSON array, the exception is caught below and the list
				// stays empty.
				JSONArray jArray = new JSONArray(httpResponse.getResponseData());
				if(jArray.length() > 0){
					DebugLog.getInstance().debug("VGSM", "getSearchRequestResponse --- found JSON array and length is greater than 0");
					for(int jObjIndex = 0;jObjIndex < jArray.length();jObjIndex++){
						// Non-object elements such as numbers or strings are ignored.
						if(jArray.get(jObjIndex) != null && jArray.get(jObjIndex) instanceof JSONObject){
							JSONObject jobj = (JSONObject)jArray.get(jObjIndex);
							// Objects without SinceDate are skipped entirely, so the list can be
							// shorter than the array.
							if(jobj.names() != null && jobj.has("SinceDate")){
								searchRequests.add(parseSearchRequest(jobj));
							}
						}
					}
				}
			} catch (Exception e) { e.printStackTrace(); }
		}
		// Maintenance needs both a 503 status and a message containing service unavailable in any
		// letter case: 503 with Service Unavailable sets it, while 503 with a null message does
		// not.
		if(returnValue.getBaseHttpResponse() != null && 
		   returnValue.getBaseHttpResponse().getResponseCode() == 503 &&
		   returnValue.getBaseHttpResponse().getResponseMessage() != null &&
		   returnValue.getBaseHttpResponse().getResponseMessage().toLowerCase().contains("service unavailable")){
			returnValue.setAppMaintenance(true);
		}
		returnValue.setRequests(searchRequests);
		DebugLog.getInstance().debug("VGSM", "getSearchRequestResponse --- response:" + returnValue.toString());
		return returnValue;
	}
	
	/**
	 * Each field is copied only when JsonUtils.hasTypedValue reports the expected type; otherwise
	 * text fields get an empty string, Radius 5, SearchArea 1, JobType and ResumeId 0, and the
	 * booleans false. If any read throws, the exception is printed and null is returned instead of
	 * a partly filled request.
	 */
	public static SearchRequest parseSearchRequest(JSONObject jsonObject){
		SearchRequest searchRequest = null;
		try {
			searchRequest = new SearchRequest();
			searchRequest.setState(JsonUtils.hasTypedValue(jsonObject, "State", String.class) ? jsonObject.getString("State") : "");
			searchRequest.setCounty(JsonUtils.hasTypedValue(jsonObject, "County", String.class) ? jsonObject.getString("County") : "");
			searchRequest.setCity(JsonUtils.hasTypedValue(jsonObject, "City", String.class) ? jsonObject.getString("City") : "");
			searchRequest.setZip(JsonUtils.hasTypedValue(jsonObject, "Zip", String.class) ? jsonObject.getString("Zip") : "");
			searchRequest.setRadius(JsonUtils.hasTypedValue(jsonObject, "Radius", Integer.class) ? jsonObject.getInt("Radius") : 5);
			searchRequest.setSearchArea(JsonUtils.hasTypedValue(jsonObject, "SearchArea", Integer.class) ? jsonObject.getInt("SearchArea") : 1);
			searchRequest.setKeywords(JsonUtils.hasTypedValue(jsonObject, "Keywords", String.class) ? jsonObject.getString("Keywords") : "");
			searchRequest.setAndOrExact(JsonUtils.hasTypedValue(jsonObject, "AndOrExact", String.class) ? jsonObject.getString("AndOrExact") : "");
			searchRequest.setSearchFields(JsonUtils.hasTypedValue(jsonObject, "SearchFields", String.class) ? jsonObject.getString("SearchFields") : "");
			searchRequest.setSocGroupList(JsonUtils.hasTypedValue(jsonObject, "SocGroupList", String.class) ? jsonObject.getString("SocGroupList") : "");
			searchRequest.setOnetCodeList(JsonUtils.hasTypedValue(jsonObject, "OnetCodeList", String.class) ? jsonObject.getString("OnetCodeList") : "");
			searchRequest.setMocCode(JsonUtils.hasTypedValue(jsonObject, "MocCode", String.class) ? jsonObject.getString("MocCode") : "");
			searchRequest.setVeteranJobsOnly(JsonUtils.hasTypedValue(jsonObject, "VeteranJobsOnly", Boolean.class) ? jsonObject.getBoolean("VeteranJobsOnly") : false);
			searchRequest.setSalaryRange(JsonUtils.hasTypedValue(jsonObject, "SalaryRange", String.class) ? jsonObject.getString("SalaryRange") : "");
			searchRequest.setJobTime(JsonUtils.hasTypedValue(jsonObject, "JobTime", String.class) ? jsonObject.getString("JobTime") : "");
			searchRequest.setJobType(JsonUtils.hasTypedValue(jsonObject, "JobType", Integer.class) ? jsonObject.getInt("JobType") : 0);
			searchRequest.setResumeId(JsonUtils.hasTypedValue(jsonObject, "ResumeId", Integer.class) ? jsonObject.getInt("ResumeId") : 0);
			searchRequest.setLimited(JsonUtils.hasTypedValue(jsonObject, "Limited", Boolean.class) ? jsonObject.getBoolean("Limited") : false);
			searchRequest.setSinceDate(JsonUtils.hasTypedValue(jsonObject, "SinceDate", String.class) ? jsonObject.getString("SinceDate") : "");
			searchRequest.setDebugData(JsonUtils.hasTypedValue(jsonObject, "DebugData", String.class) ? jsonObject.getString("DebugData") : "");
			searchRequest.setAppName(JsonUtils.hasTypedValue(jsonObject, "AppName", String.class) ? jsonObject.getString("AppName") : "");
		} catch (Exception e) { e.printStackTrace(); return null; }
		return searchRequest;
	}
	
	/**
	 * Includes the whole requests list, so the debug log in parseSearchRequests prints every
	 * parsed request.
	 */
	@Override
	public String toString() {
		return SearchRequestsResponse.class.getName() +
		"[baseHttpResponse=" + baseHttpResponse +
		", geoCoordinates=" + geoCoordinates +
		", Message=" + message +
		", AppMaintenance=" + appMaintenance +
		", request=" + request +
		", requests=" + requests +
		"]";
	}
}
