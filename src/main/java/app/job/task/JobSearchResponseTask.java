/*
 * Runs a job search request in the background, builds a JobSearchResponse around it and fills the
 * postings from a JSON array reply. doInBackground first copies the payload, the coordinates and
 * the request itself into a SearchRequest attached to the response. It then executes the HTTP call
 * and passes the reply to parseJobSearchResponse, which writes jobsFound and results into that
 * same response. Any exception from the call is logged, and the partly filled response still goes
 * to the callback.
 */
package app.job.task;

import android.os.AsyncTask;

import app.document.fetch.HttpClient;
import app.document.fetch.ResultCallback;
import app.http.request.SearchRequest;
import app.job.model.JobPosting;
import app.log.DebugLog;
import app.net.request.HttpRequestBase;
import app.net.response.HttpResponse;
import app.search.response.JobSearchResponse;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class JobSearchResponseTask extends AsyncTask<HttpRequestBase, Void, JobSearchResponse> {

    private final ResultCallback<JobSearchResponse> callback;

    public JobSearchResponseTask(ResultCallback<JobSearchResponse> callback) {
        this.callback = callback;
    }

    private void parseJobSearchResponse(HttpResponse searchResponse, JobSearchResponse baseResponse) {

        DebugLog.getInstance().debug("SST", "getJobSearchResponse --- START, searchResponse:" + (searchResponse != null ? searchResponse.toString() : ""));
        // A reply that is missing, blank, a 401, or contains "unauthorized access" in any case is
        // not parsed, so jobsFound and results keep the values a new response starts with.
        if (searchResponse != null && searchResponse.getResponseData() != null && !"".equals(searchResponse.getResponseData().trim()) && !searchResponse.getResponseData().toLowerCase(Locale.US).contains("unauthorized access") && searchResponse.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED) {

            DebugLog.getInstance().debug("SST", "getJobSearchResponse --- attempt to parse response data:" + searchResponse.getResponseData());

            try {
                JSONArray array = new JSONArray(searchResponse.getResponseData());
                DebugLog.getInstance().debug("SST", "getJobSearchResponse --- has array");

                ArrayList<JobPosting> jobs;
                if (array.length() > 0) {
                    DebugLog.getInstance().debug("SST", "getJobSearchResponse --- array has a population greater than 0");
                    // jobsFound records the raw array length, which counts entries that fail to
                    // become postings and entries dropped by the cap below.
                    baseResponse.setJobsFound(array.length());
                    jobs = new ArrayList<>();
                    for (int i = 0; i < array.length(); ++i) {
                        if (array.get(i) != null) {
                            // Each entry must be a JSON object; any other element throws in the
                            // cast and sends the whole parse to the catch, which discards postings
                            // already read.
                            JobPosting job = JobPosting.fromJson((JSONObject) array.get(i));
                            if (job != null) {
                                jobs.add(job);
                            }
                        }
                    }

                    // Results are capped at 500 copies. For 750 parsed postings, results holds
                    // copies of the first 500 while jobsFound still reports 750.
                    if (jobs.size() > 500) {
                        DebugLog.getInstance().debug("SST", "getJobSearchResponse --- size too large for client application, reduce");
                        ArrayList<JobPosting> trimmedJobs = new ArrayList<>();
                        Iterator<JobPosting> iterator = jobs.iterator();

                        while (iterator.hasNext() && trimmedJobs.size() < 500) {
                            JobPosting temp = iterator.next();
                            if (temp != null) {
                                trimmedJobs.add(temp.copy());
                            }
                        }
                        baseResponse.setResults(trimmedJobs);
                        // Returning here skips the setResults below, so the uncapped list is never
                        // stored on the response.
                        return;
                    }

                    DebugLog.getInstance().debug("SST", "getJobSearchResponse --- goldie locks");
                } else {
                    DebugLog.getInstance().debug("SST", "getJobSearchResponse --- array is empty");
                    baseResponse.setJobsFound(0);
                    jobs = new ArrayList<>();
                }

                baseResponse.setResults(jobs);
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.getInstance().debug("SST", "getJobSearchResponse --- catch on attempt to parse");
                baseResponse.setJobsFound(0);
                // A parse failure reports zero jobs and an empty list, replacing any count already
                // set from the array length.
                baseResponse.setResults(new ArrayList<>());
            }
        }
    }

    @Override
    protected JobSearchResponse doInBackground(HttpRequestBase... params) {
        JobSearchResponse response = new JobSearchResponse();
        SearchRequest request = new SearchRequest();
        request.setConfig(params[0].getPayload());
        request.setCoordinates(params[0].getCoordinates());
        request.setTag(params[0]);
        response.setRequest(request);

        try {
            DebugLog.getInstance().debug("SST", "DIB --- request:" + (params[0] != null ? params[0].toString() : ""));
            HttpResponse baseHttpResponse = HttpClient.executeRequest(params[0], true);
            response.setBaseHttpResponse(baseHttpResponse);
            response.setGeoCoordinates(request.getCoordinates());
            // The parser fills this response in place, so its state after this line is what the
            // callback receives.
            parseJobSearchResponse(baseHttpResponse, response);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return response;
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
