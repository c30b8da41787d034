/*
 * Stores documents in a "docs" folder under the app's private files directory and hands them out
 * as FileProvider content URIs. getDocsFile is the shared gate: it creates the folder if needed
 * and refuses names whose canonical path leaves it, and getFileDetails, writeResumeHtml and
 * saveDecodedFile all go through it. loadResumeDocument posts an IdRequest through HttpClient,
 * then saveDecodedFile Base64-decodes the returned data into a docs file and sets its URI on that
 * same response object. createSslContext is separate: it builds a TLS context that trusts one
 * certificate read from the app assets, chosen by the service mode.
 */
package app.document.fetch;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Base64;

import androidx.core.content.FileProvider;

import app.api.response.FileDataResponse;
import app.jobs.request.IdRequest;
import app.log.DebugLog;
import app.core.util.ErrorReporter;
import app.document.model.DocumentRef;
import app.core.util.MimeTypes;
import app.net.response.HttpResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Holds only static helpers; WebDocumentLoader extends it to reach getDocsFile and
 * createSslContext.
 */
public class DocumentHelper {

    /**
     * @param context Current application context
     * @param fileNamePath File name
     * @param authorityStr The app authority
     * @return Details of the file in the docs folder
     */
    public static DocumentRef getFileDetails(Context context, final String fileNamePath, final String authorityStr) {
        // A null or blank name or authority returns an empty DocumentRef rather than null, so this
        // method never returns null.
        if (fileNamePath == null || "".equals(fileNamePath.toLowerCase(Locale.US).trim())) {
            return new DocumentRef();
        }
        if (authorityStr == null || "".equals(authorityStr.toLowerCase(Locale.US).trim())) {
            return new DocumentRef();
        }

        DocumentRef ref = new DocumentRef();
        // The whole name is lowercased, trimmed and has spaces turned into underscores, the same
        // treatment saveDecodedFile gives the name it saves, so "My CV.pdf" looks up "my_cv.pdf";
        // a name resolving outside docs makes getDocsFile return null.
        File file = DocumentHelper.getDocsFile(context, fileNamePath.toLowerCase(Locale.US).trim().replace(" ", "_"));
        // When the file is absent, only the exists flag is set and every other field keeps the
        // DocumentRef default.
        ref.setExists(file != null && file.exists());

        if (file != null && file.exists()) {
            try {
                DebugLog.getInstance().debug("ART", "dib --- file details - absolute path:" + file.getAbsolutePath() + ", path:" + file.getPath() + ", name:" + file.getName());
                ref.setExists(file.exists());
                ref.setLength(file.length());
                ref.setPath(file.getPath());
                ref.setAbsolutePath(file.getAbsolutePath());

                // getFileUri returns null when FileProvider rejects the authority or the file's
                // location, and the ref then keeps no URI; normalizeScheme lowercases the scheme
                // of a URI that is found.
                Uri uri = getFileUri(context, file, authorityStr);
                if (uri != null) {
                    uri = uri.normalizeScheme();
                    ref.setUri(uri);
                }

                // The extension is the text after the last dot, so "report.v2.pdf" gives "pdf"; a
                // name with no dot gets no MIME type.
                if (file.getName().contains(".")) {
                    ref.setMimeType(MimeTypes.getMimeType(file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length())));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ref;
    }

    /**
     * If decode yields null, the string's UTF-8 bytes are used instead; any exception, such as
     * malformed Base64, makes the result null, which saveDecodedFile treats as nothing to save.
     */
    private static byte[] decodeBase64(String data) {
        byte[] decodedResult;
        try {
            decodedResult = Base64.decode(data, Base64.DEFAULT);
            if (decodedResult == null) {
                decodedResult = data.getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return decodedResult;
    }

    /**
     * Never returns null: any failure while fetching or saving, including the RuntimeException
     * saveDecodedFile throws on a write error, replaces the response with an empty one whose
     * HttpResponse carries the exception through ErrorReporter.
     */
    public static FileDataResponse loadResumeDocument(Context context, IdRequest log, String authorityStr) {
        FileDataResponse response = null;
        try {
            response = fetchResumeDocument(log);
            saveDecodedFile(context, response, authorityStr);
        } catch (Exception e) {
            e.printStackTrace();
            response = new FileDataResponse();
            HttpResponse httpResponse = new HttpResponse();
            ErrorReporter.attachException(httpResponse, e);
            response.setBaseHttpResponse(httpResponse);
        }

        return response == null ? new FileDataResponse() : response;
    }

    /**
     * Turns any exception from FileProvider.getUriForFile, such as an unknown authority or a file
     * outside the provider's configured paths, into a null result.
     */
    public static Uri getFileUri(Context context, File f, String authorityStr) {
        Uri uriFile = null;
        try {
            uriFile = FileProvider.getUriForFile(context, authorityStr, f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uriFile;
    }

    private static FileDataResponse fetchResumeDocument(IdRequest log) {
        DebugLog.getInstance().debug("VosCSManager", "getResumeDocument - request:" + (log != null ? log.toString() : ""));

        // A missing request or payload returns an empty response without any network call.
        if (log == null || log.getPayload() == null) {
            return new FileDataResponse();
        }

        final HttpResponse request = HttpClient.sendPostWithContentType(log, true);

        FileDataResponse data = FileDataResponse.fromHttpResponse(request);
        // Even when parsing gives nothing, the empty response still gets the raw HttpResponse and
        // the request attached, so callers can inspect the status.
        if (data == null) {
            data = new FileDataResponse();
        }

        data.setBaseHttpResponse(request);
        data.setRequest(log);

        DebugLog.getInstance().debug("", "getResumeDocument - response:" + data.toString());

        return data;
    }

    /**
     * Returns null on any failure, such as a missing asset or an unreadable certificate;
     * downloadRedirectedPdf then leaves the connection's default socket factory in place.
     */
    public static SSLContext createSslContext(Context context) {
        final String debugCertFilename = "debug_cert.cer";
        final String productionCertFilename = "client_cert.cer";
        final boolean isProductionMode = ServiceModeManager.isProdMode(context);
        try {
            // Load CAs from an InputStream
            final CertificateFactory cf = CertificateFactory.getInstance("X.509");
            final AssetManager amgr = context.getAssets();

            final X509Certificate ca;
            // The debug certificate is read unless ServiceModeManager reports production mode; the
            // stream is closed before the keystore is built.
            try (InputStream caInput = amgr.open(!isProductionMode ? debugCertFilename : productionCertFilename)) {
                ca = (X509Certificate) cf.generateCertificate(caInput);
            }

            // Create a KeyStore containing our trusted CAs
            final String keyStoreType = KeyStore.getDefaultType();
            final KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with a null stream starts an empty keystore, which must be initialised
            // before setCertificateEntry will accept an entry.
            keyStore.load(null, null);
            keyStore.setCertificateEntry(isProductionMode ? "client_ca" : "client_debug_ca", ca);

            // Create a TrustManager that trusts the CAs in our KeyStore
            final String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            final TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            // Create an SSLContext that uses our TrustManager
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; the trust managers hold
            // only the single asset certificate.
            sslContext.init(null, tmf.getTrustManagers(), new SecureRandom());

            return sslContext;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Get a file in the docs folder, creating the folder if needed
     */
    protected static File getDocsFile(Context context, final String fileName) {
        if (fileName == null || "".equals(fileName.toLowerCase(Locale.US).trim())) {
            return null;
        }
        File f = null;
        try {
            File dirPath = new File(context.getFilesDir(), "docs/");
            // mkdirs returns false when the folder already exists, so isDirectory covers that
            // case; if neither holds, null is returned.
            if (dirPath.mkdirs() || dirPath.isDirectory()) {
                File candidate = new File(dirPath, fileName.trim());
                // The appended separator makes the prefix test reject names like "../x" or
                // "../docs2/x" that resolve outside docs, as well as the docs folder itself.
                if (candidate.getCanonicalPath().startsWith(dirPath.getCanonicalPath() + File.separator)) {
                    f = candidate;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return f;
    }

    /**
     * Write data to file and return URI
     * 
     * @param context Current application context
     * @param content Data
     * @param authorityStr The app authority
     * @return URI
     */
    public static Uri writeResumeHtml(Context context, String content, final String authorityStr) {
        // Empty content is allowed and writes an empty file; only null content is refused.
        if (content == null || authorityStr == null || "".equals(authorityStr.toLowerCase(Locale.US).trim())) {
            return null;
        }
        Uri fileUri = null;
        // The name is fixed, so each call overwrites the previous resume.html.
        File resumeFile = getDocsFile(context, "resume.html");
        if (resumeFile == null) {
            return null;
        }

        try (FileOutputStream os = new FileOutputStream(resumeFile);) {
            content = content.trim();

            // getBytes uses the platform default charset, which is UTF-8 on Android.
            os.write(content.getBytes());
            // The URI is requested only after the write succeeds; a failed write returns null.
            fileUri = getFileUri(context, resumeFile, authorityStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fileUri;
    }

    /**
     * Decode the Base64 document of the response, save it to file and set its URI on the response
     */
    private static void saveDecodedFile(Context context, FileDataResponse response, final String authorityStr) {
        if (response == null || response.getData() == null) {
            return;
        }
        final String data = response.getData().trim();
        // Blank data, a missing name or a missing authority returns without setting any URI on the
        // response.
        if ("".equals(data)
                || response.getName() == null || "".equals(response.getName().trim())
                || authorityStr == null || "".equals(authorityStr.toLowerCase(Locale.US).trim())) {
            return;
        }
        byte[] decodedResult = decodeBase64(response.getData());
        if (decodedResult == null) {
            return;
        }

        // The saved name is the normalised name followed directly by getFileExtension, with no
        // separator added here, so a name "Jane CV" becomes "jane_cv" plus that extension.
        File documentFile = getDocsFile(context, response.getName().toLowerCase(Locale.US).trim().replace(" ", "_") + response.getFileExtension());
        if (documentFile == null) {
            return;
        }

        try (FileOutputStream os = new FileOutputStream(documentFile);) {
            os.write(decodedResult);

            Uri documentFileUri = getFileUri(context, documentFile, authorityStr);
            response.setUri(documentFileUri);
            // uriString becomes "" when no URI could be made, so it is never null after a
            // successful write.
            response.setUriString(documentFileUri != null ? documentFileUri.toString() : "");
        } catch (Exception e) {
            // The failure is rethrown so that loadResumeDocument converts it into an error
            // response.
            throw new RuntimeException(e);
        }
    }
}
