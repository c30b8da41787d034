/*
 * Posts a scan-card request in the background and reports the outcome through a callback as a
 * plain BaseResponse. The body's ScanCardId string is stored as the response's untyped data,
 * alongside the maintenance flag and server message. Before the work the callback's onFailure is
 * called with an empty string. Afterwards onSuccess receives the response whether or not the call
 * succeeded.
 */
package app.network.task;

import android.os.AsyncTask;

import app.document.fetch.HttpClient;
import app.document.fetch.ResultCallback;
import app.core.util.ErrorReporter;
import app.net.request.HttpRequestBase;
import app.net.response.BaseResponse;
import app.net.response.HttpResponse;
import app.core.util.JsonUtils;

import org.json.JSONObject;

public class ScanCardTask extends AsyncTask<HttpRequestBase, Void, BaseResponse> {

    final ResultCallback<BaseResponse> callback;

    public ScanCardTask(ResultCallback<BaseResponse> callback) {
        this.callback = callback;
    }

    /**
     * Parses the response body from the request call to get the scannable ID
     *
     * @param scanCardResponse Response from request call
     */
    private void parseScanResponse(BaseResponse scanCardResponse) {
        if (scanCardResponse == null ||
                scanCardResponse.getBaseHttpResponse() == null ||
                scanCardResponse.getBaseHttpResponse().getResponseData() == null) {

            return;
        }

        String trimmedBody = scanCardResponse.getBaseHttpResponse().getResponseData().trim();
        if ("".equals(trimmedBody)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(scanCardResponse.getBaseHttpResponse().getResponseData());

            // Data becomes the ScanCardId only when it is a JSON string; a missing key, a number
            // or a JSON null gives an empty string.
            scanCardResponse.setData(jsonObject.has("ScanCardId") &&
                    jsonObject.get("ScanCardId") instanceof String ? jsonObject.getString("ScanCardId") : "");

            scanCardResponse.setAppMaintenance(
                    JsonUtils.getBoolean(jsonObject, "AppMaintenance"));
            scanCardResponse.setMessage(JsonUtils.getString(jsonObject, "Message"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected BaseResponse doInBackground(HttpRequestBase... params) {
        BaseResponse scanCardResponse = new BaseResponse();
        try {

            // A null or empty params array throws inside this try and goes through the same
            // reporting path as a network failure.
            scanCardResponse.setBaseHttpResponse(
                    HttpClient.sendPostWithContentType(params[0], true));

            parseScanResponse(scanCardResponse);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Attaches an empty HttpResponse when sending itself threw, so the reporter and the
            // callback see a non-null one.
            if (scanCardResponse.getBaseHttpResponse() == null) {
                scanCardResponse.setBaseHttpResponse(new HttpResponse());
            }

            ErrorReporter.reportException(scanCardResponse.getBaseHttpResponse(), ex);
        }

        return scanCardResponse;
    }

    @Override
    protected void onPostExecute(BaseResponse scanCardResponse) {
        super.onPostExecute(scanCardResponse);

        if (this.callback != null) {
            this.callback.onSuccess(scanCardResponse);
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
