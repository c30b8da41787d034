package lib.common.data.sosa;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.core.util.DebugLog;
import app.document.fetch.DocumentHelper;

/**
 * Downloads the PDF of an application into the app's "docs" folder (with the session id as
 * Authorization) and gives its FileProvider URI. Runs on a worker thread; null when the download
 * fails.
 */
public class PdfUriBuilder {

    private static final String TAG = "PdfUriBuilder";

    private final Context context;
    private final String authority;

    public PdfUriBuilder(Context context, String authority) {
        this.context = context;
        this.authority = authority;
    }

    /**
     * @param url the document URL
     * @param sessionId sent as the Authorization header
     * @param reuse true gives an earlier download of the same document without fetching it again
     */
    public Uri build(String url, String sessionId, boolean reuse) {
        if (url == null || "".equals(url.trim())) return null;

        String name = url.trim();
        name = name.substring(name.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
        if (!name.toLowerCase().endsWith(".pdf")) name = name + ".pdf";

        File dir = new File(context.getFilesDir(), "docs/");
        if (!dir.mkdirs() && !dir.isDirectory()) return null;
        File file = new File(dir, name);
        if (reuse && file.exists() && file.length() > 0L) return DocumentHelper.getFileUri(context, file, authority);

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url.trim()).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(25000);
            if (sessionId != null) connection.setRequestProperty("Authorization", sessionId);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;

            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            boolean complete = false;
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
                complete = true;
            } finally {
                out.close();
                in.close();
                if (!complete) file.delete();
            }
            return DocumentHelper.getFileUri(context, file, authority);
        } catch (Exception e) {
            DebugLog.getInstance().logError(TAG, "build --- " + e.getMessage());
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
