package app.document.file;

import android.content.Context;
import android.net.Uri;

import app.core.util.MimeTypes;
import app.document.fetch.DocumentHelper;
import app.log.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a document of the signed-in user (the session id goes in Authorization, as on the
 * JSON calls), keeps it in the docs folder and hands it out through the FileProvider.
 */
public class FileUriFetcher extends DocumentHelper {

    private final Context context;
    private final String authority;

    public FileUriFetcher(Context context, String authority) {
        this.context = context;
        this.authority = authority;
    }

    /**
     * Returns the content Uri of the saved file, or null when the download or the save failed.
     * With asPdf the file is saved as a PDF whatever Content-Type the server names.
     */
    public Uri getFileUri(String strUrl, String sid, boolean asPdf) {
        if (strUrl == null || "".equals(strUrl.trim()) || authority == null || "".equals(authority.trim())) {
            return null;
        }
        HttpURLConnection client = null;
        try {
            client = (HttpURLConnection) new URL(strUrl.trim()).openConnection();
            client.setConnectTimeout(30000);
            client.setReadTimeout(25000);
            if (sid != null && !"".equals(sid.trim())) {
                client.setRequestProperty("Authorization", sid);
            }
            if (client.getResponseCode() != HttpURLConnection.HTTP_OK) {
                DebugLog.getInstance().debug("FUF", "getFileUri --- status:" + client.getResponseCode());
                return null;
            }
            String ext = asPdf ? "pdf" : MimeTypes.getExtensionFromMimeType(client.getContentType());
            File file = getDocsFile(context, System.currentTimeMillis() + "." + ext);
            if (file == null) {
                return null;
            }
            try (InputStream is = client.getInputStream(); FileOutputStream os = new FileOutputStream(file)) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = is.read(buffer)) != -1) {
                    os.write(buffer, 0, read);
                }
            }
            return getFileUri(context, file, authority);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (client != null) {
                client.disconnect();
            }
        }
    }
}
