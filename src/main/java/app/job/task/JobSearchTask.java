/*
 * Runs a job search off the main thread and delivers a JobSearchResponse through the callback.
 * doInBackground normalizes the request's city, then runSearch asks resolveSearch whether the
 * request may go to the service. If so, JobSearchTask2.searchJobs does the work; otherwise a local
 * error response is built without any network call. runSearch then attaches the request to a
 * response that lacks one, so callers can read which search produced it.
 */
package app.job.task;

import android.os.AsyncTask;

import app.log.DebugLog;
import app.http.request.SearchRequest;
import app.search.response.JobSearchResponse;
import app.core.util.ErrorReporter;
import app.document.fetch.ResultCallback;
import app.net.response.HttpResponse;

import java.util.Locale;

public class JobSearchTask
extends AsyncTask<SearchRequest, Integer, JobSearchResponse> {

	private ResultCallback<JobSearchResponse> callback;
	
	public JobSearchTask(ResultCallback<JobSearchResponse> callback) {
		super();
		this.callback = callback;
	}

	private JobSearchResponse getSearchResponse(boolean bUseService, SearchRequest request) {
		DebugLog.getInstance().debug("VJST", "getJobSearchResponse --- bUseService:" + bUseService + ", request:" + (request != null ? request.toString() : "NULL OR BLANK"));
		if (bUseService) {
			DebugLog.getInstance().debug("VJST", "getJobSearchResponse --- get response");
			return JobSearchTask2.searchJobs(request, 0);
		} else {
			DebugLog.getInstance().debug("VJST", "getJobSearchResponse --- INVALID LOCATION");
			JobSearchResponse searchResult = new JobSearchResponse();
			HttpResponse response = new HttpResponse();
			response.setConnectionTimedOut(false);
			response.setException("INVALID_LOCATION_DATA_EXCEPTION");
			// Code 418, with INVALID_LOCATION_DATA in the message fields, marks a search that
			// never reached the service.
			response.setResponseCode(418);
			response.setResponseMessage("INVALID_LOCATION_DATA");
			response.setGeneralMessage("INVALID_LOCATION_DATA");
			searchResult.setBaseHttpResponse(response);
			return searchResult;
		}
	}
	
	private JobSearchResponse resolveSearch(SearchRequest request) {
		DebugLog.getInstance().debug("VJST", "getJobSearchResponse --- START");
		// The service is called when any of these holds: a state-only search (area 1) that state
		// searches allow, with a non-blank state; a startup request tagged "ignore_validation" (any case,
		// trimmed); or a valid location.
		return getSearchResponse((request.getSearchArea() == 1 && request.isAllowStateSearches() && request.getState() != null && !"".equals(request.getState().trim())) || (request.isStartup() && request.getTag() != null && request.getTag() instanceof String && "ignore_validation".equals(((String) request.getTag()).toLowerCase(Locale.US).trim())) || request.hasValidLocation(), request);
	}
	
	private JobSearchResponse runSearch(SearchRequest request) {
		DebugLog.getInstance().debug("VJST", "DIB --- ptk --- START");
		JobSearchResponse response = resolveSearch(request);
		if (response != null) {
			DebugLog.getInstance().debug("VJST", "doInBackground --- response is not null, attempt to save");
			if (response.getRequest() == null) {
				if (request.getSearchKey() == null || "".equals(request.getSearchKey().trim())) {
					// A null or blank search key is built before the request is attached.
					// buildSearchKey(true) changes the same request object the caller passed in.
					request.buildSearchKey(true);
				}
				response.setRequest(request);
			}
		}
		DebugLog.getInstance().debug("VJST", "doInBackground --- no exception");
		return response;
	}
	
	@Override
	protected JobSearchResponse doInBackground(SearchRequest... params) {
		if (params == null || params.length == 0 || params[0] == null) return null;
		DebugLog.getInstance().debug("VJST", "doInBackground --- request" + (params[0] != null ? params[0].toString() : ""));
		try {
			// normalizeCity changes the caller's request object before the validity checks read
			// it.
			params[0].normalizeCity();
			return runSearch(params[0]);
		} catch (Exception e) {
			// Any exception, including one from normalizeCity, yields a response with the request
			// attached and an HttpResponse filled by ErrorReporter.
			e.printStackTrace();
			JobSearchResponse response = new JobSearchResponse();
			HttpResponse base = new HttpResponse();
			ErrorReporter.report(base, e);
			response.setBaseHttpResponse(base);
			response.setRequest(params[0]);
			return response;
		}
	}
	
	@Override
	protected void onPostExecute(JobSearchResponse response) {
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
