/*
 * Sends one request off the main thread, as a POST when mode is 1 and as a DELETE for any other
 * mode, and wraps the reply in a SearchResultsResponse carrying the request. A 503 reply whose
 * message contains "service unavailable", in any case, sets the app-maintenance flag. An exception
 * or a missing request yields null, which onPostExecute passes to onSuccess after onPreExecute has
 * already called onFailure("").
 */
package app.job.task;

import android.os.AsyncTask;

import app.http.request.BaseHttpRequest;
import app.search.response.SearchResultsResponse;
import app.document.fetch.HttpClient;
import app.document.fetch.ResultCallback;
import app.net.response.HttpResponse;

public class ResponseFetchTask
extends AsyncTask<BaseHttpRequest, Void, SearchResultsResponse> {
	
	private int mode = 0;
	private final ResultCallback<SearchResultsResponse> callback;

	public ResponseFetchTask(int mode, ResultCallback<SearchResultsResponse> callback) {
		super();
		this.mode = mode;
		this.callback = callback;
	}

	@Override
	protected SearchResultsResponse doInBackground(BaseHttpRequest... params) {
		if (params == null || params.length == 0 || params[0] == null) return null;
		SearchResultsResponse searchResult = new SearchResultsResponse();
		searchResult.setRequest(params[0]);
		try {
			HttpResponse response = mode == 1 ? HttpClient.sendPost(params[0], null) : HttpClient.sendDelete(params[0]);
			searchResult.setBaseHttpResponse(response);
			if (searchResult.getBaseHttpResponse() != null) {
				if (searchResult.getBaseHttpResponse().getResponseCode() == 503) {
					// toLowerCase() here uses the default locale.
					if (searchResult.getBaseHttpResponse().getResponseMessage() != null && searchResult.getBaseHttpResponse().getResponseMessage().toLowerCase().contains("service unavailable")) {
						searchResult.setAppMaintenance(true);
					}
				}
			}
			return searchResult;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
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
