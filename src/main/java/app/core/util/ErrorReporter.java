package app.core.util;

import java.net.SocketTimeoutException;

import app.net.response.BaseResponse;
import app.net.response.HttpResponse;

/**
 * Records a failed request on its HttpResponse, so the callers that read the response see what
 * went wrong, and writes failures to the debug log.
 */
public final class ErrorReporter {

    private static final String TAG = "ERR";

    private ErrorReporter() {
    }

    /**
     * Stores the exception text on the response (a null exception stores nothing) and marks a
     * socket time-out as a timed-out connection. A null response only logs.
     */
    public static void report(HttpResponse response, Exception e) {
        DebugLog.getInstance().logError(TAG, "request failed:" + describe(e)
                + (response != null && response.getUrl() != null ? ", url:" + response.getUrl() : ""));
        if (response == null || e == null) {
            return;
        }
        response.setException(e.toString());
        response.setGeneralMessage(getErrorMessage(e));
        if (e instanceof SocketTimeoutException) {
            response.setConnectionTimedOut(true);
        }
    }

    public static void reportError(HttpResponse response, Exception e) {
        report(response, e);
    }

    public static void reportException(HttpResponse response, Exception e) {
        report(response, e);
    }

    public static void applyError(HttpResponse response, Exception e) {
        report(response, e);
    }

    public static void attachException(HttpResponse response, Exception e) {
        report(response, e);
    }

    /**
     * Logs a response that came back without the expected content.
     */
    public static void report(BaseResponse response) {
        DebugLog.getInstance().logError(TAG, "response:" + (response != null ? response.toString() : "null"));
    }

    public static void reportResponse(BaseResponse response) {
        report(response);
    }

    public static void log(BaseResponse response) {
        report(response);
    }

    /**
     * The exception's class and message; "" for null.
     */
    public static String describe(Exception e) {
        return e != null ? e.toString() : "";
    }

    /**
     * The exception's message, or its class name when it has none; "" for null.
     */
    public static String getErrorMessage(Exception e) {
        if (e == null) {
            return "";
        }
        return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
    }
}
