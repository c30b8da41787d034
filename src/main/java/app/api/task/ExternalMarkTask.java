/*
 * Sends a SourcedIdRequest as an HTTP PUT in the background and returns the outcome as a
 * SearchResponse holding the raw HttpResponse and the request, with no body parsing. It takes no
 * callback and overrides no UI-thread hook, so the result is reachable only through AsyncTask's
 * own accessors such as get().
 */
package app.api.task;

import android.os.AsyncTask;

import app.api.response.SearchResponse;
import app.document.fetch.HttpClient;
import app.jobs.request.SourcedIdRequest;
import app.log.DebugLog;
import app.core.util.ErrorReporter;
import app.net.response.HttpResponse;

public class ExternalMarkTask extends AsyncTask<SourcedIdRequest, Void, SearchResponse> {

    private SearchResponse fetchExternalMark(SourcedIdRequest request) {

        // A null request or one without a URL config returns an empty response without logging or any network call.
        if (request == null || request.getPayload() == null) {
            return new SearchResponse();
        }

        DebugLog.getInstance().debug("VCSManager", "externalMarkToApply - request:" + request.toString());
        HttpResponse httpResponse = HttpClient.sendPut(request);

        SearchResponse searchResponse = new SearchResponse();
        searchResponse.setBaseHttpResponse(httpResponse);
        searchResponse.setRequest(request);
        // A 503 whose message contains "service unavailable" in any case marks the response as
        // maintenance. Other codes or a missing message leave the flag unset.
        if (searchResponse.getBaseHttpResponse() != null && searchResponse.getBaseHttpResponse().getResponseCode() == 503 && searchResponse.getBaseHttpResponse().getResponseMessage() != null && searchResponse.getBaseHttpResponse().getResponseMessage().toLowerCase().contains("service unavailable")) {
            searchResponse.setAppMaintenance(true);
        }
        DebugLog.getInstance().debug("VCSManager", "externalMarkToApply - response:" + searchResponse.toString());

        return searchResponse;
    }

    @Override
    protected SearchResponse doInBackground(SourcedIdRequest... sourcedIdRequests) {
        SearchResponse searchResponse = null;
        try {
            // An empty argument array throws here and ends in the catch, giving a SearchResponse
            // with the error recorded.
            searchResponse = fetchExternalMark(sourcedIdRequests[0]);
        }
        catch (Exception e) {
            e.printStackTrace();
            searchResponse = new SearchResponse();
            HttpResponse httpResponse = new HttpResponse();
            ErrorReporter.applyError(httpResponse, e);
            searchResponse.setBaseHttpResponse(httpResponse);
        }

        return searchResponse;
    }
}
