/*
 * Posts a cover-letter TemplateRequest off the UI thread and hands the result to an optional
 * ResultCallback. doInBackground takes only the first request, and createCoverLetter sends its
 * JSON string through HttpClient.sendPost. createCoverLetter then wraps the raw HttpResponse in a
 * FetchResponse without parsing the body, and onPostExecute passes that response to onSuccess.
 * Exceptions become a FetchResponse whose HttpResponse carries the error, so the result passed on
 * is never null.
 */
package app.api.task;

import android.os.AsyncTask;

import app.api.response.FetchResponse;
import app.document.fetch.HttpClient;
import app.document.fetch.ResultCallback;
import app.jobs.request.TemplateRequest;
import app.log.DebugLog;
import app.core.util.ErrorReporter;
import app.net.response.HttpResponse;

public class CoverLetterTask extends AsyncTask<TemplateRequest, Void, FetchResponse> {

    private final ResultCallback<FetchResponse> callback;

    public CoverLetterTask(ResultCallback<FetchResponse> callback) {
        this.callback = callback;
    }

    private FetchResponse createCoverLetter(TemplateRequest request) {

        // A null request or one without a URL config returns an empty response without any network call.
        if (request == null || request.getPayload() == null) {
            return new FetchResponse();
        }

        DebugLog.getInstance().debug("VosCSManager", "createCoverLetter - request:" + request.toString());
        HttpResponse httpResponse = HttpClient.sendPost(request, request.toJsonString());

        FetchResponse fetchResponse = new FetchResponse();
        fetchResponse.setBaseHttpResponse(httpResponse);
        fetchResponse.setRequest(request);
        // Flags maintenance only when all three hold: status 503, a message is present, and that
        // message contains "service unavailable" ignoring case. For example, 503 "Service
        // Unavailable" sets the flag while 503 "Overloaded" does not.
        if (fetchResponse.getBaseHttpResponse() != null && fetchResponse.getBaseHttpResponse().getResponseCode() == 503 && fetchResponse.getBaseHttpResponse().getResponseMessage() != null && fetchResponse.getBaseHttpResponse().getResponseMessage().toLowerCase().contains("service unavailable")) {
            fetchResponse.setAppMaintenance(true);
        }
        DebugLog.getInstance().debug("", "createCoverLetter - response:" + fetchResponse.toString());

        return fetchResponse;
    }

    @Override
    protected FetchResponse doInBackground(TemplateRequest... templateRequests) {
        FetchResponse searchResponse = null;

        try {
            // Only the first argument is used; calling execute with no arguments throws here and
            // is handled by the catch below.
            searchResponse = createCoverLetter(templateRequests[0]);
        }
        catch (Exception e) {
            e.printStackTrace();
            searchResponse = new FetchResponse();
            searchResponse.setBaseHttpResponse(new HttpResponse());
            ErrorReporter.applyError(searchResponse.getBaseHttpResponse(), e);
        }

        return searchResponse;
    }

    @Override
    protected void onPostExecute(FetchResponse result) {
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
