/*
 * Executes a user connection request in the background and parses the reply into a
 * SearchRequestsResponse for the callback. The static fetchUserConnection can also be called
 * directly. A missing request or payload gives an empty response with no network call, while an
 * exception gives null.
 */
package app.job.task;

import android.os.AsyncTask;

import app.document.fetch.HttpClient;
import app.document.fetch.ResultCallback;
import app.log.DebugLog;
import app.net.request.HttpRequestBase;
import app.net.response.HttpResponse;
import app.search.response.SearchRequestsResponse;

public class UserConnectionTask extends AsyncTask<HttpRequestBase, Void, SearchRequestsResponse> {

    private final ResultCallback<SearchRequestsResponse> callback;

    public UserConnectionTask(ResultCallback<SearchRequestsResponse> callback) {
        this.callback = callback;
    }

    public static SearchRequestsResponse fetchUserConnection(HttpRequestBase request) {

        DebugLog.getInstance().debug("VGSM", "getSearchRequestResponse --- VosUserConnectionRequest request:" + (request != null ? request.toString() : ""));

        if (request != null && request.getPayload() != null) {
            try {
                HttpResponse searchRequestResponse = HttpClient.executeRequest(request, true);
                // Any exception from the call or the parse is caught just below, so the caller
                // receives null rather than a response carrying the error.
                return SearchRequestsResponse.parseSearchRequests(searchRequestResponse, request);
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        } else {
            return new SearchRequestsResponse();
        }
    }

    @Override
    protected SearchRequestsResponse doInBackground(HttpRequestBase... params) {
        try {
            // Missing params give an empty response, while an exception either inside
            // fetchUserConnection or here turns into null for the callback.
            return (params != null) && (params.length != 0) && (params[0] != null) ? fetchUserConnection(params[0]) : new SearchRequestsResponse();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(SearchRequestsResponse result) {
        super.onPostExecute(result);
        if (callback != null) callback.onSuccess(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) callback.onFailure("");
    }

}
