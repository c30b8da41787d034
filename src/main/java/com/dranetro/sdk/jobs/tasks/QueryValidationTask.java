/*
 * Runs one request as an AsyncTask. onPreExecute notifies the callback on the UI thread,
 * doInBackground sends params[0] through HttpClient.sendPostWithContentType and fills a
 * BaseResponse, and onPostExecute passes that response to onSuccess. Success and failure are not
 * told apart here; the caller reads the attached HTTP response.
 */
package com.dranetro.sdk.jobs.tasks;

import android.os.AsyncTask;

import app.core.util.ErrorReporter;
import app.core.util.JsonUtils;
import app.document.fetch.HttpClient;
import app.document.fetch.ResultCallback;
import app.net.request.HttpRequestBase;
import app.net.response.BaseResponse;
import app.net.response.HttpResponse;

import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * Checks a smart search type (GET jobs/match-search, crowd-search or ladder-search). The reply
 * body is handed on as the response data (a String) for the caller to keep; AppMaintenance and
 * Message are read from it. The callback hears "started" as onFailure("").
 */
public class QueryValidationTask extends AsyncTask<HttpRequestBase, Void, BaseResponse> {

	private final ResultCallback<BaseResponse> callback;

	public QueryValidationTask(ResultCallback<BaseResponse> callback) {
		this.callback = callback;
	}

	@Override
	protected BaseResponse doInBackground(HttpRequestBase... params) {
		BaseResponse response = new BaseResponse();
		// With no usable request, nothing is sent and an empty response is returned.
		if (params == null || params.length == 0 || params[0] == null) {
			return response;
		}
		try {
			HttpResponse httpResponse = HttpClient.sendPostWithContentType(params[0], true);
			response.setBaseHttpResponse(httpResponse);
			// Only an HTTP 200 with a non-blank body is read; any other code leaves data, message
			// and maintenance flag unset.
			if (httpResponse != null && httpResponse.getResponseCode() == HttpURLConnection.HTTP_OK
					&& httpResponse.getResponseData() != null && !"".equals(httpResponse.getResponseData().trim())) {
				String body = httpResponse.getResponseData().trim();
				// Data is stored before parsing, so a body that is not a JSON object still reaches
				// the caller while the parse error is reported.
				response.setData(body);
				JSONObject jObj = new JSONObject(body);
				response.setAppMaintenance(JsonUtils.getBoolean(jObj, "AppMaintenance"));
				response.setMessage(JsonUtils.getString(jObj, "Message"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Sending can throw before any HTTP response is attached, so an empty one is attached
			// and reportError receives an object.
			if (response.getBaseHttpResponse() == null) {
				response.setBaseHttpResponse(new HttpResponse());
			}
			ErrorReporter.reportError(response.getBaseHttpResponse(), ex);
		}
		return response;
	}

	@Override
	protected void onPostExecute(BaseResponse result) {
		super.onPostExecute(result);
		if (callback != null) {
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
