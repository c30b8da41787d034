/*
 * Runs one request as an AsyncTask. onPreExecute calls onFailure("") on the UI thread,
 * doInBackground posts params[0] and lets PostsResponse parse a 200 reply with a non-blank body,
 * and onPostExecute passes the response to onSuccess. Errors surface only through the attached
 * HTTP response and ErrorReporter.
 */
package com.dranetro.sdk.messages.tasks;

import android.os.AsyncTask;

import app.core.util.ErrorReporter;
import app.document.fetch.HttpClient;
import app.document.fetch.ResultCallback;
import app.net.request.HttpRequestBase;
import app.net.response.HttpResponse;
import app.response.PostsResponse;

import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * Fetches the saved-job change events (GET jobs/post-monitoring) off the UI thread. The
 * callback hears "started" as onFailure("") and always gets a response, never null.
 */
public class PostMonitoringTask extends AsyncTask<HttpRequestBase, Void, PostsResponse> {

	private final ResultCallback<PostsResponse> callback;

	public PostMonitoringTask(ResultCallback<PostsResponse> callback) {
		this.callback = callback;
	}

	@Override
	protected PostsResponse doInBackground(HttpRequestBase... params) {
		PostsResponse response = new PostsResponse();
		if (params == null || params.length == 0 || params[0] == null) {
			return response;
		}
		try {
			HttpResponse httpResponse = HttpClient.sendPostWithContentType(params[0], true);
			response.setBaseHttpResponse(httpResponse);
			// Non-200 codes and blank bodies leave the response unparsed, but it is still
			// returned.
			if (httpResponse != null && httpResponse.getResponseCode() == HttpURLConnection.HTTP_OK
					&& httpResponse.getResponseData() != null && !"".equals(httpResponse.getResponseData().trim())) {
				// The body is trimmed before parsing; a body that is not a JSON object throws and
				// is reported below.
				response.parse(new JSONObject(httpResponse.getResponseData().trim()));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			if (response.getBaseHttpResponse() == null) {
				response.setBaseHttpResponse(new HttpResponse());
			}
			ErrorReporter.reportError(response.getBaseHttpResponse(), ex);
		}
		return response;
	}

	@Override
	protected void onPostExecute(PostsResponse result) {
		super.onPostExecute(result);
		if (callback != null) {
			// Called for every outcome, including failed requests, so receivers must check the
			// HTTP response themselves.
			callback.onSuccess(result);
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
