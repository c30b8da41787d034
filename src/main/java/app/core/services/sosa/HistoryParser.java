/*
 * Sends a GET for the application history and turns its JSON array body into entries on a
 * SosaHistory, which is returned in every case. The HTTP response is stored before the body is
 * checked, so a caller can read the status even when there are no entries. A missing request, a
 * missing payload or a blank body gives a history with no entries.
 */
package app.core.services.sosa;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.services.sosa.records.SosaHistory;
import app.core.util.DebugLog;
import app.core.util.JsonUtils;
import app.document.fetch.HttpClient;
import app.log.model.cert.CertRecordEntry;
import app.net.request.HttpRequestBase;
import app.net.response.HttpResponse;

/**
 * Loads the application history (application/SOSA-Header/) and reads its rows
 * {ID, JobTitle, AppliedDate, DocumentUrl} into entries.
 */
public class HistoryParser {

    private static final String TAG = "HistoryParser";

    public SosaHistory parseHistory(HttpRequestBase request) {
        SosaHistory history = new SosaHistory();
        if (request == null || request.getPayload() == null) return history;

        HttpResponse httpResponse = HttpClient.sendGet(request);
        history.setBaseHttpResponse(httpResponse);

        String body = (httpResponse != null ? httpResponse.getResponseData() : null);
        if (body == null || "".equals(body.trim())) return history;

        try {
            JSONArray rows = new JSONArray(body);
            for (int i = 0; i < rows.length(); i++) {
                // Elements that are not JSON objects are skipped, and the loop goes on with the
                // next one.
                JSONObject row = rows.optJSONObject(i);
                if (row == null) continue;

                String title = JsonUtils.getString(row, "JobTitle");
                String date = JsonUtils.getString(row, "AppliedDate");
                // A row without ID gets -1. JobTitle "Clerk" with AppliedDate d gives the label
                // "Clerk (d)"; a blank or missing date leaves just the title.
                CertRecordEntry entry = new CertRecordEntry(row.optInt("ID", -1),
                        (date != null && !"".equals(date.trim()) ? title + " (" + date + ")" : title), false);
                entry.setDocumentUrl(JsonUtils.getString(row, "DocumentUrl"));
                history.getEntries().add(entry);
            }
        } catch (Exception e) {
            // A parse error is only logged, so the caller gets the entries added before it failed.
            DebugLog.getInstance().logError(TAG, "parseHistory --- " + e.getMessage());
        }
        return history;
    }
}
