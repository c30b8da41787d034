/*
 * Fetches one job's details off the main thread and returns them as a SearchResultsResponse
 * holding at most one JobListing. fetchJobDetails posts the request, stores the raw reply, and
 * hands it to fillDetailResponse, which parses it into the same response object. Exceptions from
 * the send reach doInBackground's catch. onPreExecute calls onFailure("") before the work starts,
 * and onPostExecute passes the result to onSuccess; that result is null when no request was given.
 */
package app.job.task;

import android.os.AsyncTask;

import app.log.DebugLog;
import app.job.model.JobListing;
import app.http.request.BaseHttpRequest;
import app.search.response.SearchResultsResponse;
import app.core.util.ErrorReporter;
import app.document.fetch.HttpClient;
import app.document.fetch.ResultCallback;
import app.net.response.HttpResponse;
import app.core.util.JsonUtils;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class JobDetailTask
extends AsyncTask<BaseHttpRequest, Void, SearchResultsResponse> {
	
	private final ResultCallback<SearchResultsResponse> callback;

	public JobDetailTask(ResultCallback<SearchResultsResponse> callback) {
		super();
		this.callback = callback;
	}

	private static void fillDetailResponse(BaseHttpRequest request, HttpResponse httpResponse, SearchResultsResponse searchResults) {
		// A null or blank body, a body containing "unauthorized access" in any case, or a 401 code
		// yields an empty result list instead of a parse.
		if (httpResponse == null || httpResponse.getResponseData() == null || "".equals(httpResponse.getResponseData().trim()) || httpResponse.getResponseData().toLowerCase(Locale.US).contains("unauthorized access") || httpResponse.getResponseCode() == 401) {
			searchResults.setSearchResults(new ArrayList<JobListing>());
			return;
		}
		DebugLog.getInstance().debug("GJDT", "response:" + httpResponse.getResponseData());
		try {
			JSONObject obj = new JSONObject(httpResponse.getResponseData());
			searchResults.setAppMaintenance(JsonUtils.getBoolean(obj, "AppMaintenance"));
			searchResults.setMessage(JsonUtils.getString(obj, "Message"));
			JobListing job = JobListing.fromJson2(obj);
			// If fromJson2 returns null, or parsing throws, this method leaves the result list
			// unset.
			if (job != null) {
				if (request != null) {
					// The listing takes fields from the request and its favorite flag from
					// request.getEnabled().
					job.copyFrom(request);
				}
				if (request != null) {
					job.setFavorite(request.getEnabled());
				}
				ArrayList<JobListing> jobs = new ArrayList<>();
				DebugLog.getInstance().debug("GJDT", "detail:" + job.toString());
				jobs.add(job);
				searchResults.setSearchResults(jobs);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static SearchResultsResponse fetchJobDetails(BaseHttpRequest request) {
		SearchResultsResponse searchResults = new SearchResultsResponse();
		HttpResponse rawResponse = HttpClient.sendPostWithContentType(request, true);
		searchResults.setRequest(request);
		searchResults.setBaseHttpResponse(rawResponse);
		DebugLog.getInstance().debug("JSM", "searchVosForJobDetails request:" + (request != null ? request.toString() : "null") + ", " + searchResults.toString());
		fillDetailResponse(request, rawResponse, searchResults);
		// Sets the favorite flag on the first listing again, but only when a list was filled and a
		// request exists.
		if (searchResults.getSearchResults() != null && searchResults.getSearchResults().size() > 0 && request != null) {
			JobListing listing = searchResults.getSearchResults().get(0);
			listing.setFavorite(request.getEnabled());
		}
		return searchResults;
	}
	
	@Override
	protected SearchResultsResponse doInBackground(BaseHttpRequest... params) {
		try {
			if (params == null || params.length <= 0 || params[0] == null) {
				return null;
			}
			return fetchJobDetails(params[0]);
		} catch (Exception e) {
			e.printStackTrace();
			// On an exception the caller gets a new response with no request, carrying the
			// HttpResponse that the reporter filled.
			SearchResultsResponse searchResult = new SearchResultsResponse();
			HttpResponse base = new HttpResponse();
			ErrorReporter.report(base, e);
			searchResult.setBaseHttpResponse(base);
			return searchResult;
		}
	}
	
	@Override
	protected void onPostExecute(SearchResultsResponse response) {
		super.onPostExecute(response);
		if (callback != null) {
			callback.onSuccess(response);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (callback != null) {
			callback.onFailure("");
		}
	}
	
}
