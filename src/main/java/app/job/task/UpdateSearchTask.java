/*
 * Sends several saved searches to the server as one JSON array and parses the combined reply into
 * an UpdateSearchResponse. runUpdateSearch serializes each non-null request and collects its
 * search key in the same order. It uses the first request's payload, session id and coordinates
 * for the single HTTP call. UpdateSearchResponse.parseUpdateSearch then reads the reply against
 * those keys, and any exception becomes a response whose HTTP reply carries the exception.
 */
package app.job.task;

import android.os.AsyncTask;

import app.document.fetch.HttpClient;
import app.document.fetch.ResultCallback;
import app.http.request.SearchRequest;
import app.http.request.DefaultSearchRequest;
import app.log.DebugLog;
import app.net.request.HttpRequestBase;
import app.net.response.HttpResponse;
import app.search.response.UpdateSearchResponse;
import app.core.util.ErrorReporter;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class UpdateSearchTask extends AsyncTask<DefaultSearchRequest, Void, UpdateSearchResponse> {

    private final ResultCallback<UpdateSearchResponse> callback;

    public UpdateSearchTask(ResultCallback<UpdateSearchResponse> callback) {
        this.callback = callback;
    }

    private UpdateSearchResponse runUpdateSearch(DefaultSearchRequest[] params) {

        DebugLog.getInstance().debug("VGSM", "UVJS - START");
        HttpResponse searchResponse = null;
        ArrayList<String> searchKeys = new ArrayList<>();
        HttpRequestBase baseRequest;
        if (params != null && params.length > 0) {
            StringBuilder bodyBuilder = new StringBuilder();

            int count = params.length;
            for (int i = 0; i < count; ++i) {
                SearchRequest param = params[i];
                // Null entries are left out of both the key list and the body, so keys and bodies
                // stay in the same order.
                if (param != null) {
                    searchKeys.add(param.getSearchKey());
                    // Each body gets a leading comma. For requests A and B the builder holds
                    // ",A,B", which becomes "[A,B]" below; with no non-null entries it stays ""
                    // and becomes "[]".
                    bodyBuilder.append(",");
                    String requestJson = SearchRequest.toJsonRequest(param, false, false);
                    DebugLog.getInstance().debug("JSC", "getJobSearchBody - body:" + requestJson);
                    bodyBuilder.append(requestJson);
                }
            }

            String body = bodyBuilder.toString();

            // Drop the leading separator and wrap the bodies in a JSON array
            if (body.indexOf(",") == 0) {
                body = "[" + body.substring(1, body.length()) + "]";
            } else {
                body = "[" + body + "]";
            }

            baseRequest = new HttpRequestBase();
            // Shared settings come from params[0] alone, so a null first entry throws here, and
            // doInBackground turns that into an error response.
            baseRequest.setConfig(params[0].getPayload());
            baseRequest.setSessionId(params[0].getSessionId());
            baseRequest.setCoordinates(params[0].getCoordinates());


            searchResponse = HttpClient.executeWithBody(baseRequest, body);
        }


        // With no params, no call is made, and parseUpdateSearch receives a null reply and an
        // empty key list.
        UpdateSearchResponse response = UpdateSearchResponse.parseUpdateSearch(searchResponse, searchKeys);

        if (response == null) {
            response = new UpdateSearchResponse();
        }

        response.setBaseHttpResponse(searchResponse);
        // Only a 503 whose message contains "service unavailable" in any case marks the response
        // as app maintenance; a 503 with another message does not.
        if (((response.getBaseHttpResponse() != null) && (response.getBaseHttpResponse().getResponseCode() == HttpURLConnection.HTTP_UNAVAILABLE) &&
                ((response.getBaseHttpResponse().getResponseMessage() != null) && (response.getBaseHttpResponse().getResponseMessage().toLowerCase().contains("service unavailable")))
                )) {
            response.setAppMaintenance(true);

        }

        return response;
    }

    @Override
    protected UpdateSearchResponse doInBackground(DefaultSearchRequest... params) {
        DebugLog.getInstance().debug("VosUpdateSearchTask", "doInBackground() --- START");

        try {
            DebugLog.getInstance().debug("VosUpdateSearchTask", "doInBackground --- params:" + (params != null ? "valid VosUpdateSearchRequest[]" : "NOT instance of update search array or it is blank"));
            UpdateSearchResponse response = this.runUpdateSearch(params);
            DebugLog.getInstance().debug("VosUpdateSearchTask", "doInBackground --- response:" + (response != null ? response.toString() : "null"));
            return response;
        } catch (Exception ex) {
            ex.printStackTrace();
            // The error response is new, so any reply or keys gathered before the exception are
            // lost, and only the attached exception describes the failure.
            UpdateSearchResponse response = new UpdateSearchResponse();

            if (response.getBaseHttpResponse() == null) {
                response.setBaseHttpResponse(new HttpResponse());
            }

            ErrorReporter.attachException(response.getBaseHttpResponse(), ex);
            return response;
        }
    }

    @Override
    protected void onPostExecute(UpdateSearchResponse result) {
        super.onPostExecute(result);
        if (callback != null) callback.onSuccess(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) callback.onFailure("");
    }
}
