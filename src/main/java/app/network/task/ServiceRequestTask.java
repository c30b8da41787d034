/*
 * Sends a device request as JSON in the background and delivers an AppSettingsResponse to a
 * callback. After the POST, AppSettingsResponse.applyResponse fills the response from the HTTP
 * reply. ErrorReporter.reportResponse is then called on it, both after success and after an
 * exception.
 */
package app.network.task;

import android.os.AsyncTask;

import app.log.DebugLog;
import app.document.fetch.HttpClient;
import app.document.fetch.ResultCallback;
import app.core.util.ErrorReporter;
import app.net.request.DeviceHttpRequest;
import app.net.response.AppSettingsResponse;
import app.net.response.HttpResponse;

public class ServiceRequestTask extends AsyncTask<DeviceHttpRequest, Integer, AppSettingsResponse> {

    private final ResultCallback<AppSettingsResponse> callback;

    public ServiceRequestTask(ResultCallback<AppSettingsResponse> callback) {
        this.callback = callback;
    }

    @Override
    protected AppSettingsResponse doInBackground(DeviceHttpRequest... params) {
        if (params == null || params.length == 0 ||
                params[0] == null) {
            // A missing request yields a null result, which onPostExecute passes on to onSuccess
            // as is.
            return null;
        }

        AppSettingsResponse deviceResponse = new AppSettingsResponse();
        final DeviceHttpRequest deviceRequest = params[0];

        try {
            DebugLog.getInstance().debug("RCT", "GCS - daT1:" + deviceRequest.toString());

            if (deviceRequest.getPayload() == null) {
                // Returns a new instance rather than deviceResponse, so no base HTTP response is
                // attached and nothing is reported.
                return new AppSettingsResponse(); // Return an empty response
            }

            String strData = deviceRequest.toJson();
            DebugLog.getInstance().debug("RCT", "GCS -- daT2: " + (strData == null ? "" : strData));

            // The body sent is produced by a second toJson call; strData above is used only for
            // the log.
            HttpResponse baseHttpResponse = HttpClient.sendPost(deviceRequest, deviceRequest.toJson());
            deviceResponse.setBaseHttpResponse(baseHttpResponse);
            // The HTTP response and the request are attached before applyResponse, so they remain
            // available even if it throws.
            deviceResponse.setDeviceRequest(deviceRequest);
            AppSettingsResponse.applyResponse(deviceResponse, baseHttpResponse);

            ErrorReporter.reportResponse(deviceResponse);

            DebugLog.getInstance().debug("RCT", "GCS -- daT3: " + deviceResponse.toString());
        } catch (Exception ex) {
            ex.printStackTrace();

            // Attaches an empty HttpResponse when the POST threw before one was set, so the
            // reporter gets a non-null object.
            if (deviceResponse.getBaseHttpResponse() == null) {
                DebugLog.getInstance().debug("RCT", "GCS - no base HTTP response");
                deviceResponse.setBaseHttpResponse(new HttpResponse());
            }

            ErrorReporter.reportException(deviceResponse.getBaseHttpResponse(), ex);
            ErrorReporter.reportResponse(deviceResponse);
        }

        return deviceResponse;
    }

    @Override
    protected void onPostExecute(AppSettingsResponse deviceResponse) {
        super.onPostExecute(deviceResponse);

        if (this.callback != null) {
            this.callback.onSuccess(deviceResponse);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (this.callback != null) {
            this.callback.onFailure("");
        }
    }
}
