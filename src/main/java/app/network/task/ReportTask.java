/*
 * Posts a report request in the background and turns the JSON reply into a ReportResponse holding
 * a ReemploymentReport. The raw HTTP response and the request are attached before parsing, so they
 * are present even when the body is blank or invalid. The report itself is attached only after
 * every field has been read. The callback gets onFailure with an empty string before the work and
 * onSuccess with the response afterwards, also when the call failed.
 */
package app.network.task;

import android.os.AsyncTask;

import app.document.fetch.HttpClient;
import app.document.fetch.ResultCallback;
import app.client.core.net.model.ReemploymentReport;
import app.core.util.ErrorReporter;
import app.net.request.HttpRequestBase;
import app.net.response.HttpResponse;
import app.net.response.ReportResponse;
import app.core.util.JsonUtils;

import java.net.HttpURLConnection;

import org.json.JSONObject;

public class ReportTask extends AsyncTask<HttpRequestBase, Void, ReportResponse> {

    private final ResultCallback<ReportResponse> callback;

    public ReportTask(ResultCallback<ReportResponse> callback) {
        this.callback = callback;
    }

    @Override
    protected ReportResponse doInBackground(HttpRequestBase... params) {
        ReportResponse reportResponse = new ReportResponse();

        // With no usable request nothing is sent; the response carries a synthetic HttpResponse
        // whose code is 400 so callers can tell this case apart.
        if (params == null || params.length <= 0 ||
                params[0] == null) {
            HttpResponse baseHttpResponse = new HttpResponse();
            baseHttpResponse.setResponseCode(HttpURLConnection.HTTP_BAD_REQUEST);

            reportResponse.setBaseHttpResponse(baseHttpResponse);

            return reportResponse;
        }

        try {

            HttpResponse baseHttpResponse = HttpClient.sendPostWithContentType(params[0], true);
            reportResponse.setBaseHttpResponse(baseHttpResponse);
            reportResponse.setRequest(params[0]);
            if (baseHttpResponse == null ||
                    baseHttpResponse.getResponseData() == null ||
                    "".equals(baseHttpResponse.getResponseData().trim())) {
                return reportResponse;
            }

            ReemploymentReport report = new ReemploymentReport();

            JSONObject jsonObject = new JSONObject(baseHttpResponse.getResponseData());

            reportResponse.setAppMaintenance(
                    JsonUtils.getBoolean(jsonObject, "AppMaintenance"));
            reportResponse.setMessage(JsonUtils.getString(jsonObject, "Message"));

            report.setStrategyInstructions(JsonUtils.getString(jsonObject, "ReemploymentStrategyInstructions"));
            report.setReemploymentStatistics(JsonUtils.getString(jsonObject, "ReemploymentStatistics"));
            report.setLast7DaysStatistics(JsonUtils.getString(jsonObject, "Last7DaysStatistics"));
            report.setTodaysStatistics(JsonUtils.getString(jsonObject, "TodaysStatistics"));
            report.setUserState(JsonUtils.getString(jsonObject, "UserState"));
            report.setUserZip(JsonUtils.getString(jsonObject, "UserZip"));
            report.setUserOnet(JsonUtils.getString(jsonObject, "UserOnet"));

            // Only a value the JSON parser returns as an Integer is applied; a decimal or a quoted
            // number leaves radius unset by this code.
            if (jsonObject.has("Radius") &&
                    jsonObject.get("Radius") != null &&
                    jsonObject.get("Radius") instanceof Integer) {
                report.setRadius((Integer) jsonObject.get("Radius"));
            }

            // Reached only when every step above succeeded, so a parse error leaves getReport()
            // null while AppMaintenance and Message may already be set.
            reportResponse.setReport(report);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Guarantees the error reporter gets a non-null HttpResponse even if sending threw
            // before one was attached.
            if (reportResponse.getBaseHttpResponse() == null) {
                reportResponse.setBaseHttpResponse(new HttpResponse());
            }

            ErrorReporter.reportException(reportResponse.getBaseHttpResponse(), ex);
        }

        return reportResponse;
    }

    @Override
    protected void onPostExecute(ReportResponse reportResponse) {
        if (this.callback != null) {
            this.callback.onSuccess(reportResponse);
        }
    }

    @Override
    protected void onPreExecute() {

        if (this.callback != null) {
            this.callback.onFailure("");
        }
    }
}
