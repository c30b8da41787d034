/*
 * Loads service center offices in the background and fills each office with coordinates parsed
 * from its text latitude and longitude. When the request carries its own coordinates, it also
 * computes each office's distance and sorts the offices with NumericSummaryComparator.
 * fetchServiceCenters executes the request and lets OneStopCentersResponse.parseOneStopCenters
 * fill the search results. doInBackground then runs computeDistances before the distance loop,
 * because that loop reads the metadata computeDistances writes. Any exception in this chain yields
 * a fresh response whose HTTP reply carries the exception.
 */
package app.job.task;

import android.os.AsyncTask;

import app.document.fetch.HttpClient;
import app.document.fetch.ResultCallback;
import app.geo.model2.GeoCoordinates;
import app.job.comparator.NumericSummaryComparator;
import app.job.model.Office;
import app.log.DebugLog;
import app.net.request.HttpRequestBase;
import app.net.response.HttpResponse;
import app.search.response.OneStopCentersResponse;
import app.core.util.ErrorReporter;
import app.util.geo.DistanceCalculator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class ServiceCenterTask extends AsyncTask<HttpRequestBase, Void, OneStopCentersResponse> {

    private final ResultCallback<OneStopCentersResponse> callback;

    public ServiceCenterTask(ResultCallback<OneStopCentersResponse> callback) {
        this.callback = callback;
    }

    private OneStopCentersResponse fetchServiceCenters(HttpRequestBase request) {

        DebugLog.getInstance().debug("VGSManager", "getServiceCenters - request:" + (request != null ? request.toString() : ""));
        OneStopCentersResponse response = new OneStopCentersResponse();
        // Without a request or a payload, no call is made and an empty response comes back.
        if (request != null && request.getPayload() != null) {
            response.setBaseHttpResponse(HttpClient.executeRequest(request, true));
            response.setRequest(request);

            try {
                // The parser works on the response that already holds the HTTP reply, so the reply
                // must be stored first; a parse exception is logged and the response is still
                // returned.
                OneStopCentersResponse.parseOneStopCenters(response);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            DebugLog.getInstance().debug("VGSManager", "getServiceCenters - response:" + response.toString());
        }

        return response;
    }

    /**
     * Stores the parsed values of getLatitude and getLongitude, in that order, as the
     * office's metadata coordinates. Offices with either value blank are skipped.
     */
    private void computeDistances(ArrayList<Office> offices) {
        if ((offices != null) &&  (offices.size() != 0)) {
            // The try covers each office. One value that fails to parse as a double skips only
            // that office, while the other offices keep their metadata.
            try {
                Iterator<Office> iterator = offices.iterator();
                while(iterator.hasNext()) {
                    Office office = iterator.next();
                    try {
                        if ((office != null) && (office.getLatitude() != null) && (!"".equals(office.getLatitude().trim())) && (office.getLongitude() != null) && (!"".equals(office.getLongitude().trim()))) {
                            office.setMetadata(new GeoCoordinates(Double.valueOf(office.getLatitude()), Double.valueOf(office.getLongitude())));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    @Override
    protected OneStopCentersResponse doInBackground(HttpRequestBase... params) {
        try {
            if ((params == null) || (params.length == 0) || (params[0] == null)) {
                return new OneStopCentersResponse();
            }

            OneStopCentersResponse response = this.fetchServiceCenters(params[0]);
            // Setting the request again covers the path where fetchServiceCenters skipped the call
            // because the payload was null.
            response.setRequest(params[0]);
            if ((response.getSearchResults() != null) && (response.getSearchResults().size() > 0)) {
                this.computeDistances(response.getSearchResults());
                if ((response.getRequest() != null) && (response.getRequest().getCoordinates() != null)) {
                    Iterator<Office> iterator = response.getSearchResults().iterator();

                    while(iterator.hasNext()) {
                        Office office = iterator.next();
                        // An office whose parsed latitude or longitude is 0, or whose text was
                        // blank or failed to parse, gets no distance.
                        if ((office != null) && (office.getMetadata() != null) && (office.getMetadata().getLatitude() != 0.0D) && (office.getMetadata().getLongitude() != 0.0D)) {
                            // The arguments run office latitude, office longitude, then the
                            // request's latitude and longitude.
                            office.setDistance(String.valueOf(DistanceCalculator.distanceBetween(office.getMetadata().getLatitude(), office.getMetadata().getLongitude(), response.getRequest().getCoordinates().getLatitude(), response.getRequest().getCoordinates().getLongitude())));
                        }
                    }

                    // Sorting runs only when the request has coordinates; otherwise the offices
                    // keep the order parsing gave them.
                    Collections.sort(response.getSearchResults(), new NumericSummaryComparator());
                }
            }

            return response;
        } catch (Exception ex) {
            // The catch builds a new response, so results parsed before the exception are not
            // returned.
            OneStopCentersResponse response = new OneStopCentersResponse();
            HttpResponse httpResponse = new HttpResponse();
            ErrorReporter.attachException(httpResponse, ex);
            response.setBaseHttpResponse(httpResponse);
            return response;
        }
    }

    @Override
    protected void onPostExecute(OneStopCentersResponse result) {
        super.onPostExecute(result);
        if (callback != null) callback.onSuccess(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) callback.onFailure("");
    }

}
