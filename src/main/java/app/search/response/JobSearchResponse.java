/*
 * Turns a raw HTTP search reply into a JobSearchResponse through the static fromResponse factory,
 * which screens out empty, 401 and "unauthorized access" bodies and otherwise parses a JSON array
 * into JobPosting objects. Each posting is stamped with context taken from the SearchRequest, and
 * the list is capped before being stored. The request and the original HttpResponse are kept on
 * the result in both branches, so callers can relate results back to the query.
 */
package app.search.response;

import app.geo.model2.GeoCoordinates;
import app.http.request.SearchRequest;
import app.job.model.JobPosting;
import com.google.gson.annotations.SerializedName;
import app.net.response.BaseResponse;
import app.net.response.HttpResponse;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class JobSearchResponse extends BaseResponse {
	
	/**
	 * Transient, so it is left out of serialization; it only links the response back to the query
	 * that produced it.
	 */
	private transient SearchRequest mRequest = null;
	public SearchRequest getRequest() { return mRequest; }
	public void setRequest(SearchRequest mRequest) { this.mRequest = mRequest; }

    @SerializedName("JobsFound")
    private int jobsFound = 0;
    public void setJobsFound(int jobsFound) { this.jobsFound = jobsFound; }
    
    @SerializedName("Results")
    private ArrayList<JobPosting> results = null;
    public ArrayList<JobPosting> getResults() { return results; }
    public void setResults(ArrayList<JobPosting> results) { this.results = results; }
    
    private transient boolean bIsStartup = false;
	
	/**
	 * A null mRequest is allowed because every use is guarded; postings then get no
	 * system-resource, keyword or match-mode values, and no coordinates are set.
	 */
	public static JobSearchResponse fromResponse(HttpResponse response, SearchRequest mRequest){
		JobSearchResponse returnValue = new JobSearchResponse();
		if(response != null &&
		   response.getResponseData() != null && !"".equals(response.getResponseData().trim()) &&
		   !response.getResponseData().toLowerCase(Locale.US).contains("unauthorized access") &&
		   response.getResponseCode() != 401){
			returnValue.setBaseHttpResponse(response);
			returnValue.setRequest(mRequest);
			if(mRequest != null && mRequest.getLatLng() != null){
				returnValue.setGeoCoordinates(new GeoCoordinates(mRequest.getLatLng().getLatitude(), mRequest.getLatLng().getLongitude()));
			}
			JobPosting searchResult = null;
			ArrayList<JobPosting> allJobs = new ArrayList<JobPosting>();
			try {
				JSONArray jArray = null;
				// drop any HTML that follows the JSON payload
				if(response.getResponseData().contains("<html>")){
					jArray = new JSONArray(response.getResponseData().substring(0, response.getResponseData().indexOf("<html>")));
				}else{
					jArray = new JSONArray(response.getResponseData());
				}
				if(jArray.length() > 0){
					for(int jObjIndex = 0;jObjIndex < jArray.length();jObjIndex++){
						// Entries that are not JSON objects, and empty objects whose names() is
						// null, are skipped and do not add to the count.
						if(jArray.get(jObjIndex) != null && jArray.get(jObjIndex) instanceof JSONObject){
							JSONObject jobj = (JSONObject)jArray.get(jObjIndex);
							if(jobj.names() != null){
					    		searchResult = JobPosting.fromJson(jobj);
					    		if(searchResult != null){	
					    			// Copying the request's system-resource flag, match mode and
					    			// keywords onto each posting lets it be handled later without
					    			// the request.
					    			if(mRequest != null) { searchResult.setSystemResource(mRequest.isSystemResource()); }
					    			if(mRequest != null && mRequest.getAndOrExact() != null){
					    				searchResult.setAndOrExact(mRequest.getAndOrExact());
					    			}
					    			if(mRequest != null && mRequest.getKeywords() != null){
					    				searchResult.setKeywords(mRequest.getKeywords());
					    			}
					    			allJobs.add(searchResult);
					    		}
							}
						}
					}
				}
				// keep at most 500 results; jobsFound still reports the full count
				if(allJobs.size() > 0){
					if(allJobs.size() <= 500){
						returnValue.setResults(allJobs);
					}else{
						ArrayList<JobPosting> first500jobs = new ArrayList<JobPosting>();
						for(int k = 0;k < 500;k++){ first500jobs.add(allJobs.get(k)); }
						returnValue.setResults(first500jobs);
					}
				}else{
					returnValue.setResults(new ArrayList<JobPosting>());
				}
				// If anything in the try block throws, this line and setResults are both skipped,
				// leaving jobsFound at 0 and results null.
				returnValue.setJobsFound(allJobs.size());
			} catch (Exception e) { e.printStackTrace(); }
		}else{
			// Rejected or empty replies still return a non-null object, but with no results list,
			// so callers must check getResults for null.
			returnValue.setJobsFound(0);
			if(mRequest != null && mRequest.getLatLng() != null) { returnValue.setGeoCoordinates(mRequest.getLatLng()); }
			returnValue.setBaseHttpResponse(response);
			returnValue.setRequest(mRequest);
		}
		return returnValue;
	}
    
    @Override
	public String toString(){
		return JobSearchResponse.class.getName() +
		"[baseHttpResponse=" + baseHttpResponse +
		", geoCoordinates=" + geoCoordinates +
		", Message=" + message +
		", AppMaintenance=" + appMaintenance +
		", mRequest=" + mRequest +
		", jobsFound=" + jobsFound +
		", results=" + results +
		", bIsStartup=" + bIsStartup +
		"]";
	}
}
