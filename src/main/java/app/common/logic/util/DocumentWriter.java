package app.common.logic.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import app.api.response.FileDataResponse;
import app.document.fetch.DocumentHelper;
import app.document.fetch.HttpClient;
import app.jobs.request.IdRequest;
import app.message.Attachment;
import app.net.request.HttpRequestBase;
import app.net.response.HttpResponse;
import app.response.model.ErrorResponse;
import app.response.task.ErrorTask;
import app.core.util.ErrorReporter;
import app.core.util.NumberUtils;

/**
 * The resume builder's file work, run on a worker thread: download a resume file, upload a picked
 * one, and write the preview HTML or an attachment into the app's "docs" folder, shared through the
 * FileProvider authority given.
 */
public final class DocumentWriter {

    private DocumentWriter() {
    }

    /** Downloads the resume file of the request and saves it; never null. */
    public static FileDataResponse downloadFile(Context context, IdRequest request, String authority) {
        return DocumentHelper.loadResumeDocument(context, request, authority);
    }

    /** POSTs the upload JSON held in the request's tag and reads {ErrorID, ErrorMessage}. */
    public static ErrorResponse upload(Context context, HttpRequestBase request) {
        ErrorResponse response = new ErrorResponse();
        response.setRequest(request);
        if (request == null || request.getPayload() == null || !(request.getTag() instanceof String)) {
            return response;
        }
        try {
            HttpResponse httpResponse = HttpClient.sendPost(request, (String) request.getTag());
            response.setBaseHttpResponse(httpResponse);
            String[] error = new ErrorTask(true, "", null).parseError(httpResponse);
            if (error != null && error.length >= 2) {
                if (error[0] != null && NumberUtils.isNumeric(error[0].trim())) {
                    response.setErrorId(Integer.valueOf(error[0].trim()));
                }
                if (error[1] != null) {
                    response.setErrorMessage(error[1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (response.getBaseHttpResponse() == null) {
                response.setBaseHttpResponse(new HttpResponse());
            }
            ErrorReporter.reportError(response.getBaseHttpResponse(), e);
        }
        return response;
    }

    /** Writes the preview document (always resume.html) and gives its shared URI, or null. */
    public static Uri writeHtml(Context context, String html, String authority) {
        return DocumentHelper.writeResumeHtml(context, html, authority);
    }

    /**
     * Writes the attachment's decoded content under its file name and gives its shared URI, or
     * null when there is nothing to write or the write fails; the type is not needed to write it.
     */
    public static Uri writeAttachment(Context context, Attachment attachment, String authority, String mimeType) {
        if (attachment == null) {
            return null;
        }
        byte[] content = attachment.decodeContent();
        if (content == null || content.length == 0) {
            return null;
        }
        String name = (attachment.getFileName() != null && !"".equals(attachment.getFileName().trim()) ?
                attachment.getFileName().trim() : "attachment" + (attachment.getExtension() != null ? attachment.getExtension() : ""));
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        try {
            File dir = new File(context.getFilesDir(), "docs/");
            if (!dir.mkdirs() && !dir.isDirectory()) {
                return null;
            }
            File file = new File(dir, name);
            FileOutputStream os = new FileOutputStream(file);
            try {
                os.write(content);
            } finally {
                os.close();
            }
            return DocumentHelper.getFileUri(context, file, authority);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
