/*
 * Sends HTTP requests described by a HttpRequestBase and gathers the outcome into an HttpResponse.
 * Each public method first checks that the request carries a non-blank URL and returns a 400 "No
 * URL" response if it does not. It then opens a connection, applies the payload's timeouts and the
 * Authorization and Location headers, and reads the status. In the GET and POST paths it also
 * reads the body text for 200 or 503. executeRequest, fetch and executeWithBody only forward to
 * sendPostWithContentType or sendPost. Exceptions raised while connecting or reading are printed
 * and passed to ErrorReporter with the partly filled response, which is still returned rather than
 * thrown.
 */
package app.document.fetch;

import app.log.DebugLog;
import app.core.util.ErrorReporter;
import app.net.request.HttpRequestBase;
import app.net.response.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

public class HttpClient {


    /**
     * No request method is set and no body is written, so the connection uses HttpURLConnection's
     * default method, GET. bAsJson only decides whether the JSON Content-Type header is added.
     */
    public static HttpResponse sendPostWithContentType(HttpRequestBase request, boolean bAsJson){
        DebugLog.getInstance().debug("HRM","sendHttpsPost --- req:" + (request != null ? request.toString() : "") + ", bAsJson:" + bAsJson);
        HttpResponse oHttpResponse;

        oHttpResponse = new HttpResponse();

        // The URL must be present and non-blank after trimming. A null request, payload or URL, or
        // a URL of only spaces, yields a fresh 400 response with no URL field set.
        if(request != null && request.getPayload() != null && request.getPayload().getUrl() != null && !"".equals(request.getPayload().getUrl().trim())){
            oHttpResponse.setUrl(request.getPayload().getUrl());
        } else {
            return new HttpResponse(400, "No URL");
        }


        ByteArrayOutputStream baos = null;
        InputStream is = null;
        HttpsURLConnection httpConn = null;

        try {

            // disable the automatic retry of POST requests
            System.setProperty("sun.net.http.retryPost", String.valueOf(false));


            URL httpsUrl = new URL(request.getPayload().getUrl());
            // The cast needs an https URL. A plain http URL makes this throw ClassCastException,
            // which the catch block reports before any status is recorded.
            httpConn = (HttpsURLConnection) httpsUrl.openConnection();
            // Timeouts come from the payload in milliseconds. Per HttpURLConnection, zero means
            // wait indefinitely, and a negative value throws IllegalArgumentException, which the
            // catch block reports.
            httpConn.setReadTimeout(request.getPayload().getResponseTimeout());
            httpConn.setConnectTimeout(request.getPayload().getConnectionTimeout());

            if(bAsJson){
                // json
                httpConn.addRequestProperty("Content-Type","application/json");
            }

            // Authorization carries the raw session id with no scheme prefix and is left out when
            // the id is null or blank.
            if(request.getSessionId() != null && !"".equals(request.getSessionId().trim())){
                httpConn.addRequestProperty("Authorization", request.getSessionId());
            }
            // With no coordinates the header is still sent, carrying the literal text null.
            // Otherwise it is latitude and longitude joined by a comma, for example 12.5,-3.25.
            httpConn.addRequestProperty("Location", request.getCoordinates() != null ? (request.getCoordinates().getLatitude() + "," + request.getCoordinates().getLongitude()) : "null");

            // getResponseCode performs the connect and sends the request, so every header must be
            // added before this line; adding one afterwards throws IllegalStateException.
            int responseCode = httpConn.getResponseCode();

            oHttpResponse.setResponseMessage(httpConn.getResponseMessage());
            oHttpResponse.setResponseCode(responseCode);

            // Only 200 and 503 bodies are kept. A 200 reads the normal stream, while a 503 reads
            // the error stream, because getInputStream throws for error statuses. Any other code
            // returns with only the code and message set.
            if (responseCode == HttpsURLConnection.HTTP_OK || responseCode == HttpsURLConnection.HTTP_UNAVAILABLE ) {

                is = responseCode == HttpsURLConnection.HTTP_OK ? httpConn.getInputStream() : httpConn.getErrorStream();
                // getErrorStream can return null when the server sent no body; the response data
                // then stays unset.
                if(is != null){
                    baos = new ByteArrayOutputStream();

                    byte[] byteBuffer = new byte[1024];
                    int bytesRead;
                    // Copies in chunks of at most 1024 bytes until read returns -1 at end of
                    // stream. For example, a 2500-byte body can arrive as reads of 1024, 1024 and
                    // 452.
                    while((bytesRead = is.read(byteBuffer)) != -1){
                        baos.write(byteBuffer, 0, bytesRead);
                    }

                    // toString decodes with the platform default charset, not any charset the
                    // server declared.
                    String sResult = baos.toString();

                    oHttpResponse.setResponseData(sResult);

                }
            }
        } catch (Exception e) {
            // The exception is attached to the response, so callers see the failure through the
            // returned object instead of a throw.
            e.printStackTrace();
            ErrorReporter.report(oHttpResponse,e);
        } finally {
            // Errors during cleanup are reported on the same response. disconnect runs only after
            // both streams have been closed.
            try{
                if(baos != null){
                    baos.flush();
                    baos.close();
                }
                if(is != null)
                    is.close();
                if(httpConn != null)
                    httpConn.disconnect();

            } catch (Exception ie){
                ie.printStackTrace();
                ErrorReporter.report(oHttpResponse,ie);
            }
        }

        // This point is reached on every path past validation; the response is only partly filled
        // when an exception cut the exchange short.
        return oHttpResponse;
    }

