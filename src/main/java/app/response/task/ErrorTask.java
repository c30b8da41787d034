/*
 * Sends a request whose String tag is the payload and turns the reply into an ErrorResponse for a
 * ResultCallback. doInBackground picks DELETE or POST from the request's debug data, and for POST
 * reads an error id and message through parseError. onPreExecute passes the message to the
 * listener's onFailure before the work, and onPostExecute hands the response to onSuccess after
 * it, both on the main thread.
 */
package app.response.task;

import android.os.AsyncTask;

import app.log.DebugLog;
import app.document.fetch.HttpClient;
import app.document.fetch.ResultCallback;
import app.core.util.ErrorReporter;
import app.net.request.HttpRequestBase;
import app.net.response.HttpResponse;
import app.core.util.NumberUtils;
import app.response.model.ErrorResponse;

import java.util.Locale;

import org.json.JSONObject;

public class ErrorTask extends AsyncTask<HttpRequestBase, Void, ErrorResponse> {

	protected String  message;
	private   boolean enabled;
	private final ResultCallback<ErrorResponse> listener;

	public ErrorTask(boolean enabled, String message, ResultCallback<ErrorResponse> listener) {
		this.enabled =   enabled;
		this.message =   message;
		this.listener =  listener;
	}

	@Override
	protected ErrorResponse doInBackground(HttpRequestBase... params) {

		ErrorResponse response = new ErrorResponse();
		response.setRequest(params[0]);

		try {

			// Only a non-null request with a non-blank String tag is sent; otherwise the response
			// returns holding just the request.
			if (params[0] != null && params[0].getTag() != null && params[0].getTag() instanceof String) {

				String dat = (String)params[0].getTag();
				DebugLog.getInstance().debug("URAT", "dib --- daT:"+dat);
				if (!"".equals(dat.trim())) {


					// Debug data containing "delete" in any case selects DELETE; Locale.US keeps
					// the case folding independent of the device locale, and errorId stays -1 on
					// this path.
					if (params[0].getDebugData() != null && params[0].getDebugData().toLowerCase(Locale.US).contains("delete")) {
						// requests marked as delete are sent without a body
						response.setBaseHttpResponse(HttpClient.sendDelete(params[0]));
						response.setRequest(params[0]);

					} else {

						HttpResponse httpResponse = HttpClient.sendPost(params[0], dat);
						response.setBaseHttpResponse(httpResponse);

						// For a reply {"ErrorID":42,"ErrorMessage":"Bad"}, parseError gives
						// {"42","Bad"}; the id is trimmed and parsed only when NumberUtils reports
						// it numeric.
						String[] strError = parseError(httpResponse);
						if (strError != null && strError.length >= 2) {
							if (strError[0] != null && NumberUtils.isNumeric(strError[0].trim())) {
								response.setErrorId(Integer.valueOf(strError[0].trim()));
							}

							if (strError[1] != null) {
								response.setErrorMessage(strError[1]);
							}
						}
					}
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();

			// If the exception came before a base response was set, an empty one is put in so the
			// reporter and callback get a non-null value.
			if (response.getBaseHttpResponse() == null) {
				response.setBaseHttpResponse(new HttpResponse());
			}

			ErrorReporter.reportError(response.getBaseHttpResponse(), ex);
		}

		return response;
	}

	/**
	 * Returns {id, message}: a missing or non-Integer ErrorID becomes "", a missing or non-String
	 * ErrorMessage becomes "No message body", and a blank body or unparsable JSON yields the
	 * "FAILED TO READ JSON" pair.
	 */
	public String[] parseError(HttpResponse httpResponse) {

		if (httpResponse != null && httpResponse.getResponseData() != null && !"".equals(httpResponse.getResponseData().trim())) {
			try {
				String[] strError = new String[2];
				JSONObject jsonObject = new JSONObject(httpResponse.getResponseData().trim());

				if (jsonObject.has("ErrorID") && jsonObject.get("ErrorID") != null
						&& jsonObject.get("ErrorID") instanceof Integer) {
					strError[0] = String.valueOf((int) jsonObject.get("ErrorID"));
				} else {
					strError[0] = "";
				}

				if (jsonObject.has("ErrorMessage") && jsonObject.get("ErrorMessage") != null
						&& jsonObject.get("ErrorMessage") instanceof String) {
					strError[1] = (String) jsonObject.get("ErrorMessage");
				} else {
					strError[1] = "No message body";
				}

				return strError;

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

		return new String[] { "", "FAILED TO READ JSON" };
	}

	@Override
	protected void onPostExecute(ErrorResponse result) {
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
