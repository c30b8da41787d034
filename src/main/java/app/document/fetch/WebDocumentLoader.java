/*
 * Downloads documents over HTTP or HTTPS, saves them into the docs folder inherited from
 * DocumentHelper, and returns FileProvider content URIs as Uri objects or strings. Each public
 * entry point takes its own path. getDocumentUri picks the HTTPS or plain reader by looking for
 * "https:" in the URL. downloadWithCookie sends a cookie and names the file after the response
 * content type. fetchUrlAsString probes the URL without following redirects, switches to a fixed
 * PDF download on a redirect, and stores the bytes as a timestamped .pdf. Each connection is
 * disconnected in a finally block by the method that reads it, and failures are logged and turned
 * into null or empty results.
 */
package app.document.fetch;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.log.DebugLog;
import app.net.request.RawPayload;
import app.core.util.ErrorReporter;
import app.core.util.MimeTypes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Adds no instance state; it only uses DocumentHelper's static helpers.
 */
public class WebDocumentLoader extends DocumentHelper {

    /**
     * Download the web resource, falling back to the redirect document when the server answers with a redirect
     *
     * @param context Current app context
     * @param strUrl URL
     * @return Downloaded data
     */
    private static byte[] generateUriFromWebResource(final Context context, final String strUrl) {
        DebugLog.getInstance().debug("SDRM", "generateUriFromWebResource --- START, strUrl:" + (strUrl != null ? strUrl : ""));

        RawPayload download = probeWebResource(strUrl);
        // isActive is the redirect flag that probeWebResource sets; a 301, 302 or 303 switches to
        // downloadRedirectedPdf, which ignores where the redirect pointed.
        if (download.isActive()) {
            return downloadRedirectedPdf(context);
        }

        // Data is present only for a 200; any other status or an exception leaves it unset, and
        // fetchUrlAsString treats null or empty as nothing downloaded.
        return download.getData();
    }

    /**
     * Returns a connection only after the server has answered 200; any other status or exception
     * disconnects and returns null. A plain http URL fails the HttpsURLConnection cast, and the
     * catch turns that into null as well.
     */
    private static HttpsURLConnection getClient(final String strUrl, String cookie) {
        DebugLog.getInstance().debug("SDRM", "getClient --- START");
        if (strUrl == null) {
            return null;
        }
        java.net.URL url;
        HttpsURLConnection client = null;
        // The read timeout is 15 s and the connect timeout half of it, 7.5 s.
        int readTimeout = 15000;
        try {
            url = new URL(strUrl);
            client = (HttpsURLConnection) url.openConnection();
            client.setReadTimeout(readTimeout);
            client.setConnectTimeout(readTimeout / 2);
            if (cookie != null && !"".equals(cookie.toLowerCase(Locale.US).trim())) {
                // Only the HttpCookie's value is sent, and that value is the caller's string, so
                // the Cookie header is exactly what was passed in.
                client.setRequestProperty("Cookie", buildCookie(cookie).getValue());
            }
            client.connect();
            int status = client.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                try {
                    client.disconnect();
                } catch (final Exception ignore) {
                    ignore.printStackTrace();
                }
                return null;
            }
        } catch (final Exception e) {
            e.printStackTrace();
            if (client != null) {
                try {
                    client.disconnect();
                } catch (final Exception ignore) {
                    ignore.printStackTrace();
                }
            }

            return null;
        }

