/*
 * Plain container pairing a list of JobListing results with the request that produced them, plus
 * the inherited response fields; it has no parsing logic, and the results stay null until
 * setSearchResults is called.
 */
package app.search.response;

import app.http.request.BaseHttpRequest;
import app.job.model.JobListing;
import app.net.response.BaseResponse;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class SearchResultsResponse extends BaseResponse
{
    private ArrayList<JobListing> searchResults = null;
    public ArrayList<JobListing> getSearchResults() { return searchResults; }
    public void setSearchResults(ArrayList<JobListing> searchResults) { this.searchResults = searchResults; }
    
    /**
     * Transient, so the request is left out of serialization while the results are kept.
     */
    private transient BaseHttpRequest request = null;
    public BaseHttpRequest getRequest() { return request; }
    public void setRequest(BaseHttpRequest request) { this.request = request; }
    
	@Override
	public String toString() {
		return SearchResultsResponse.class.getName() +
		"[baseHttpResponse=" + baseHttpResponse +
		", geoCoordinates=" + geoCoordinates +
		", Message=" + message +
		", AppMaintenance=" + appMaintenance +
		", searchResults=" + searchResults +
		", request=" + request +
		"]";
	}
}
