/*
 * Fetches one count as an AsyncTask. The callback is signalled first on the UI thread, then the
 * worker sends params[0] with HttpClient.sendPostWithContentType and lets CountResponse parse a
 * 200 reply. The UI thread then hands the response to onSuccess whatever happened.
 */
package com.dranetro.sdk.messages.tasks;

import android.os.AsyncTask;

import app.core.util.ErrorReporter;
import app.document.fetch.HttpClient;
import app.document.fetch.ResultCallback;
import app.net.request.HttpRequestBase;
import app.net.response.HttpResponse;
import app.response.CountResponse;

import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * Fetches the new-message count (GET communications/messages/new) off the UI thread. The
 * callback hears "started" as onFailure("") and always gets a response, never null.
 */
public class MessagesTask extends AsyncTask<HttpRequestBase, Void, CountResponse> {

	private final ResultCallback<CountResponse> callback;

	public MessagesTask(ResultCallback<CountResponse> callback) {
		this.callback = callback;
	}

	@Override
	protected CountResponse doInBackground(HttpRequestBase... params) {
		CountResponse response = new CountResponse();
		// A null or empty argument array skips the network and returns a blank CountResponse.
		if (params == null || params.length == 0 || params[0] == null) {
			return response;
		}
		try {
			HttpResponse httpResponse = HttpClient.sendPostWithContentType(params[0], true);
			// Attached before parsing, so a malformed body still leaves the status code for the
			// caller.
			response.setBaseHttpResponse(httpResponse);
			if (httpResponse != null && httpResponse.getResponseCode() == HttpURLConnection.HTTP_OK
					&& httpResponse.getResponseData() != null && !"".equals(httpResponse.getResponseData().trim())) {
				response.parse(new JSONObject(httpResponse.getResponseData().trim()));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// An exception thrown while sending leaves no HTTP response attached, so a blank one
			// is added for the error report to carry.
			if (response.getBaseHttpResponse() == null) {
				response.setBaseHttpResponse(new HttpResponse());
			}
			ErrorReporter.reportError(response.getBaseHttpResponse(), ex);
		}
		return response;
	}

	@Override
	protected void onPostExecute(CountResponse result) {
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
