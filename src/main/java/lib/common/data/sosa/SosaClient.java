/*
 * Both methods follow one path: build an empty response, stop early when the request or its
 * payload is missing, send through HttpClient, attach the raw HTTP response, then read Message and
 * AppMaintenance from any non-blank body. The response code is not checked before parsing, so a
 * JSON error body is read as well.
 */
package lib.common.data.sosa;

import org.json.JSONObject;

import app.core.util.DebugLog;
import app.core.util.JsonUtils;
import app.document.fetch.HttpClient;
import app.net.request.HttpRequestBase;
import app.net.response.HttpResponse;
import lib.common.data.sosa.responses.SosaDetailResponse;
import lib.common.data.sosa.responses.SosaRequestResponse;

/**
 * Sends the application survey requests. Both calls run on the caller's (worker) thread and never
 * return null; an unreadable body leaves the parsed part empty.
 */
public class SosaClient {

    private static final String TAG = "SosaClient";

    /** GET of the saved details of one application. */
    public SosaDetailResponse fetchSosaDetail(HttpRequestBase request) {
        SosaDetailResponse response = new SosaDetailResponse();
        // No request is sent without a payload; the caller gets an empty response with no HTTP
        // response attached.
        if (request == null || request.getPayload() == null) return response;

        HttpResponse httpResponse = HttpClient.sendGet(request);
        response.setBaseHttpResponse(httpResponse);
        try {
            if (httpResponse != null && httpResponse.getResponseData() != null && !"".equals(httpResponse.getResponseData().trim())) {
                JSONObject o = new JSONObject(httpResponse.getResponseData());
                // setDetails also derives the application id, from ID or else ApplicationID, and
                // sets -1 when neither is present.
                response.setDetails(o);
                response.setMessage(JsonUtils.getString(o, "Message"));
                response.setAppMaintenance(JsonUtils.getBoolean(o, "AppMaintenance"));
            }
        } catch (Exception e) {
            // A parse failure is logged, and the response keeps what was set before it, such as
            // the attached HTTP response.
            DebugLog.getInstance().logError(TAG, "fetchSosaDetail --- " + e.getMessage());
        }
        return response;
    }

    /** POST of the application details held in the request's tag. */
    public SosaRequestResponse sendSosaRequest(HttpRequestBase request) {
        SosaRequestResponse response = new SosaRequestResponse();
        if (request == null || request.getPayload() == null) return response;

        // The tag's text is the POST body; an untagged request posts an empty string.
        HttpResponse httpResponse = HttpClient.sendPost(request, request.getTag() != null ? request.getTag().toString() : "");
        response.setBaseHttpResponse(httpResponse);
        try {
            if (httpResponse != null && httpResponse.getResponseData() != null && !"".equals(httpResponse.getResponseData().trim())) {
                JSONObject o = new JSONObject(httpResponse.getResponseData());
                // For example, ErrorID 3 with ErrorMessage "x" adds one error, while an ErrorID of
                // 0 or a missing ErrorID adds none.
                if (o.optInt("ErrorID", 0) != 0) response.getErrors().add(JsonUtils.getString(o, "ErrorMessage"));
                // A reply without ID leaves the application id at -1.
                response.setApplicationId(o.optInt("ID", -1));
                response.setMessage(JsonUtils.getString(o, "Message"));
                response.setAppMaintenance(JsonUtils.getBoolean(o, "AppMaintenance"));
            }
        } catch (Exception e) {
            DebugLog.getInstance().logError(TAG, "sendSosaRequest --- " + e.getMessage());
        }
        return response;
    }
}
