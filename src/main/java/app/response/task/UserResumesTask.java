/*
 * Posts a JobOrderRequest in the background and parses the reply through
 * HeadersResponse.parseHeaders into a HeadersResponse for a ResultCallback. fetchUserResumes does
 * the work, and doInBackground turns any exception into an empty response carrying a reported
 * HttpResponse. onPreExecute passes the tag to the listener's onFailure before the work, and
 * onPostExecute passes the response to onSuccess after it.
 */
package app.response.task;

import android.os.AsyncTask;

import app.log.DebugLog;
import app.jobs.request.JobOrderRequest;
import app.api.response.HeadersResponse;
import app.document.fetch.HttpClient;
import app.document.fetch.ResultCallback;
import app.core.util.ErrorReporter;
import app.net.response.HttpResponse;

import java.net.HttpURLConnection;

public class UserResumesTask extends AsyncTask<JobOrderRequest, Void, HeadersResponse> {

	private String tag;
	private final ResultCallback<HeadersResponse> listener;

	/**
	 * Uses "" as the tag later passed to onFailure.
	 */
	public UserResumesTask(ResultCallback<HeadersResponse> listener) {
		this("", listener);
	}

	public UserResumesTask(String tag, ResultCallback<HeadersResponse> listener) {
		this.tag = tag;
		this.listener = listener;
	}

	private HeadersResponse fetchUserResumes(JobOrderRequest request) {

		DebugLog.getInstance().debug("VosCSManager", "getUserResumes - request:" + ((request != null) ? request.toString() : ""));

		HeadersResponse headersResponse = null;

		// A missing request or payload returns an empty response without sending, with no base
		// response or request attached.
		if (request == null || request.getPayload() == null) {
			return new HeadersResponse();
		}

		HttpResponse httpResponse = HttpClient.sendPostWithContentType(request, true);
		headersResponse = HeadersResponse.parseHeaders(httpResponse);
		// A null result from parseHeaders is replaced by an empty response, so the raw reply and
		// the request can still be attached.
		if (headersResponse == null) {
			headersResponse = new HeadersResponse();
		}
		headersResponse.setBaseHttpResponse(httpResponse);
		headersResponse.setRequest(request);
		// Maintenance is flagged only for a 503 whose message contains "service unavailable" in
		// any case.
		if (headersResponse.getBaseHttpResponse() != null
				&& headersResponse.getBaseHttpResponse().getResponseCode() == HttpURLConnection.HTTP_UNAVAILABLE
				&& headersResponse.getBaseHttpResponse().getResponseMessage() != null
				&& headersResponse.getBaseHttpResponse().getResponseMessage().toLowerCase().contains("service unavailable")) {
			headersResponse.setAppMaintenance(true);
		}

		DebugLog.getInstance().debug("", "getUserResumes - response:" + headersResponse.toString());
		return headersResponse;
	}

	@Override
	protected HeadersResponse doInBackground(JobOrderRequest... params) {

		// Any exception, including an empty argument array failing at params[0], is caught here
		// and answered with an empty HttpResponse that is first passed to ErrorReporter.
		try {
			return fetchUserResumes(params[0]);
		} catch (Exception ex) {

			HeadersResponse jobResponse = new HeadersResponse();
			HttpResponse httpResponse = new HttpResponse();
			ErrorReporter.reportError(httpResponse, ex);
			jobResponse.setBaseHttpResponse(httpResponse);
			return jobResponse;
		}
	}

	@Override
	protected void onPostExecute(HeadersResponse result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onSuccess(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (listener != null) {
			listener.onFailure(tag);
		}
	}

}
