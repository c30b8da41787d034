/*
 * Posts one registration request off the UI thread and delivers a SubmitResponse to a single
 * ResultCallback. doInBackground sends the first request with its tag's text as the body, parses a
 * 200 reply with Gson, attaches the raw HttpResponse and flags maintenance on a matching 503.
 * Exceptions are caught and reported, so onPostExecute runs and the callback is called either way.
 */
package app.shared.network.vos.task;

import android.os.AsyncTask;

import com.google.gson.Gson;

import java.net.HttpURLConnection;

import app.core.util.ErrorReporter;
import app.document.fetch.HttpClient;
import app.document.fetch.ResultCallback;
import app.net.request.HttpRequestBase;
import app.net.response.HttpResponse;
import app.shared.network.vos.response.SubmitResponse;

/**
 * POSTs a registration form (the request's tag holds the JSON body) in the background. The
 * callback's onFailure marks the start, onSuccess always gets a response, never null.
 */
public class SubmitFormTask extends AsyncTask<HttpRequestBase, Void, SubmitResponse> {

    /**
     * Null is allowed; both notifications are then skipped.
     */
    private final ResultCallback<SubmitResponse> callback;

    public SubmitFormTask(ResultCallback<SubmitResponse> callback) {
        this.callback = callback;
    }

    @Override
    protected SubmitResponse doInBackground(HttpRequestBase... params) {
        // Starts empty so that no request, a non-200 reply or a body that fails to parse still
        // returns an object.
        SubmitResponse response = new SubmitResponse();

        if (params != null && params.length > 0 && params[0] != null) {
            try {
                HttpResponse httpResponse = HttpClient.sendPost(params[0],
                        params[0].getTag() != null ? params[0].getTag().toString() : "");

                if (httpResponse != null && httpResponse.getResponseCode() == HttpURLConnection.HTTP_OK
                        && httpResponse.getResponseData() != null && !"".equals(httpResponse.getResponseData().trim())) {
                    SubmitResponse parsed = new Gson().fromJson(httpResponse.getResponseData().trim(), SubmitResponse.class);

                    // Gson returns null for a body such as the literal null; the empty response is
                    // kept then.
                    if (parsed != null) {
                        response = parsed;
                    }
                }

                response.setBaseHttpResponse(httpResponse);

                // a 503 "service unavailable" means the service is under maintenance
                if (httpResponse != null && httpResponse.getResponseCode() == HttpURLConnection.HTTP_UNAVAILABLE
                        && httpResponse.getResponseMessage() != null
                        && httpResponse.getResponseMessage().toLowerCase().contains("service unavailable")) {
                    response.setAppMaintenance(true);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // When sending or parsing throws, the HTTP reply was not attached yet, so an empty
                // HttpResponse is set and the reporter and the callback get a non-null one.
                if (response.getBaseHttpResponse() == null) {
                    response.setBaseHttpResponse(new HttpResponse());
                }
                ErrorReporter.reportError(response.getBaseHttpResponse(), ex);
            }
        }

        return response;
    }

    @Override
    protected void onPostExecute(SubmitResponse result) {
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
