/*
 * Supports TerminalHandler with the message codes it switches on, a messageName lookup for logging
 * them, and MessageWrapper for building messages with an optional flag. HttpSender posts a string
 * body to a request's payload URL through HttpURLConnection and returns an HttpResponse describing
 * the outcome. requestTerminals posts through HttpClient and parses the reply into a TerminalList.
 * ModeDescriptions turns mode numbers 0 to 8 into a name plus fragment class for diagnostics.
 */
package app.handler;

import android.os.Message;
import android.util.SparseArray;

import app.scan.ConfigurationEvent;
import app.scan.ScanRecord;
import app.kiosk.HandheldTerminalFragment;
import app.kiosk.KioskAdvancedScreenFragment;
import app.kiosk.KioskConfigFragment;
import app.kiosk.KioskScanScreenFragment;
import app.kiosk.KioskTextConfigFragment;
import app.kiosk.LogoFragment;
import app.kiosk.TerminalSelectFragment;
import app.scan.card.ScanCardLookupFragment;
import app.scan.card.ScanCardModeFragment;
import app.log.DebugLog;
import app.document.fetch.HttpClient;
import app.core.util.ErrorReporter;
import app.net.request.HttpRequestBase;
import app.net.response.HttpResponse;
import app.log.terminal.Terminal;
import app.core.shared.terminal.model.TerminalList;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class TerminalMessages {

    // Terminal Commands
    public static final int PARTY_IS_OVER = 630025;
    /**
     * Codes must stay distinct, since duplicate values would make the switch statements here and
     * in TerminalHandler fail to compile.
     */
    public static final int SCAN_CARD_PROCESSING = 98760;
    public static final int ADD_GREETING = 100134;
    public static final int TERMINAL_LIST_REQUEST = 13790;
    public static final int GET_SCAN_RECORDS = 100012;
    public static final int LOG_SCAN_RECORDS = 100013;
    public static final int BAR_CODE_MATCHING = 123456;


    /**
     * Maps a code to its constant name for debug logs; any unlisted code returns "UNKNOWN".
     */
    public static String messageName(int message) {
        switch (message) {
            case SCAN_CARD_PROCESSING:
                return "SCAN_CARD_PROCESSING";
            case TERMINAL_LIST_REQUEST:
                return "TERMINAL_LIST_REQUEST";
            case GET_SCAN_RECORDS:
                return "GET_SCAN_RECORDS";
            case LOG_SCAN_RECORDS:
                return "LOG_SCAN_RECORDS";
            case ADD_GREETING:
                return "ADD_GREETING";
            case BAR_CODE_MATCHING:
                return "BAR_CODE_MATCHING";
            case PARTY_IS_OVER:
                return "PARTY_IS_OVER";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * The constructor zeroes arg1 and arg2, so a message is unflagged unless setFlag is called.
     */
    public static class MessageWrapper {
        Message message;

        public MessageWrapper(int messageId, Object obj) {
            this.message = new Message();
            message.what = messageId;
            message.obj = obj;
            message.arg1 = 0;
            message.arg2 = 0;
        }

        public Message getMessage() {
            return message;
        }

        /**
         * Sets arg1 and arg2 together to 1 or 0; TerminalHandler reads arg1 as the offline-only
         * flag. Returns this for chaining, e.g. new MessageWrapper(code,
         * req).setFlag(true).getMessage().
         */
        public MessageWrapper setFlag(boolean bFlag) {
            message.arg1 = bFlag ? 1 : 0;
            message.arg2 = bFlag ? 1 : 0;
            return this;
        }
    }

    public static interface TerminalCallback {
        void addConfiguration(ConfigurationEvent event);
        void onResult(boolean bResult, ScanRecord scanRecord);
        void scanSuccess();
        void onCancel();
        void onMessage(String msg);
        void findActiveTerminals();
        void setTerminal(Terminal terminal);
        void onRefresh();
        void processDetections(SparseArray<com.google.android.gms.vision.barcode.Barcode> barcodes);
    }

    public static class HttpSender {
        /**
         * Sends strData as a UTF-8 POST body to the payload URL. Exceptions inside the try are
         * passed to ErrorReporter with resp instead of being thrown, and resp is returned holding
         * whatever fields were filled before the failure. bSSL only controls the JSON Content-Type
         * header.
         */
        public static HttpResponse sendRequest(HttpRequestBase req, String strData, boolean bSSL) {
            DebugLog.getInstance().debug("TSWorker","sendHttpPost --- req:"+(req == null ? "" : req.toString())+
                    ", strData:"+(strData == null ? "" : strData));

            HttpURLConnection urlConnection = null;
            DataOutputStream os = null;
            InputStream is = null;
            ByteArrayOutputStream baos = null;

            // Without a usable URL no connection is made, and the caller gets a synthetic 400
            // response with the message "No URL".
            if (req == null || req.getPayload() == null ||
                    req.getPayload().getUrl() == null ||
                    "".equals(req.getPayload().getUrl().trim())) {
                HttpResponse resp = new HttpResponse();
                resp.setResponseCode(400);
                resp.setResponseMessage("No URL");
                return resp;
            }
            // From here resp always carries the URL, even when the request later fails.
            HttpResponse resp = new HttpResponse();
            resp.setUrl(req.getPayload().getUrl());

            try {
                // System properties are process-wide, so this setting affects every later
                // connection, not just this one.
                System.setProperty("sun.net.http.retryPost", String.valueOf(false));

                byte[] data = null;

                URL url = new URL(req.getPayload().getUrl());

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);
                urlConnection.setRequestMethod("POST");
                // HttpURLConnection takes timeouts in milliseconds, and zero means no timeout.
                urlConnection.setReadTimeout(req.getPayload().getResponseTimeout());
                urlConnection.setConnectTimeout(req.getPayload().getConnectionTimeout());

                if (bSSL) {
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                }
                if (req.getSessionId() != null &&
                        !"".equals(req.getSessionId().trim())) {
                    urlConnection.addRequestProperty("Authorization", req.getSessionId());
                }
                // Location is "latitude,longitude", or the literal text "null" when the request
                // has no coordinates.
                urlConnection.addRequestProperty("Location", req.getCoordinates() == null ? "null" : "" + req.getCoordinates().getLatitude() + "," + req.getCoordinates().getLongitude());
                urlConnection.connect();

                os = new DataOutputStream(urlConnection.getOutputStream());
                if (strData != null) {
                    data = strData.getBytes(StandardCharsets.UTF_8);
                }
                else {
                    data = "".getBytes(StandardCharsets.UTF_8);
                }
                // The body must be written before getResponseCode, which completes the request and
                // reads the reply.
                os.write(data, 0, data.length);
                // getResponseCode returns -1 if the reply is not valid HTTP.
                int status = urlConnection.getResponseCode();

                resp.setResponseCode(status);
                resp.setResponseMessage(urlConnection.getResponseMessage());
                resp.setContentType(urlConnection.getContentType());
                resp.setEncoding(urlConnection.getContentEncoding());
                resp.setDate(urlConnection.getDate());
                resp.setLength(urlConnection.getContentLength());

                // Only a 200 reply has its body read; other statuses leave the response data
                // unset.
                if (status == HttpURLConnection.HTTP_OK) {
                    is = urlConnection.getInputStream();
                    if (is != null) {
                        baos = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];

                        // Copies the stream in 1024-byte chunks until read returns -1;
                        // baos.toString decodes with the platform default charset.
                        for (int len; (len = is.read(buffer)) != -1; ) {
                            baos.write(buffer, 0, len);
                        }
                        resp.setResponseData(baos.toString());
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                ErrorReporter.reportError(resp, ex);
            }
            finally {
                // Close failures are reported the same way but never replace the response being
                // returned.
                try {
                    if (baos != null) {
                        baos.flush();
                        baos.close();
                    }
                    if (os != null) {
                        os.flush();
                        os.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    ErrorReporter.reportError(resp, ex);
                }
            }
            return resp;
        }
    }

    /**
     * modeName covers modes 0 to 8, and describeMode adds the fragment class for each. For
     * example, describeMode(5) gives "KIOSK_SCAN, " followed by KioskScanScreenFragment's full
     * class name. An unknown mode gives an empty string from describeMode, never "UNKNOWN".
     */
    public static class ModeDescriptions {
        private static String modeName(int mode) {
            switch (mode) {
                case 0:
                    return "TERMINAL_SETUP";
                case 1:
                    return "MODE_SELECTION";
                case 2:
                    return "HANDHELD";
                case 3:
                    return "KIOSK_CONFIG";
                case 4:
                    return "KIOSK_TEXT_CONFIG";
                case 5:
                    return "KIOSK_SCAN";
                case 6:
                    return "KIOSK_ADVANCED";
                case 7:
                    return "SCAN_SUCCESS";
                case 8:
                    return "SCAN_LOOKUP";
                default:
                    return "UNKNOWN";
            }
        }
        public static String describeMode(int mode) {
            switch (mode) {
                case 2:
                    return modeName(mode)+", "+HandheldTerminalFragment.class.getName();
                case 3:
                    return modeName(mode)+", "+KioskConfigFragment.class.getName();
                case 4:
                    return modeName(mode)+", "+KioskTextConfigFragment.class.getName();
                case 5:
                    return modeName(mode)+", "+KioskScanScreenFragment.class.getName();
                case 6:
                    return modeName(mode)+", "+KioskAdvancedScreenFragment.class.getName();
                case 1:
                    return modeName(mode)+", "+ScanCardModeFragment.class.getName();
                case 8:
                    return modeName(mode)+", "+ ScanCardLookupFragment.class.getName();
                case 7:
                    return modeName(mode)+", "+LogoFragment.class.getName();
                case 0:
                    return modeName(mode)+", "+TerminalSelectFragment.class.getName();
                default:
                    return "";
            }
        }
    }

    /**
     * Posts through HttpClient with the flag set to true and parses the reply data into terminals.
     * Any exception, including one from parsing, falls through to a result with an empty terminal
     * list and either the response, if one arrived, or a blank HttpResponse. Callers therefore
     * never get null.
     */
    public TerminalList requestTerminals(HttpRequestBase req) {
        HttpResponse response = null;
        try {
            response = HttpClient.sendPostWithContentType(req, true);

            ArrayList<Terminal> terminals = Terminal.parseAll(response.getResponseData());
            TerminalList terminalList = new TerminalList();
            terminalList.setTerminals(terminals);
            terminalList.setResponse(response);
            return terminalList;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        if (response == null) {
            response = new HttpResponse();
        }
        TerminalList terminalList = new TerminalList();
        terminalList.setResponse(response);
        terminalList.setTerminals(new ArrayList<Terminal>());
        return terminalList;
    }
}
