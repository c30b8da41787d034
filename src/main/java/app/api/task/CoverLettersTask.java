/*
 * Fetches the list of cover letters for an EnabledOnlyRequest in the background and delivers an
 * ItemListResponse to an optional ResultCallback. fetchCoverLetters posts the request with content
 * type through HttpClient and parses the reply with ItemListResponse.parseItems. It then attaches
 * the raw HttpResponse and the request to the result. doInBackground catches any exception in that
 * path and folds it into an empty list response carrying the error, and onPostExecute forwards
 * whatever was produced to onSuccess.
 */
package app.api.task;

import android.os.AsyncTask;

import app.api.response.ItemListResponse;
import app.document.fetch.HttpClient;
import app.document.fetch.ResultCallback;
import app.jobs.request.EnabledOnlyRequest;
import app.log.DebugLog;
import app.core.util.ErrorReporter;
import app.net.response.HttpResponse;

public class CoverLettersTask extends AsyncTask<EnabledOnlyRequest, Void, ItemListResponse> {

    private final ResultCallback<ItemListResponse> callback;

    public CoverLettersTask(ResultCallback<ItemListResponse> callback) {
        this.callback = callback;
    }

    private ItemListResponse fetchCoverLetters(EnabledOnlyRequest request) {

        // Logged before the null check, so even rejected requests leave a trace.
        DebugLog.getInstance().debug("VCSManager", "getCoverLetters - request:" + (request == null ? "" : request.toString()));

        // A null request or one without a URL config returns an empty response without any network call.
        if (request == null || request.getPayload() == null) {
            return new ItemListResponse();
        }

        HttpResponse httpResponse = HttpClient.sendPostWithContentType(request, true);
        // The false flag is passed straight to parseItems. A null parse result is replaced by an
        // empty response so the fields set next always have a target.
        ItemListResponse itemListResponse = ItemListResponse.parseItems(httpResponse, false);
        if (itemListResponse == null) {
            itemListResponse = new ItemListResponse();
        }
        // Set here regardless of what parseItems produced, so the result always holds this call's
        // HttpResponse and request.
        itemListResponse.setBaseHttpResponse(httpResponse);
        itemListResponse.setRequest(request);
        if (itemListResponse.getBaseHttpResponse() != null && itemListResponse.getBaseHttpResponse().getResponseCode() == 503 && itemListResponse.getBaseHttpResponse().getResponseMessage() != null && itemListResponse.getBaseHttpResponse().getResponseMessage().toLowerCase().contains("service unavailable")) {
            itemListResponse.setAppMaintenance(true);
        }
        DebugLog.getInstance().debug("VCSManager", "getCoverLetters - response:" + itemListResponse.toString());

        return itemListResponse;
    }

    @Override
    protected ItemListResponse doInBackground(EnabledOnlyRequest... enabledOnlyRequests) {
        ItemListResponse itemListResponse = null;

        try {
            itemListResponse = fetchCoverLetters(enabledOnlyRequests[0]);
        }
        catch (Exception e) {
            e.printStackTrace();
            itemListResponse = new ItemListResponse();
            HttpResponse httpResponse = new HttpResponse();
            ErrorReporter.applyError(httpResponse, e);
            itemListResponse.setBaseHttpResponse(httpResponse);
        }

        return itemListResponse;
    }

    @Override
    protected void onPostExecute(ItemListResponse result) {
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
