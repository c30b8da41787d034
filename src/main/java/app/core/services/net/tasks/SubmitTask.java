/*
 * Only doInBackground runs off the UI thread, and it never throws, because any failure in submit
 * becomes a fresh ApplyResponse. A missing request, a missing payload and an exception each yield
 * a response without parsed data. The callback therefore has to look at the response's contents,
 * not at which callback method fired.
 */
package app.core.services.net.tasks;

import android.os.AsyncTask;

import app.api.response.ApplyResponse;
import app.core.util.DebugLog;
import app.core.util.ErrorReporter;
import app.document.fetch.HttpClient;
import app.document.fetch.ResultCallback;
import app.jobs.request.JobApplyRequest;
import app.net.response.HttpResponse;

/**
 * POSTs a job application (JobApplyRequest.toJson) in the background and parses the reply with
 * ApplyResponse.parse. Like the other tasks, onFailure("") signals the start and every result,
 * errors included, arrives through onSuccess.
 */
public class SubmitTask extends AsyncTask<JobApplyRequest, Void, ApplyResponse> {

    private final ResultCallback<ApplyResponse> callback;

    public SubmitTask(ResultCallback<ApplyResponse> callback) {
        this.callback = callback;
    }

    /**
     * Returns an empty ApplyResponse without any network call when the request or its payload is
     * null; otherwise POSTs the JSON form of the request.
     */
    private ApplyResponse submit(JobApplyRequest request) {
        if (request == null || request.getPayload() == null) {
            return new ApplyResponse();
        }

        DebugLog.getInstance().logIfMoap("SubmitTask", "submit - request:" + request.toString());
        HttpResponse httpResponse = HttpClient.sendPost(request, request.toJson());

        ApplyResponse response = ApplyResponse.parse(httpResponse);
        // An empty body still carries the HTTP response, so the caller can read its status.
        if (response.getBaseHttpResponse() == null) response.setBaseHttpResponse(httpResponse);
        // Maintenance needs both the 503 code and the reason phrase; lower-casing the phrase lets
        // "Service Unavailable" match too.
        if (httpResponse != null && httpResponse.getResponseCode() == 503 && httpResponse.getResponseMessage() != null &&
        httpResponse.getResponseMessage().toLowerCase().contains("service unavailable")) {
            response.setAppMaintenance(true);
        }
        return response;
    }

    @Override
    protected ApplyResponse doInBackground(JobApplyRequest... requests) {
        try {
            // An empty or null requests array throws here and lands in the catch below, just like
            // a failure inside submit.
            return submit(requests[0]);
        } catch (Exception e) {
            e.printStackTrace();
            ApplyResponse response = new ApplyResponse();
            HttpResponse httpResponse = new HttpResponse();
            // The blank HttpResponse goes to applyError before it is attached, so the returned
            // response always carries a non-null base response.
            ErrorReporter.applyError(httpResponse, e);
            response.setBaseHttpResponse(httpResponse);
            return response;
        }
    }

    @Override
    protected void onPostExecute(ApplyResponse result) {
        super.onPostExecute(result);
        if (callback != null) callback.onSuccess(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) callback.onFailure("");
    }
}
