package app.core.util;

import java.io.File;
import java.util.Locale;

/**
 * File extensions and MIME types of the documents and images the app attaches, uploads and opens.
 * The table is the app's own, so it works the same without the platform's MimeTypeMap.
 */
public final class MimeTypes {

    // extension, MIME type; the first row of a MIME type gives its extension
    private static final String[][] TYPES = {
            {"jpg", "image/jpeg"},
            {"jpeg", "image/jpeg"},
            {"png", "image/png"},
            {"gif", "image/gif"},
            {"bmp", "image/bmp"},
            {"pdf", "application/pdf"},
            {"doc", "application/msword"},
            {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {"rtf", "application/rtf"},
            {"txt", "text/plain"},
            {"htm", "text/html"},
            {"html", "text/html"},
            {"odt", "application/vnd.oasis.opendocument.text"},
            {"xls", "application/vnd.ms-excel"},
            {"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
    };

    // Extensions that may be picked as attachments or resumes.
    private static final String[] SUPPORTED = {"jpg", "jpeg", "png", "gif", "pdf", "doc", "docx", "rtf", "txt", "odt"};

    private MimeTypes() {
    }

    /**
     * The text after the last '.', lower case; "" when there is none.
     */
    private static String extensionOf(String strName) {
        if (strName == null || strName.lastIndexOf('.') < 0) {
            return "";
        }
        return strName.substring(strName.lastIndexOf('.') + 1).toLowerCase(Locale.US);
    }

    /**
     * The MIME type of an extension given without the dot; null when unknown.
     */
    public static String getMimeType(String strExtension) {
        if (strExtension == null) {
            return null;
        }
        String ext = strExtension.trim().toLowerCase(Locale.US);
        if (ext.startsWith(".")) {
            ext = ext.substring(1);
        }
        for (String[] row : TYPES) {
            if (row[0].equals(ext)) {
                return row[1];
            }
        }
        return null;
    }

    public static String getMimeTypeForExtension(String strExtension) {
        return getMimeType(strExtension);
    }

    /**
     * The extension (without the dot) of a MIME type; parameters such as "; charset=utf-8" are
     * ignored. "" when unknown.
     */
    public static String getExtension(String strMimeType) {
        if (strMimeType == null) {
            return "";
        }
        String mime = strMimeType.split(";")[0].trim().toLowerCase(Locale.US);
        for (String[] row : TYPES) {
            if (row[1].equals(mime)) {
                return row[0];
            }
        }
        return "";
    }

    public static String getExtensionFromMimeType(String strMimeType) {
        return getExtension(strMimeType);
    }

    /**
     * As getExtension; bWithDot puts "." in front of a known extension.
     */
    public static String getExtensionFor(String strMimeType, boolean bWithDot) {
        String ext = getExtension(strMimeType);
        return (bWithDot && !"".equals(ext)) ? "." + ext : ext;
    }

    /**
     * 0 jpeg, 1 png, 2 gif by the name's extension; -1 for anything else.
     */
    public static int getImageType(String strName) {
        String ext = extensionOf(strName);
        if ("jpg".equals(ext) || "jpeg".equals(ext)) {
            return 0;
        }
        if ("png".equals(ext)) {
            return 1;
        }
        if ("gif".equals(ext)) {
            return 2;
        }
        return -1;
    }

    public static boolean isImage(File file) {
        return file != null && file.isFile() && getImageType(file.getName()) >= 0;
    }

    public static boolean isSupportedFile(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        String ext = extensionOf(file.getName());
        for (String s : SUPPORTED) {
            if (s.equals(ext)) {
                return true;
            }
        }
        return false;
    }
}
