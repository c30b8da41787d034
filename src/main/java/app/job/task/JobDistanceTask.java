/*
 * Adds each job posting's distance from the search origin to a job search response, off the main
 * thread. It then sorts the postings with PayComparator and hands the same response object to the
 * callback. doInBackground changes the postings and the list in place rather than building a new
 * response, and onPostExecute delivers that response on the main thread.
 */
package app.job.task;

import android.os.AsyncTask;

import app.document.fetch.ResultCallback;
import app.geo.model2.GeoCoordinates;
import app.job.comparator.PayComparator;
import app.job.model.JobPosting;
import app.search.response.JobSearchResponse;
import app.util.geo.DistanceCalculator;

import java.util.Collections;

public class JobDistanceTask extends AsyncTask<JobSearchResponse, Void, JobSearchResponse> {
    private final ResultCallback<JobSearchResponse> callback;

    public JobDistanceTask(ResultCallback<JobSearchResponse> callback) {
        this.callback = callback;
    }

    @Override
    protected JobSearchResponse doInBackground(JobSearchResponse... params) {
        // A missing response yields null, and onPostExecute passes that null to the callback as it
        // is.
        if ((params == null) || (params.length == 0) || (params[0] == null)) {
            return null;
        }

        if ((params[0].getResults() == null) || (params[0].getResults().size() == 0)) {
            return params[0];
        }

        GeoCoordinates coordinates = null;
        if (params[0].getRequest() != null) {
            coordinates = params[0].getRequest().getCoordinates();
        }

        // A latitude or longitude of exactly 0 counts as unset, so a response with no usable
        // origin comes back without distances and unsorted.
        if ((coordinates == null) || (coordinates.getLatitude() == 0.0D) || (coordinates.getLongitude() == 0.0D)) {
            return params[0];
        }

        for (JobPosting posting : params[0].getResults()) {
            if ((posting != null) && (posting.getLatitude() != 0.0F) && (posting.getLongitude() != 0.0F)) {
                // The distance is stored as its string form in address2; a posting with a zero
                // coordinate keeps whatever address2 it had.
                posting.setAddress2(String.valueOf(DistanceCalculator.distanceBetween(coordinates.getLatitude(), coordinates.getLongitude(), posting.getLatitude(), posting.getLongitude())));
            }
        }


        // Sorting runs only when an origin exists, and it reorders the response's own results
        // list.
        Collections.sort(params[0].getResults(), new PayComparator());
        return params[0];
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
