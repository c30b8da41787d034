/*
 * Posts a request in the background and builds a TemplatesResponse whose templates come from a
 * JSON array in a 200 reply, each usable object turned into a ResumeTemplate. The ResultCallback's
 * onFailure receives the message before the work starts, and onSuccess receives the response after
 * it ends, both on the main thread.
 */
package app.response.task;

import android.os.AsyncTask;

import app.document.fetch.HttpClient;
import app.document.fetch.ResultCallback;
import app.core.util.ErrorReporter;
import app.net.request.HttpRequestBase;
import app.net.response.HttpResponse;
import app.response.data.ResumeTemplate;
import app.response.model.TemplatesResponse;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TemplatesTask extends AsyncTask<HttpRequestBase, Void, TemplatesResponse> {

	protected String message;
	private final ResultCallback<TemplatesResponse> listener;

	public TemplatesTask(String message, ResultCallback<TemplatesResponse> listener) {
		this.message =   message;
		this.listener =  listener;
	}

	@Override
	protected TemplatesResponse doInBackground(HttpRequestBase... params) {

		TemplatesResponse response = new TemplatesResponse();

		if (params != null && params.length > 0 && params[0] != null) {

			try {

				// Stored before sending, so the request is present even when the send throws.
				response.setRequest(params[0]);
				HttpResponse httpResponse = HttpClient.sendPostWithContentType(params[0], true);
				response.setBaseHttpResponse(httpResponse);

				if (httpResponse != null && httpResponse.getResponseCode() == HttpURLConnection.HTTP_OK
						&& httpResponse.getResponseData() != null && !"".equals(httpResponse.getResponseData().trim())) {

					ArrayList<ResumeTemplate> templates = new ArrayList<ResumeTemplate>();
					// A body that is not a JSON array, such as an object, throws here and the
					// catch leaves templates null.
					JSONArray jsonResponseArray = new JSONArray(httpResponse.getResponseData());
					if (jsonResponseArray != null && jsonResponseArray.length() > 0) {
						for (int index = 0; index < jsonResponseArray.length(); index ++) {
							// Entries that are not objects, are empty objects, or that fromJson
							// maps to null are skipped; for [{...},"x",{}] only the first can add
							// a template.
							if (jsonResponseArray != null && jsonResponseArray.get(index) != null
									&& jsonResponseArray.get(index) instanceof JSONObject) {
								JSONObject resumeTemplateJSONObject = (JSONObject) jsonResponseArray.get(index);
								if (resumeTemplateJSONObject != null && resumeTemplateJSONObject.names() != null) {
									ResumeTemplate resumeTemplate = ResumeTemplate.fromJson(resumeTemplateJSONObject);
									if (resumeTemplate != null) {
										templates.add(resumeTemplate);
									}
								}
							}
						}
					}

					// Set only after the loop completes, so an exception partway through discards
					// entries already parsed.
					response.setTemplates(templates);
				}
			} catch (Exception ex) {
				ex.printStackTrace();

				if (response.getBaseHttpResponse() == null) {
					response.setBaseHttpResponse(new HttpResponse());
				}

				ErrorReporter.reportError(response.getBaseHttpResponse(), ex);
			}
		}

		return response;
	}

	@Override
	protected void onPostExecute(TemplatesResponse result) {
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
