/*
 * Loads the details of one job application in the background and passes them to an optional
 * ResultCallback as a JobDetailResponse. doInBackground screens out a missing request.
 * fetchJobApplicationDetails posts the request with content type through HttpClient and parses the
 * reply with JobDetailResponse.parseJobDetail, and onPostExecute forwards the result to onSuccess.
 * Every path returns a non-null response, and failures become an empty response whose HttpResponse
 * carries the error.
 */
package app.api.task;

import android.os.AsyncTask;

import app.api.response.JobDetailResponse;
import app.document.fetch.HttpClient;
import app.document.fetch.ResultCallback;
import app.jobs.request.SerializableIdRequest;
import app.log.DebugLog;
import app.core.util.ErrorReporter;
import app.net.response.HttpResponse;

public class JobApplicationDetailsTask extends AsyncTask<SerializableIdRequest, Void, JobDetailResponse> {

    private final ResultCallback<JobDetailResponse> callback;

    public JobApplicationDetailsTask(ResultCallback<JobDetailResponse> callback) {
        this.callback = callback;
    }

    private JobDetailResponse fetchJobApplicationDetails(SerializableIdRequest request) {

        // A null request or one without a URL config returns an empty response without logging or any network call.
        if (request == null || request.getPayload() == null) {
            return new JobDetailResponse();
        }

        DebugLog.getInstance().debug("VCSManager", "getJobApplicationDetails - request:" + request.toString());
        HttpResponse httpResponse = HttpClient.sendPostWithContentType(request, true);

        // A null parse result falls back to an empty response, so the request, base response and
        // maintenance flag below can still be set.
        JobDetailResponse jobDetailResponse = JobDetailResponse.parseJobDetail(httpResponse);
        if (jobDetailResponse == null) {
            jobDetailResponse = new JobDetailResponse();
        }
        jobDetailResponse.setBaseHttpResponse(httpResponse);
        jobDetailResponse.setRequest(request);
        // Status 503 plus a message containing "service unavailable" ignoring case sets the
        // maintenance flag; anything else leaves it unset.
        if (jobDetailResponse.getBaseHttpResponse() != null && jobDetailResponse.getBaseHttpResponse().getResponseCode() == 503 && jobDetailResponse.getBaseHttpResponse().getResponseMessage() != null && jobDetailResponse.getBaseHttpResponse().getResponseMessage().toLowerCase().contains("service unavailable")) {
            jobDetailResponse.setAppMaintenance(true);
        }
        // The question-set size is appended only when the set exists; otherwise an empty string is
        // logged in its place.
        DebugLog.getInstance().debug("VCSManager", "getJobApplicationDetails - response:" + jobDetailResponse.toString() + "question set:" + (jobDetailResponse.getQuestionSet() != null ? jobDetailResponse.getQuestionSet().size() : ""));

        return jobDetailResponse;
    }

    @Override
    protected JobDetailResponse doInBackground(SerializableIdRequest... applicationRequests) {
        JobDetailResponse jobDetailResponse = null;

        // An empty argument list or a null first argument is caught here and yields an empty
        // response with no base HttpResponse, rather than going through the exception path.
        if (applicationRequests == null || applicationRequests.length == 0 || applicationRequests[0] == null) {
            jobDetailResponse = new JobDetailResponse();
        }
        else {
            try {
                jobDetailResponse = fetchJobApplicationDetails(applicationRequests[0]);
            }
            catch (Exception e) {
                // No stack trace is printed here; the exception goes only to
                // ErrorReporter.applyError together with the new HttpResponse.
                jobDetailResponse = new JobDetailResponse();
                HttpResponse httpResponse = new HttpResponse();
                ErrorReporter.applyError(httpResponse, e);
                jobDetailResponse.setBaseHttpResponse(httpResponse);
            }
        }

        return jobDetailResponse;
    }

    @Override
    protected void onPostExecute(JobDetailResponse result) {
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