    /**
     * Alias that forwards both arguments unchanged.
     */
    public static HttpResponse executeRequest(HttpRequestBase request, boolean bAsJson){
        return sendPostWithContentType(request, bAsJson);
    }

    /**
     * Same as executeRequest, but the JSON Content-Type is always added.
     */
    public static HttpResponse fetch(HttpRequestBase request){
        return sendPostWithContentType(request, true);
    }

    /**
     * Forwards to sendPost, so strData becomes the POST body.
     */
    public static HttpResponse executeWithBody(HttpRequestBase request, String strData){
        return sendPost(request, strData);
    }

    /**
     * Same flow as sendPostWithContentType, but the connection is typed as HttpURLConnection, so
     * both http and https URLs work. The JSON Content-Type is always sent, and the method stays
     * the default GET.
     */
    public static HttpResponse sendGet(HttpRequestBase request) {

        DebugLog.getInstance().debug("HRM","sendHttpRequest --- req:" + (request != null ? request.toString() : ""));

        if(request == null || request.getPayload() == null || request.getPayload().getUrl() == null || "".equals(request.getPayload().getUrl().trim())){
            return new HttpResponse(400, "No URL");
        }


        HttpResponse httpResponse = new HttpResponse();
        httpResponse.setUrl(request.getPayload().getUrl());


        ByteArrayOutputStream baos = null;
        InputStream is = null;
        HttpURLConnection httpConn = null;

        try {

            URL httpsUrl = new URL(request.getPayload().getUrl());
            httpConn = (HttpURLConnection) httpsUrl.openConnection();

            httpConn.addRequestProperty("Content-Type","application/json");

            if(request.getSessionId() != null && !"".equals(request.getSessionId().trim())){
                httpConn.addRequestProperty("Authorization", request.getSessionId());
            }

            httpConn.addRequestProperty("Location", request.getCoordinates() != null ? (request.getCoordinates().getLatitude() + "," + request.getCoordinates().getLongitude()) : "null");

            // Here the timeouts are set after the headers; the order does not matter as long as
            // both come before getResponseCode.
            httpConn.setReadTimeout(request.getPayload().getResponseTimeout());
            httpConn.setConnectTimeout(request.getPayload().getConnectionTimeout());


            int responseCode = httpConn.getResponseCode();

            httpResponse.setResponseCode(responseCode);
            httpResponse.setResponseMessage(httpConn.getResponseMessage());

            if (responseCode == HttpsURLConnection.HTTP_OK || responseCode == HttpsURLConnection.HTTP_UNAVAILABLE ) {


                is = responseCode == HttpsURLConnection.HTTP_OK ? httpConn.getInputStream() : httpConn.getErrorStream();

                if(is != null){
                    baos = new ByteArrayOutputStream();

                    byte[] byteBuffer = new byte[1024];
                    int bytesRead;

                    while((bytesRead = is.read(byteBuffer)) != -1){
                        baos.write(byteBuffer, 0, bytesRead);
                    }

                    String sResult = baos.toString();

                    httpResponse.setResponseData(sResult);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.report(httpResponse,e);
        } finally {

            try{
                if(baos != null){
                    baos.flush();
                    baos.close();
                }
                if(is != null)
                    is.close();
                if(httpConn != null)
                    httpConn.disconnect();

            } catch (Exception ie){
                ie.printStackTrace();
                ErrorReporter.report(httpResponse,ie);
            }

        }

        return httpResponse;
    }



    /**
     * Sends a PUT whose body is the request tag when that tag is a non-blank String. Only the
     * status code and message are recorded: the response body is not read, and the response URL is
     * not set.
     */
    public static HttpResponse sendPut(HttpRequestBase request) {

        DebugLog.getInstance().debug("HRM","sendPutRequest --- req:" + (request != null ? request.toString() : ""));

        if(request == null || request.getPayload() == null || request.getPayload().getUrl() == null || "".equals(request.getPayload().getUrl().trim())){

            return new HttpResponse(400, "No URL");
        }


        HttpResponse httpResponse = new HttpResponse();

        DataOutputStream wr = null;
        HttpsURLConnection httpConn = null;

        try {

            URL httpsUrl = new URL(request.getPayload().getUrl());
            httpConn = (HttpsURLConnection) httpsUrl.openConnection();

            httpConn.setReadTimeout(request.getPayload().getResponseTimeout());
            httpConn.setConnectTimeout(request.getPayload().getConnectionTimeout());

            httpConn.setRequestMethod("PUT");

            httpConn.addRequestProperty("Content-Type","application/json");

            // an empty value is sent when there is no session
            httpConn.addRequestProperty("Authorization", request.getSessionId() != null ? request.getSessionId() : "");


            // A fresh connection has no caller-set User-Agent, so this sets a browser-style value
            // built from the Android SDK level and device model. A fixed model string is used when
            // MODEL is null.
            if(httpConn.getRequestProperty("User-Agent") == null || "".equals(httpConn.getRequestProperty("User-Agent").trim())){

                httpConn.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android " + android.os.Build.VERSION.SDK_INT + "; " + (android.os.Build.MODEL != null ? android.os.Build.MODEL : "Nexus 7 Build/JSS15Q") + ") AppleWebKit/528.16 (KHTML, like Gecko) Chrome/29.0.1547.72 Safari/537.36");
            }

            httpConn.addRequestProperty("Location", request.getCoordinates() != null ? (request.getCoordinates().getLatitude() + "," + request.getCoordinates().getLongitude()) : "null");

            // Non-String tags and blank strings send no body. setDoOutput and getOutputStream are
            // reached only when there is real content to write.
            if(request.getTag() != null && request.getTag() instanceof String){

                String sContent = (String) request.getTag();
                if(!"".equals(sContent.trim())){

                    httpConn.setDoOutput(true);
                    wr = new DataOutputStream(httpConn.getOutputStream());
                    // getBytes without a charset encodes with the platform default; the length
                    // comes from encoding the same string again.
                    wr.write( sContent.getBytes(), 0, sContent.getBytes().length);
                }
            }


            // Reading the status completes the upload. wr is still open at this point and is
            // flushed and closed in the finally block.
            int responseCode = httpConn.getResponseCode();
            httpResponse.setResponseCode(responseCode);
            httpResponse.setResponseMessage(httpConn.getResponseMessage());

        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.report(httpResponse,e);
        } finally {

            // Unlike the GET and POST paths, failures during cleanup here are only printed, not
            // reported on the response.
            try{
                if(wr != null){
                    wr.flush();
                    wr.close();
                }

                if(httpConn != null)
                    httpConn.disconnect();

            } catch (Exception e){
                e.printStackTrace();
            }
        }

        return httpResponse;
    }

    /**
     * Sends a DELETE with no body and the same headers as sendPut, recording only the status code
     * and message. Nothing is logged through DebugLog, and the response URL stays unset.
     */
    public static HttpResponse sendDelete(HttpRequestBase request) {

        if(request == null || request.getPayload() == null || request.getPayload().getUrl() == null || "".equals(request.getPayload().getUrl().trim())){

            return new HttpResponse(400, "No URL");
        }


        HttpResponse httpResponse = new HttpResponse();


        HttpsURLConnection httpConn = null;

        try {

            URL httpsUrl = new URL(request.getPayload().getUrl());
            httpConn = (HttpsURLConnection) httpsUrl.openConnection();

            httpConn.setReadTimeout(request.getPayload().getResponseTimeout());
            httpConn.setConnectTimeout(request.getPayload().getConnectionTimeout());

            httpConn.setRequestMethod("DELETE");

            httpConn.addRequestProperty("Content-Type","application/json");

            // an empty value is sent when there is no session
            httpConn.addRequestProperty("Authorization", request.getSessionId() != null ? request.getSessionId() : "");


            if(httpConn.getRequestProperty("User-Agent") == null || "".equals(httpConn.getRequestProperty("User-Agent").trim())){

                httpConn.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android " + android.os.Build.VERSION.SDK_INT + "; " + (android.os.Build.MODEL != null ? android.os.Build.MODEL : "Nexus 7 Build/JSS15Q") + ") AppleWebKit/528.16 (KHTML, like Gecko) Chrome/29.0.1547.72 Safari/537.36");
            }

            httpConn.addRequestProperty("Location", request.getCoordinates() != null ? (request.getCoordinates().getLatitude() + "," + request.getCoordinates().getLongitude()) : "null");



            int responseCode = httpConn.getResponseCode();
            httpResponse.setResponseCode(responseCode);
            httpResponse.setResponseMessage(httpConn.getResponseMessage());

        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.report(httpResponse,e);
        } finally {

            try{

                if(httpConn != null)
                    httpConn.disconnect();

            } catch (Exception e){
                e.printStackTrace();
            }
        }

        return httpResponse;
    }

