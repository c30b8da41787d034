package app.task;

import android.os.AsyncTask;

import app.core.util.ErrorReporter;
import app.document.fetch.HttpClient;
import app.document.fetch.ResultCallback;
import app.net.request.HttpRequestBase;
import app.net.response.HttpResponse;
import app.response.MailboxMessagesResponse;

import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * Loads one box listing or one message detail off the UI thread. The response carries the
 * request source as its message type, so the caller can tell a detail (5) from a box (0-4). The
 * listener always gets a response, never null.
 */
public class MessageListTask extends AsyncTask<HttpRequestBase, Void, MailboxMessagesResponse> {

	protected String message;
	private final ResultCallback<MailboxMessagesResponse> listener;

	public MessageListTask(String message, ResultCallback<MailboxMessagesResponse> listener) {
		this.message = message;
		this.listener = listener;
	}

	@Override
	protected MailboxMessagesResponse doInBackground(HttpRequestBase... params) {

		MailboxMessagesResponse response = new MailboxMessagesResponse();

		if (params != null && params.length > 0 && params[0] != null) {

			response.setMessageType(params[0].getRequestSource());

			try {

				HttpResponse httpResponse = HttpClient.sendPostWithContentType(params[0], true);
				response.setBaseHttpResponse(httpResponse);

				if (httpResponse != null && httpResponse.getResponseCode() == HttpURLConnection.HTTP_OK
						&& httpResponse.getResponseData() != null && !"".equals(httpResponse.getResponseData().trim())) {
					response.parse(new JSONObject(httpResponse.getResponseData().trim()));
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
	protected void onPostExecute(MailboxMessagesResponse result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onSuccess(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// onFailure carries the loading message: the caller shows its progress dialog with it
		if (listener != null) {
			listener.onFailure(message != null ? message : "");
		}
	}
}
