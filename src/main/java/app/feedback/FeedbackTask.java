/*
 * Submits a feedback request off the main thread through AsyncTask. doInBackground posts the
 * request's JSON with HttpClient.sendPost and wraps the result in a FeedbackResponse.
 * onPostExecute then hands that response to the listener's onSuccess. Before the background work
 * starts, onPreExecute calls the listener's onFailure with an empty string. A thrown exception is
 * reported through ErrorReporter and replaced by a fresh response, so onSuccess still runs.
 */
package app.feedback;

import android.os.AsyncTask;

import app.log.DebugLog;
import app.feedback.request.FeedbackRequest;
import app.feedback.response.FeedbackResponse;
import app.core.util.ErrorReporter;
import app.document.fetch.HttpClient;
import app.document.fetch.ResultCallback;
import app.net.response.HttpResponse;
import app.core.util.JsonEscaper;

public class FeedbackTask extends AsyncTask<FeedbackRequest, Void, FeedbackResponse> {
	private final ResultCallback<FeedbackResponse> listener;

	public FeedbackTask(ResultCallback<FeedbackResponse> listener) {
		this.listener = listener;
	}

	/**
	 * Posts the passed feedback request to the server.
	 * 
	 * @param request - a completed feedback request, including category and comment
	 * 	 
	 * @return - the feedback response holding the server's HTTP response
	 */
	private FeedbackResponse submitFeedback(FeedbackRequest request) {
		DebugLog.getInstance().debug("VAMr", "provideFeedback - request" + ((request != null) ? request.toString() : ""));
		// A null request, or one without a payload, yields an empty FeedbackResponse and nothing
		// is posted.
		if (request == null || request.getPayload() == null) { return new FeedbackResponse(); }

		DebugLog.getInstance().debug("VAMr", "provideFeedback --- post body:" + ((request.getRequestJson() != null) ? request.getRequestJson() : ""));
		FeedbackResponse response = new FeedbackResponse();
		response.setFeedbackRequest(request);

		HttpResponse httpResponse = HttpClient.sendPost(request, request.getRequestJson());
		if (httpResponse == null) { httpResponse = new HttpResponse(); } // defensive so we don't have to continually test this
		response.setBaseHttpResponse(httpResponse);

		// Flags maintenance only for a 503 whose message contains "service unavailable" in any
		// letter case. Example: 503 with "Service Unavailable" sets the flag, while 503 with
		// "Busy" does not.
		if (response.getBaseHttpResponse() != null && response.getBaseHttpResponse().getResponseCode() == 503 &&
			response.getBaseHttpResponse().getResponseMessage() != null && response.getBaseHttpResponse().getResponseMessage().toLowerCase().contains("service unavailable")) {
			response.setAppMaintenance(true);
		}
		
		// category and comment, escaped and separated by '|'
		String strSubject = (request.getCategory() != null && !"".equals(request.getCategory().trim())) ? JsonEscaper.escape(request.getCategory()) : "";
		// The separator is always added. Category "Bug" with a null comment gives "Bug|", and a
		// blank category with comment "Hi" gives "|Hi".
		strSubject += "|" + ((request.getComment() != null) ? JsonEscaper.escape(request.getComment()) : "");
		// Replaces the server's response message with the subject string. The maintenance check
		// above must run first, because it reads the server's original message.
		httpResponse.setResponseMessage(strSubject);
	
		DebugLog.getInstance().debug("VAMr", "provideFeedback - response" + response.toString());
		return response;

	}

	protected FeedbackResponse doInBackground(FeedbackRequest... params) {
		try {
			// Only the first request is used; calling with none throws inside the try and takes
			// the error path.
			return submitFeedback(params[0]);
		} catch (Exception e) {
			e.printStackTrace();

			FeedbackResponse response = new FeedbackResponse();
			// Guards the call below in case the new response starts without a base HTTP response.
			if (response.getBaseHttpResponse() == null) {
				response.setBaseHttpResponse(new HttpResponse());
			}
			ErrorReporter.report(response.getBaseHttpResponse(), e);

			return response;
		}
	}
	
	protected void onPostExecute(FeedbackResponse response) {
		super.onPostExecute(response);
		
		if (listener != null) {
			// Receives a non-null response on both the normal and the error path.
			listener.onSuccess(response);
		}				
	}
	
	protected void onPreExecute() {
		super.onPreExecute();

		if (listener != null) {
			listener.onFailure("");
		}				
	}
}
