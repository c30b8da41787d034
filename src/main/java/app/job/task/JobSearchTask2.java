/*
 * Performs a job search for a SearchRequest and wraps the reply in a JobSearchResponse, either
 * from a background task or synchronously through the static searchJobs. The task always uses mode
 * 1. searchJobs parses the HTTP reply with JobSearchResponse.fromResponse and falls back to a bare
 * response carrying the request and the raw reply when parsing yields nothing.
 */
package app.job.task;

import android.os.AsyncTask;

import app.document.fetch.HttpClient;
import app.document.fetch.ResultCallback;
import app.http.request.SearchRequest;
import app.log.DebugLog;
import app.net.response.HttpResponse;
import app.search.response.JobSearchResponse;

public class JobSearchTask2 extends AsyncTask<SearchRequest, Void, JobSearchResponse> {
    private final ResultCallback<JobSearchResponse> callback;

    public JobSearchTask2(ResultCallback<JobSearchResponse> callback) {
        this.callback = callback;
    }

    /**
     * A null request returns an empty response without any network call.
     */
    public static JobSearchResponse searchJobs(SearchRequest request, int fetch) {
        if (request == null) {
            return new JobSearchResponse();
        }
        DebugLog.getInstance().debug("VGSM", "searchVosForJobs --- job search request:" + request.toString());
        // Mode 1 sends the request as is; any other mode sends it with its JSON body
        HttpResponse baseHttpResponse = fetch == 1 ? HttpClient.executeRequest(request, true) : HttpClient.executeWithBody(request, SearchRequest.toJsonRequest(request, false, true));
        DebugLog.getInstance().debug("VGSM", "searchVosForJobs --- baseHttpResponse:" + (baseHttpResponse != null ? baseHttpResponse.toString() : ""));
        JobSearchResponse response = JobSearchResponse.fromResponse(baseHttpResponse, request);

        // When fromResponse yields null, the caller still gets the request and the raw HTTP reply,
        // so the status can be inspected.
        if (response == null) {
            response = new JobSearchResponse();
            response.setRequest(request);
            response.setBaseHttpResponse(baseHttpResponse);
        }
        DebugLog.getInstance().debug("VGSM", "searchVosForJobs --- response:" + response.toString());
        return response;
    }

    @Override
    protected JobSearchResponse doInBackground(SearchRequest... params) {
        try {
            if ((params == null) || (params.length == 0) || (params[0] == null)) {
                // Missing input gives an empty response, but an exception during the search
                // reaches the callback as null through the return below.
                return new JobSearchResponse();
            }
            return searchJobs(params[0], 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(JobSearchResponse result) {
        super.onPostExecute(result);
        if (callback != null) callback.onSuccess(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) callback.onFailure("");
    }
}