        // Left open for the caller, which disconnects it after reading
        return client;
    }

    /**
     * Keeps the same 200-only contract as getClient, but without the HTTPS cast or a cookie, so
     * both http and https URLs work; a null URL fails in new URL and yields null.
     */
    private static HttpURLConnection getPlainClient(final String strUrl) {
        HttpURLConnection client = null;
        try {
            client = (HttpURLConnection) new URL(strUrl).openConnection();
            client.setReadTimeout(15000);
            client.setConnectTimeout(15000 / 2);
            client.connect();
            if (client.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return client;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        if (client != null) {
            client.disconnect();
        }
        return null;
    }

    /**
     * Returns null when the stream can't be opened; saveStreamToUri returns null for it,
     * readAllBytes returns an empty array, and try-with-resources skips closing a null resource.
     */
    private static InputStream getClientDataStream(HttpURLConnection client) {
        DebugLog.getInstance().debug("SDRM", "getClientDataStream --- START");
        try {
            return client.getInputStream();
        } catch (final Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    private static HttpCookie buildCookie(String cookieVal) {
        DebugLog.getInstance().debug("SDRM", "getCookie --- START");
        // The name, domain, path and version have no effect on the request, because getClient
        // reads only the value.
        HttpCookie cookie = new HttpCookie("lang", "en");
        cookie.setDomain("vendor-portal.example");
        cookie.setPath("/");
        cookie.setVersion(0);
        cookie.setValue(cookieVal);

        return cookie;
    }

    private static Uri getDoc(Context context, String strUrl, final String authorityStr) {
        DebugLog.getInstance().debug("SDRM", "getDoc --- START");
        Uri uri = null;
        if (strUrl == null || "".equals(strUrl.trim())) {
            return null;
        }
        if (!strUrl.contains(".")) {
            return null;
        }

        HttpURLConnection client = getPlainClient(strUrl);
        if (client == null) {
            return null;
        }

        try (InputStream is = getClientDataStream(client);) {
            uri = saveStreamToUri(is, context, "remoteFile." + strUrl.substring(strUrl.lastIndexOf(".") + 1), authorityStr);
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The connection is disconnected on success and on failure, after the stream has been
            // closed.
            try {
                client.disconnect();
            } catch (final Exception ignore) {
                ignore.printStackTrace();
            }
        }

        return uri;
    }

    private static Uri getSecureDoc(Context context, String strUrl, final String authorityStr) {
        DebugLog.getInstance().debug("SDRM", "getSecureDoc --- START");
        Uri uri = null;
        if (strUrl == null || "".equals(strUrl.trim())) {
            return null;
        }
        if (!strUrl.contains(".")) {
            return null;
        }

        // Goes through getClient, so a non-200 answer or a URL that is not HTTPS returns null
        // before anything is saved.
        HttpsURLConnection client = getClient(strUrl, null);
        if (client == null) {
            return null;
        }

        try (InputStream is = client.getInputStream();) {
            uri = saveStreamToUri(is, context, "remoteFile." + strUrl.substring(strUrl.lastIndexOf(".") + 1), authorityStr);
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                client.disconnect();
            } catch (final Exception ignore) {
                ignore.printStackTrace();
            }
        }

        return uri;
    }

    private static Uri getUriFileLocation(Context context, final String authorityStr, byte[] fromBytes) {
        DebugLog.getInstance().debug("SDRM", "getUriFileLocation --- START");
        Uri uri = null;
        // The name comes from the current time in milliseconds, so downloads don't overwrite each
        // other unless two happen in the same millisecond; the .pdf extension is fixed whatever
        // the content is.
        File file = getDocsFile(context, System.currentTimeMillis() + ".pdf");
        if (file == null) {
            return null;
        }

        try (FileOutputStream fileOutputStream = new FileOutputStream(file);) {
            // An empty array still creates an empty file and returns its URI.
            if (fromBytes.length > 0) {
                fileOutputStream.write(fromBytes, 0, fromBytes.length);
            }

            DebugLog.getInstance().debug("SDRM", "getUriFileLocation --- getUriForFile and return Uri");
            uri = FileProvider.getUriForFile(context, authorityStr, file);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.getInstance().debug("SDRM", "getUriFileLocation --- exception");
        }

        return uri;
    }

    /**
     * @param args File name, then the app authority
     */
    private static Uri saveStreamToUri(InputStream inputStream, Context context, String... args) {
        DebugLog.getInstance().debug("SDRM", "convertDataStreamToFileUri --- START");
        final String filepath = args != null && args.length > 0 ? args[0] : "";
        final String authorityStr = args != null && args.length > 1 ? args[1] : "";
        if (inputStream == null || filepath == null || "".equals(filepath.trim()) || authorityStr == null || "".equals(authorityStr.trim())) {
            return null;
        }

        Uri uri = null;
        File file = getDocsFile(context, filepath);
        if (file == null) {
            return null;
        }

        try (FileOutputStream output = new FileOutputStream(file);) {
            // Copies 1 KB at a time until read returns -1; the input stream is not closed here,
            // because the caller's try-with-resources owns it.
            byte[] buffer = new byte[1024];
            int read;

            while ((read = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }

            // The URI is made only after the full copy; an exception part way through leaves a
            // partial file and returns null.
            uri = FileProvider.getUriForFile(context, authorityStr, file);
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return uri;
    }

    /**
     * A null stream or a read failure gives an empty array, never null, and any bytes read before
     * the failure are discarded.
     */
    private static byte[] readAllBytes(InputStream inputStream) {
        if (inputStream == null) {
            return new byte[0];
        }
        try (ByteArrayOutputStream out = new ByteArrayOutputStream();) {
            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                out.write(buf, 0, len);
            }

            return out.toByteArray();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return new byte[0];
    }

    /**
     * A null connection gives null, while a failed read gives an empty array; fetchUrlAsString
     * treats both as no data.
     */
    private static byte[] readConnectionBytes(HttpsURLConnection connection) {
        DebugLog.getInstance().debug("SoDo", "processDataStream ---- START");

        if (connection == null) {
            return null;
        }
        try (InputStream inputStream = getClientDataStream(connection);) {
            return readAllBytes(inputStream);
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return new byte[0];
    }

    /**
     * Request the resource without following redirects; the payload records the status,
     * whether it was a redirect and, on 200, the data
     */
    private static RawPayload probeWebResource(String targetUrl) {
        java.net.URL url;
        HttpsURLConnection client = null;

        RawPayload output = new RawPayload();

        try {
            url = new URL(targetUrl);

            DebugLog.getInstance().debug("SDRM", "generateUriFromWebResource --- open connection, path:" + (url.getPath() != null ? url.getPath() : "") + ", URL:" + url.toString());
            client = (HttpsURLConnection) url.openConnection();
            // Allows 50 s to connect and 25 s between reads.
            client.setConnectTimeout(50000);
            client.setReadTimeout(25000);
            // With redirects turned off, a 3xx status stays visible to getResponseCode instead of
            // HttpURLConnection following a same-protocol redirect by itself.
            client.setInstanceFollowRedirects( false );
            client.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 5.0; SM-G900P Build/LRX21T) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/71.0.3578.98 Mobile Safari/537.36");

            DebugLog.getInstance().debug("SDRM", "generateUriFromWebResource --- get response code:");
            // getResponseCode sends the request, so no explicit connect is needed.
            final int responseCode = client.getResponseCode();
            output.setStatus(responseCode);

            final String contentType = client.getContentType();
            DebugLog.getInstance().debug("SDRM", "generateUriFromWebResource --- contentType:" + (contentType != null ? contentType : ""));

            boolean isRedirect = false;
            // Only 301, 302 and 303 count as redirects; 307 and 308 fall through to the default
            // case and, since they are not 200, return no data.
            switch (responseCode) {
                case HttpURLConnection.HTTP_MOVED_TEMP:
                case HttpURLConnection.HTTP_MOVED_PERM:
                case HttpURLConnection.HTTP_SEE_OTHER:
                    DebugLog.getInstance().debug("SDRM", "generateUriFromWebResource --- redirect 302");
                    isRedirect = true;
                    break;
                default:
                    break;
            }
            if (!isRedirect) {
                DebugLog.getInstance().debug("SDRM", "generateUriFromWebResource --- no redirect, response code:" + responseCode);
            }
            output.setActive(isRedirect);
            if (output.getStatus() == HttpURLConnection.HTTP_OK) {
                output.setData(readConnectionBytes(client));
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (client != null) {
                try {
                    client.disconnect();
                } catch (final Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        }

        return output;
    }

    /**
     * Ignores the redirect target and always fetches one fixed PDF address, trusting only the
     * asset certificate when createSslContext succeeds.
     */
    private static byte[] downloadRedirectedPdf(Context context) {
        HttpsURLConnection client = null;

        try {
            DebugLog.getInstance().debug("SDRM", "generateUriFromWebResource --- redirect");
            SSLContext ssl = createSslContext(context);
            URL url = new URL("https://labor-docs.example/webdocs/Resources/Items/English-Report%20Weekly%20Earnings.pdf");
            client = (HttpsURLConnection) url.openConnection();
            if ( ssl != null ) {
                client.setSSLSocketFactory(ssl.getSocketFactory());
            }
            client.setConnectTimeout(40000);
            client.setReadTimeout(20000);
            client.setRequestMethod("GET");
            client.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8");
            // Asks the server for an uncompressed body, so the bytes can be saved as they arrive.
            client.setRequestProperty("Accept-Encoding", "identity");
            client.setRequestProperty("Accept-Language", "en-US,en;q=0.9,es;q=0.8,fr;q=0.7");
            client.setRequestProperty("Cache-Control", "max-age=0");
            client.setRequestProperty("Cookie", "_ga=YOUR_GA_CLIENT_ID");
            client.setRequestProperty("Host", "labor-docs.example");
            client.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; U; Android 8.0; en-us; google_sdk Build/OREO) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Safari/534.30;");

            final int responseCode = client.getResponseCode();
            DebugLog.getInstance().debug("SDRM", "generateUriFromWebResource --- redirect --- response code:" + responseCode);

            // Only a 200 yields bytes; any other status, or an exception, returns null.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                DebugLog.getInstance().debug("SDRM", "generateUriFromWebResource --- redirect --- 200");
                final byte[] data = readConnectionBytes(client);

                return data;
            }
        } catch (final Exception e) {
            e.printStackTrace();
            DebugLog.getInstance().debug("SDRM", "generateUriFromWebResource --- exception:" + ErrorReporter.describe(e));
        } finally {
            if (client != null) {
                try {
                    client.disconnect();
                } catch (final Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Accepts only HTTPS, through getClient; the file is named with the current millisecond time
     * and the extension MimeTypes gives for the response Content-Type, so two downloads in the
     * same millisecond would collide.
     */
    public static Uri downloadWithCookie(Context context, String cookie, String strUrl, final String authorityStr) {
        if (authorityStr == null || "".equals(authorityStr.toLowerCase(Locale.US).trim())) {
            return null;
        }
        Uri uri;

        HttpsURLConnection client = getClient(strUrl, cookie);
        if (client == null) {
            return null;
        }

        try (InputStream inputStream = client.getInputStream();) {
            String contentType = client.getContentType();
            String ext = MimeTypes.getExtensionFromMimeType(contentType);

            uri = saveStreamToUri(inputStream, context, System.currentTimeMillis() + "." + ext, authorityStr);
        } catch (final Exception e) {
            e.printStackTrace();

            return null;
        } finally {
            try {
                client.disconnect();
            } catch (final Exception ignore) {
                ignore.printStackTrace();
            }
        }

        return uri;
    }

    /**
     * Never returns null: "" comes back both when nothing was downloaded and when saving failed,
     * so callers can't tell those cases apart.
     */
    public static String fetchUrlAsString(Context context, String strUrl, final String authorityStr) {
        DebugLog.getInstance().debug("SDRM", "processUrlRequest --- START");
        byte[] data = generateUriFromWebResource(context, strUrl);
        if (data != null && data.length > 0) {
            DebugLog.getInstance().debug("SDRM", "processUrlRequest --- has data");
            Uri uri = getUriFileLocation(context, authorityStr, data);
            return uri != null ? uri.toString() : "";
        }
        DebugLog.getInstance().debug("SDRM", "processUrlRequest --- no data, return empty string");

        return "";
    }

    /**
     * Returns null only for a missing authority; a blank URL or a failed download gives "".
     */
    public static String getDocumentUri(Context context, String strUrl, final String authorityStr) {
        if (authorityStr == null || "".equals(authorityStr.trim())) {
            return null;
        }
        Uri uri;

        if (strUrl != null && !"".equals(strUrl.toLowerCase(Locale.US).trim())) {
            // This is a lowercase substring test anywhere in the URL, so an http URL whose query
            // contains "https:" takes the secure path and fails the HTTPS cast in getClient.
            if (strUrl.toLowerCase(Locale.US).contains("https:")) {
                uri = getSecureDoc(context, strUrl, authorityStr);
                return uri != null ? uri.toString() : "";
            } else {
                uri = getDoc(context, strUrl, authorityStr);
                return uri != null ? uri.toString() : "";
            }
        }

        return "";
    }
}
