/*
 * Posts a request in the background and turns a 200 reply holding a JSON object into ResumeData
 * inside a ResumeResponse for a ResultCallback. Any other reply leaves resume null and may set the
 * maintenance flag. onPreExecute hands the message to the listener's onFailure before the work,
 * and onPostExecute passes the response to onSuccess after it, both on the main thread.
 */
package app.response.task;

import android.os.AsyncTask;

import app.document.fetch.HttpClient;
import app.document.fetch.ResultCallback;
import app.core.util.ErrorReporter;
import app.net.request.HttpRequestBase;
import app.net.response.HttpResponse;
import app.response.data.ResumeData;
import app.response.model.ResumeResponse;

import java.net.HttpURLConnection;

import org.json.JSONObject;

public class ResumeTask extends AsyncTask<HttpRequestBase, Void, ResumeResponse> {

	protected String message;
	private final ResultCallback<ResumeResponse> listener;

	public ResumeTask(String message, ResultCallback<ResumeResponse> listener) {
		this.message = message;
		this.listener = listener;
	}


	@Override
	protected ResumeResponse doInBackground(HttpRequestBase... params) {

		ResumeResponse response = new ResumeResponse();

		// Null or empty arguments skip all work and return a response with no base response or
		// request.
		if (params != null && params.length > 0 && params[0] != null) {

			try {

				HttpResponse httpResponse = HttpClient.sendPostWithContentType(params[0], true);
				response.setBaseHttpResponse(httpResponse);
				// The request is recorded only after the send returns, so if sending throws it
				// stays null in the response.
				response.setRequest(params[0]);

				if (httpResponse != null && httpResponse.getResponseCode() == HttpURLConnection.HTTP_OK
						&& httpResponse.getResponseData() != null && !"".equals(httpResponse.getResponseData().trim())) {
					JSONObject jsonResponse = new JSONObject(httpResponse.getResponseData().trim());
					// names() is null for an object with no keys, so a body of "{}" leaves resume
					// null.
					if (jsonResponse != null && jsonResponse.names() != null) {
						ResumeData resumeData = ResumeData.fromJson(jsonResponse);
						if (resumeData != null) {
							response.setResume(resumeData);
						}
					}
				} else {

					// a 503 "service unavailable" means the service is under maintenance
					if (response.getBaseHttpResponse() != null
							&& response.getBaseHttpResponse().getResponseCode() == HttpURLConnection.HTTP_UNAVAILABLE
							&& response.getBaseHttpResponse().getResponseMessage() != null
							&& response.getBaseHttpResponse().getResponseMessage().toLowerCase().contains("service unavailable")) {
						response.setAppMaintenance(true);
					}

				}
			} catch (Exception ex) {
				ex.printStackTrace();
				// The reporter gets a non-null base response even when the send itself threw, and
				// the whole response is reported as well.
				if (response.getBaseHttpResponse() == null) {
					response.setBaseHttpResponse(new HttpResponse());
				}
				ErrorReporter.reportError(response.getBaseHttpResponse(), ex);
				ErrorReporter.report(response);
			}
		}

		return response;
	}

	@Override
	protected void onPostExecute(ResumeResponse result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onSuccess(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (listener != null) {
			listener.onFailure(message != null ? message : "");
		}
	}

}