    /**
     * Full POST. The body is strData encoded as UTF-8, and a null strData sends an empty body. For
     * 200 or 503 the response text is read back as in the other methods.
     */
    public static HttpResponse sendPost(HttpRequestBase request, String strData) {

        DebugLog.getInstance().debug("HRM","sendHttpsPost --- req:" + (request != null ? request.toString() : "") + ", strData:" + (strData != null ? strData : ""));
        HttpResponse oHttpResponse;


        oHttpResponse = new HttpResponse();

        if(request != null && request.getPayload() != null && request.getPayload().getUrl() != null && !"".equals(request.getPayload().getUrl().trim())){
            oHttpResponse.setUrl(request.getPayload().getUrl());
        } else {
            return new HttpResponse(400, "No URL");
        }


        DataOutputStream wr = null;
        ByteArrayOutputStream baos = null;
        InputStream is = null;
        HttpsURLConnection httpConn = null;

        try {

            // disable the automatic retry of POST requests
            System.setProperty("sun.net.http.retryPost", String.valueOf(false));


            URL httpsUrl = new URL(request.getPayload().getUrl());
            httpConn = (HttpsURLConnection) httpsUrl.openConnection();

            // doOutput must be enabled before getOutputStream below, which otherwise throws
            // ProtocolException.
            httpConn.setDoOutput(true);
            httpConn.setDoInput(true);
            httpConn.setRequestMethod("POST");

            httpConn.setReadTimeout(request.getPayload().getResponseTimeout());
            httpConn.setConnectTimeout(request.getPayload().getConnectionTimeout());

            // json
            httpConn.addRequestProperty("Content-Type","application/json");

            if(request.getSessionId() != null && !"".equals(request.getSessionId().trim())){
                httpConn.addRequestProperty("Authorization", request.getSessionId());
            }
            httpConn.addRequestProperty("Location", request.getCoordinates() != null ? (request.getCoordinates().getLatitude() + "," + request.getCoordinates().getLongitude()) : "null");

            // Opening the output stream connects, so every header above must already be set.
            wr = new DataOutputStream(httpConn.getOutputStream());

            byte[] data = null;

            if(strData != null){
                data = strData.getBytes(StandardCharsets.UTF_8);
            } else {
                data = "".getBytes(StandardCharsets.UTF_8);
            }

            wr.write(data, 0, data.length);


            // The body stream is closed before the status is read so the request is complete. wr
            // is then nulled so the finally block does not close it a second time.
            closeQuietly(wr);
            wr = null;

            int responseCode = httpConn.getResponseCode();

            oHttpResponse.setResponseCode(responseCode);
            oHttpResponse.setResponseMessage(httpConn.getResponseMessage());

            if ( responseCode == HttpsURLConnection.HTTP_OK || responseCode == HttpsURLConnection.HTTP_UNAVAILABLE ) {

                is = responseCode == HttpsURLConnection.HTTP_OK ? httpConn.getInputStream() : httpConn.getErrorStream();
                if(is != null){
                    baos = new ByteArrayOutputStream();

                    byte[] byteBuffer = new byte[1024];
                    int bytesRead;
                    while((bytesRead = is.read(byteBuffer)) != -1){
                        baos.write(byteBuffer, 0, bytesRead);
                    }

                    String sResult = baos.toString();

                    oHttpResponse.setResponseData(sResult);

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.report(oHttpResponse, e);
        } finally {
            try{
                if(baos != null){
                    baos.flush();
                    baos.close();
                }
                if(wr != null){
                    wr.flush();
                    wr.close();
                }
                if(is != null)
                    is.close();
                if(httpConn != null)
                    httpConn.disconnect();

            } catch (Exception ie){
                ie.printStackTrace();
                ErrorReporter.report(oHttpResponse, ie);
            }
        }

        return oHttpResponse;
    }

    /**
     * Flushes and closes the body stream, printing but swallowing any failure so the caller still
     * goes on to read the response status.
     */
    private static void closeQuietly(final DataOutputStream closeable) {
        if (closeable != null) {
            try {
                closeable.flush();
                closeable.close();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

}
