/*
 * Decides whether an incoming Uri may be processed and turns an accepted Uri into a MailAttachment
 * whose content is the whole stream, Base64-encoded in memory. canProcessUri requires the URI
 * string to pass the character check in UriUtils.isSafeUri and then at least one of four location
 * tests. AttachmentReader.queryAttachment is the entry point for reading: app-owned URIs go to
 * buildPrivateAttachment, which reads only files under the FileStore files directory. All other
 * URIs go to buildAttachmentDetails, which takes a name from the URI string, the media store or
 * the stream MIME type. AttachmentFactory separately sends a request chosen by transaction type
 * and wraps the outcome in a ServerResponse.
 */
package app.attachment;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;

import app.config.FileStore;
import app.core.util.DebugLog;
import app.document.fetch.HttpClient;
import app.mailbox.MailAttachment;
import app.menu.MenuStateListener;
import app.menu.ResultCallback;
import app.message.Attachment;
import app.message.MessageRef;
import app.message.Recipient;
import app.core.util.ErrorReporter;
import app.net.request.HttpRequestBase;
import app.net.response.HttpResponse;
import app.net.response.ServerResponse;
import app.core.util.MimeTypes;
import app.core.util.NumberUtils;
import app.ui.listeners.NavigationListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * Holds only static helpers and nested types; it keeps no state of its own.
 */
public final class AttachmentHelper {

    public static boolean canProcessUri(Context context, Uri uri) {
        boolean bWhiteListApproved = UriUtils.isSafeUri(uri);
        boolean bHasSignature = UriUtils.hasSignature(context, uri);
        boolean bIsInAppDirectories = UriUtils.isInAppDirectories(context, uri);
        boolean bIsContentProvider = UriUtils.matchesScheme(uri, 1);
        // isOutsideAppData returns true for any non-file scheme, so this term only narrows file
        // URIs: a file URI under the app's data directory is not counted here.
        boolean bIsOnFilePath = UriUtils.matchesScheme(uri, 0) && UriUtils.isOutsideAppData(context, uri);
        DebugLog.getInstance().logDebug("MPU", "can Process This Uri --- white list approved:" + bWhiteListApproved
                + ", bIsInAppDirectories:" + bIsInAppDirectories + ", bHasSignature:" + bHasSignature
                + ", bIsContentProvider:" + bIsContentProvider + ", bIsOnFilePath:" + bIsOnFilePath
                + ", data:" + (uri != null ? uri.toString() : ""));
        return bWhiteListApproved && (bHasSignature || bIsInAppDirectories || bIsContentProvider || bIsOnFilePath);
    }

    public static class AttachmentFactory {
        /**
         * Type 0 sends a DELETE and types 1 and 2 send a POST. Any other type returns a
         * ServerResponse with a null HTTP response and makes no network call.
         */
        public static ServerResponse create(int iTransactionType, HttpRequestBase request) {
            try {
                if (iTransactionType == 0) {
                    return new ServerResponse(request, HttpClient.sendDelete(request), iTransactionType);
                }
                if (iTransactionType == 1 || iTransactionType == 2) {
                    // The request tag is used as the POST argument; a null or non-String tag falls
                    // back to "" instead of causing a ClassCastException.
                    String strUrl = (request.getTag() == null || !(request.getTag() instanceof String)) ? "" : (String) request.getTag();
                    return new ServerResponse(request, HttpClient.sendPost(request, strUrl), iTransactionType);
                }
                return new ServerResponse(request, null, iTransactionType);
            } catch (Exception e) {
                e.printStackTrace();
                HttpResponse errorResponse = new HttpResponse();
                ErrorReporter.report(errorResponse, e);
                return new ServerResponse(request, errorResponse, iTransactionType);
            }
        }
    }

    public static class AttachmentReader {
        /**
         * Builds the attachment for a URI outside the app's own storage in two stages: first a
         * file name, then the full content. A failure while reading is logged, and the partly
         * filled attachment is still returned, so callers may get a name without content.
         */
        private static MailAttachment buildAttachmentDetails(Context appContext, Uri uri) {
            DebugLog.getInstance().logDebug("MAD", "getAttachmentDetails --- START");
            MailAttachment mailAttachment = new MailAttachment(uri);
            mailAttachment.setName(uri.getPath() != null ? uri.getPath() : "");
            String strQualifiedName = UriUtils.getFileName(uri);
            boolean isInternal = UriUtils.isInAppDirectories(appContext, uri);
            // iUriType only chooses which log message is written next; it does not affect the
            // result.
            int iUriType = (isInternal || UriUtils.matchesScheme(uri, 0) || UriUtils.matchesScheme(uri, 2)) ? 0 : 1;
            DebugLog.getInstance().logDebug("MAD", "getAttachmentDetails --- " + (iUriType == 0 ? "signature" : "ALTERNATIVE TYPE URI"));
            if (strQualifiedName == null || "".equals(strQualifiedName.trim())) {
                DebugLog.getInstance().logDebug("MAD", "getAttachmentDetails --- get file name");
                // The stream MIME type is fetched first because it supplies the extension for
                // generated names below.
                String strMimeType = getStreamMimeType(appContext, uri);
                DebugLog.getInstance().logDebug("MAD", "getAttachmentDetails --- first mime type:" + (strMimeType != null ? strMimeType : ""));
                // Passing false forces the media-store query. The returned entries may be null
                // when no row was found, which is why each entry is null-checked.
                String[] strInfo = getFileNameInfo(appContext, uri, false);
                if (strInfo.length >= 2 && strInfo[1] != null && !"".equals(strInfo[1].trim())) {
                    mailAttachment.setExtension(MimeTypes.getExtensionFor(strInfo[1], true));
                }
                // This size is provisional: a successful read below replaces it with the real byte
                // count.
                if (strInfo.length >= 3 && strInfo[2] != null && !"".equals(strInfo[2].trim()) && NumberUtils.isNumeric(strInfo[2].trim())) {
                    mailAttachment.setFileSize((int) Long.valueOf(strInfo[2].trim()).longValue());
                }
                String strFileName = (strInfo.length <= 0 || strInfo[0] == null) ? "" : strInfo[0];
                if ("".equals(strFileName.trim())) {
                    DebugLog.getInstance().logDebug("MAD", "getAttachmentDetails --- default if not recognized");
                    // With no display name, a name is made from "attachment_", the current time in
                    // milliseconds and the extension for the stream MIME type.
                    strQualifiedName = "attachment_" + System.currentTimeMillis() + MimeTypes.getExtensionFor(strMimeType, true);
                } else {
                    // extractFileName keeps the display name only if it contains a '/' followed by
                    // a segment holding a '.'. Otherwise it returns "", and the next branch
                    // appends the stream MIME extension to the raw display name.
                    strQualifiedName = UriUtils.extractFileName(strFileName);
                    if ("".equals(strQualifiedName)) {
                        DebugLog.getInstance().logDebug("MAD", "getAttachmentDetails --- get proper name");
                        strQualifiedName = strFileName + MimeTypes.getExtensionFor(strMimeType, true);
                    } else {
                        DebugLog.getInstance().logDebug("MAD", "getAttachmentDetails --- verified");
                    }
                }
            } else {
                DebugLog.getInstance().logDebug("MAD", "getAttachmentDetails --- strQualifiedName:" + strQualifiedName);
            }
            DebugLog.getInstance().logDebug("MAD", "getAttachmentDetails --- strFileName:" + strQualifiedName);
            mailAttachment.setFileName(strQualifiedName);
            mailAttachment.setUri(uri);
            ByteArrayOutputStream byteArrayOutputStream = null;
            // normalizeScheme lowercases the scheme before FileStore opens the stream.
            // Try-with-resources closes the stream on every exit path and accepts a null resource.
            try (FileInputStream inputStream = new FileStore(appContext).openFileStreamFromUri(uri.normalizeScheme())) {
                // Reading happens only on a non-null stream with a valid descriptor. Otherwise the
                // attachment keeps its name but gets no content, and any media-store size stays.
                if (inputStream != null && inputStream.getFD() != null && inputStream.getFD().valid()) {
                    // The whole stream is copied into memory in 1024-byte chunks, so memory use
                    // grows with file size.
                    byte[] buffer = new byte[1024];
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    while (true) {
                        int bytesRead = inputStream.read(buffer, 0, buffer.length);
                        if (bytesRead == -1) {
                            break;
                        }
                        byteArrayOutputStream.write(buffer, 0, bytesRead);
                    }
                    DebugLog.getInstance().logDebug("MAD", "getAttachmentDetails --- wr");
                    // The size is the raw byte count, not the length of the Base64 text.
                    mailAttachment.setFileSize(byteArrayOutputStream.toByteArray().length);
                    DebugLog.getInstance().logDebug("MAD", "getAttachmentDetails --- fileSize:" + mailAttachment.getFileSize());
                    // Flag 0 is Base64.DEFAULT, which wraps output lines every 76 characters. The
                    // encoded bytes become a String in the platform default charset.
                    mailAttachment.setContent(new String(Base64.encode(byteArrayOutputStream.toByteArray(), 0)));
                    boolean bHasContent = mailAttachment.getContent() != null && mailAttachment.getContent().length() > 0;
                    DebugLog.getInstance().logDebug("MAD", "getAttachmentDetails --- file content state:" + bHasContent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (byteArrayOutputStream != null) {
                    try {
                        byteArrayOutputStream.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
            return mailAttachment;
        }

        /**
         * Queries the same URI, filtered to the row whose _id equals the numeric id NumberUtils
         * extracts from the path. Returns null when the uri is null, when the id is blank or
         * non-numeric, or when the query throws. The caller owns the cursor and must close it.
         */
        private static Cursor queryMediaCursor(Context context, Uri uri) {
            DebugLog.getInstance().logDebug("MAD", "getMediaCursor --- START");
            Cursor cursor = null;
            if (uri != null) {
                try {
                    String strId = NumberUtils.getIdFromPath(uri.getPath());
                    DebugLog.getInstance().logDebug("MAD", "getMediaCursor --- strId:" + strId);
                    if (strId.trim().length() > 0 && NumberUtils.isNumeric(strId.trim())) {
                        DebugLog.getInstance().logDebug("MAD", "getMediaCursor --- id is numeric");
                        // The projection names the columns that getFileNameInfo reads, and the id
                        // is passed as a bound selection argument.
                        return context.getContentResolver().query(uri, new String[]{"_id", "_size", "mime_type", "_display_name"}, "_id=?", new String[]{strId.trim()}, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return cursor;
        }

        /**
         * Reads a file from the app's own files directory, named by the URI's last path segment.
         * Unlike buildAttachmentDetails, any failure returns an empty MailAttachment, so a partly
         * built one is never returned. Failures include a missing root, a name outside the root, a
         * null stream and a read error.
         */
        private static MailAttachment buildPrivateAttachment(Context context, Uri uri) {
            DebugLog.getInstance().logDebug("MAD", "getPrivateAttachmentDetails --- START");
            MailAttachment attachment = new MailAttachment(uri);
            attachment.setName(uri.getPath() != null ? uri.getPath() : "");
            String[] info = getFileNameInfo(context, uri, true);
            String strFileName = (info.length <= 0 || info[0] == null) ? "" : info[0];
            attachment.setFileName(strFileName);
            attachment.setUri(uri);
            File rootFile = new FileStore(context).getFilesDirectory(true);
            if (rootFile == null) {
                return new MailAttachment();
            }
            // The containment check runs before any file is opened. A decoded segment such as
            // "../x" resolves outside the root and is rejected. An empty name resolves to the root
            // itself and is rejected too.
            if (!isChildOf(rootFile, strFileName)) {
                return new MailAttachment();
            }
            ByteArrayOutputStream buffer = null;
            try (FileInputStream inputStream = new FileStore(context).openChildStream(rootFile, strFileName)) {
                if (inputStream == null) {
                    return new MailAttachment();
                }
                byte[] bArr = new byte[1024];
                buffer = new ByteArrayOutputStream();
                while (true) {
                    int read = inputStream.read(bArr, 0, bArr.length);
                    if (read == -1) {
                        break;
                    }
                    buffer.write(bArr, 0, read);
                }
                attachment.setFileSize(buffer.toByteArray().length);
                attachment.setContent(new String(Base64.encode(buffer.toByteArray(), 0)));
            } catch (Exception e) {
                e.printStackTrace();
                if (buffer != null) {
                    try {
                        buffer.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                return new MailAttachment();
            }
            // Reaching this point means the read succeeded, so buffer is non-null here.
            try {
                buffer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return attachment;
        }

        /**
         * Canonical paths resolve "..", "." and symbolic links before the comparison. The appended
         * separator makes the test strict. With root "/r/files": "a.txt" gives "/r/files/a.txt"
         * (true), "" gives "/r/files" (false), and "../files2/a" gives "/r/files2/a" (false,
         * though it shares the text prefix). Any I/O error returns false.
         */
        private static boolean isChildOf(File rootFile, String strFileName) {
            try {
                String strRoot = rootFile.getCanonicalPath();
                String strChild = new File(rootFile, strFileName).getCanonicalPath();
                return strChild.startsWith(strRoot + File.separator);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        private static String getStreamMimeType(Context context, Uri uri) {
            DebugLog.getInstance().logDebug("MAD", "getStreamTypes - START");
            try {
                String[] streamTypes = context.getContentResolver().getStreamTypes(uri, "*/*");
                if (streamTypes != null && streamTypes.length > 0) {
                    // This first pass only logs every offered type; the choice is made in the
                    // second loop.
                    for (String availableMimeType : streamTypes) {
                        if (availableMimeType != null && !"".equals(availableMimeType.trim())) {
                            DebugLog.getInstance().logDebug("MAD", "getStreamTypes - supported mime type for this data stream:" + availableMimeType);
                        }
                    }
                    for (String availableMimeType2 : streamTypes) {
                        if (!(availableMimeType2 == null || "".equals(availableMimeType2.trim()) || "*/*".equals(availableMimeType2.trim()) || availableMimeType2.contains("/*"))) {
                            return availableMimeType2;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        /**
         * Writes one debug line per column name under the given tag. A null cursor or one without
         * columns logs nothing, and a null name is logged as empty.
         */
        public static void logCursorColumns(String strTag, Cursor cursor) {
            if (cursor != null && cursor.getColumnNames() != null && cursor.getColumnNames().length > 0) {
                for (String columnName : cursor.getColumnNames()) {
                    DebugLog instance = DebugLog.getInstance();
                    StringBuilder sb = new StringBuilder();
                    sb.append("logCursorNames --- column name:");
                    if (columnName == null) {
                        columnName = "";
                    }
                    instance.logDebug(strTag, sb.append(columnName).toString());
                }
            }
        }

        /**
         * Returns three strings: display name, MIME type and size in bytes as decimal text. For
         * app storage, no query is made and only the last path segment is filled. Otherwise the
         * media store is queried. If there is no cursor or no row, all three entries stay null;
         * any exception gives three empty strings.
         */
        private static String[] getFileNameInfo(Context context, Uri uri, boolean bIsInAppStorage) {
            if (bIsInAppStorage) {
                DebugLog.getInstance().logDebug("MAD", "getFileName --- bIsInAppStorage");
                return new String[]{uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "", "", ""};
            }
            DebugLog.getInstance().logDebug("MAD", "getFileName --- look to media store");
            try {
                String[] info;
                // A null cursor is allowed in try-with-resources and is simply not closed, so the
                // no-query case falls through and returns the null-filled array.
                try (Cursor cursor = queryMediaCursor(context, uri)) {
                    info = new String[3];
                    if (cursor != null && cursor.getCount() > 0) {
                        logCursorColumns("MAD", cursor);
                        int displayNameIndex = cursor.getColumnIndex("_display_name");
                        int idIndex = cursor.getColumnIndex("_id");
                        DebugLog.getInstance().logDebug("MAD", "getFileName --- displayNameIndex:" + displayNameIndex + ", idIndex:" + idIndex);
                        if (cursor.moveToFirst()) {
                            DebugLog.getInstance().logDebug("MAD", "getFileName --- move to first");
                            // Each column is checked separately because a provider may omit any of
                            // them. A missing column gives "" instead of a read at index -1.
                            if (cursor.getColumnIndex("_display_name") != -1) {
                                DebugLog.getInstance().logDebug("MAD", "getFileName --- DISPLAY_NAME");
                                info[0] = cursor.getString(cursor.getColumnIndex("_display_name"));
                            } else {
                                info[0] = "";
                            }
                            if (cursor.getColumnIndex("mime_type") != -1) {
                                DebugLog.getInstance().logDebug("MAD", "getFileName --- MIME_TYPE");
                                info[1] = cursor.getString(cursor.getColumnIndex("mime_type"));
                            } else {
                                info[1] = "";
                            }
                            if (cursor.getColumnIndex("_size") != -1) {
                                DebugLog.getInstance().logDebug("MAD", "getFileName --- size");
                                // The size is read as a long and stored as text;
                                // buildAttachmentDetails checks that it is numeric before parsing
                                // it.
                                info[2] = String.valueOf(cursor.getLong(cursor.getColumnIndex("_size")));
                            } else {
                                info[2] = "";
                            }
                        }
                    }
                }
                return info;
            } catch (Exception e) {
                e.printStackTrace();
                return new String[]{"", "", ""};
            }
        }

        /**
         * A null uri or context yields an empty MailAttachment. URIs accepted by
         * isInAppDirectories go through the containment-checked private reader, and all others go
         * through the general reader.
         */
        public static MailAttachment queryAttachment(Context appContext, Uri uri) {
            DebugLog.getInstance().logDebug("MAD", "queryUriResource --- START, uri:" + (uri != null ? uri.toString() : ""));
            if (uri == null || appContext == null) {
                return new MailAttachment();
            }
            if (UriUtils.isInAppDirectories(appContext, uri)) {
                return buildPrivateAttachment(appContext, uri);
            }
            return buildAttachmentDetails(appContext, uri);
        }
    }

    /**
     * Combines the navigation, menu-state and result callbacks with message actions: reply,
     * recipient update, delete, hub reset and send.
     */
    public interface AttachmentView extends NavigationListener, MenuStateListener, ResultCallback {
        void replyToMessage(int iMessageId, String strBody, boolean bReadReceipt, boolean bDraft);

        void updateRecipients(Recipient rcdRecipient);

        void deleteMessage(int iMessageId, String strStatus);

        void resetMessageHub(boolean reloadCurrentBox);

        void sendMessage(String strRecipient, String strSubject, String strMessage, boolean bCopy, boolean bReceipt);
    }

    public interface OnAttachmentListener {
        void previewAttachment(Attachment attachment, int previewMode);
    }

    public interface SourceProvider {
        MessageRef getSource();
    }

    /**
     * Static URI checks used by canProcessUri and the reader. Apart from the canonical-path
     * checks, they work on the URI's string form.
     */
    public static class UriUtils {
        /**
         * Returns the text after the last '/' when that text contains a '.', and "" otherwise.
         * Examples: "a/b/c.txt" gives "c.txt", "a/b/" gives "", and "c.txt", which has no '/',
         * gives "". A null argument throws.
         */
        public static String extractFileName(String strUri) {
            if (strUri.contains("/") && strUri.lastIndexOf("/") < strUri.length()) {
                String strValue = strUri.substring(strUri.lastIndexOf("/") + 1);
                if (strValue.contains(".")) {
                    return strValue;
                }
            }
            return "";
        }

        /**
         * Builds a one-line debug description of every Uri component, writing null parts as empty;
         * a null uri gives "".
         */
        public static String describeUri(Uri uri) {
            String empty = "";
            if (uri == null) {
                return empty;
            }
            return Uri.class.getName() + "[authority:" + (uri.getAuthority() != null ? uri.getAuthority() : empty) + ",encodedAuthority:" + (uri.getEncodedAuthority() != null ? uri.getEncodedAuthority() : empty) + ",encodedFragment:" + (uri.getEncodedFragment() != null ? uri.getEncodedFragment() : empty) + ",encodedPath:" + (uri.getEncodedPath() != null ? uri.getEncodedPath() : empty) + ",encodedQuery:" + (uri.getEncodedQuery() != null ? uri.getEncodedQuery() : empty) + ",encodedString:" + uri.toString() + ",host:" + (uri.getHost() != null ? uri.getHost() : empty) + ",lastPathSegment:" + (uri.getLastPathSegment() != null ? uri.getLastPathSegment() : empty) + ",path:" + (uri.getPath() != null ? uri.getPath() : empty) + ",scheme:" + (uri.getScheme() != null ? uri.getScheme() : empty) + ",schemeSpecificPart:" + (uri.getSchemeSpecificPart() != null ? uri.getSchemeSpecificPart() : empty) + ",userInfo:" + (uri.getUserInfo() != null ? uri.getUserInfo() : empty) + ",isAbsolute:" + uri.isAbsolute() + ",isHierarchical:" + uri.isHierarchical() + ",isOpaque:" + uri.isOpaque() + ",isRelative:" + uri.isRelative() + "]";
        }

        /**
         * Accepts a URI only if its string consists of letters, digits and the characters / : . _
         * % - and contains neither "%0d" nor "%0a" in any letter case. Character.isLetter also
         * admits non-ASCII letters. A null or empty URI is rejected.
         */
        public static boolean isSafeUri(Uri uri) {
            if (uri == null || "".equals(uri.toString())) {
                return false;
            }
            boolean isSafe = true;
            for (char character : uri.toString().toCharArray()) {
                if ((!Character.isDigit(character) && !Character.isLetter(character) && character != '/' && character != ':' && character != '.' && character != '_' && character != '%' && character != '-') || character == '\n' || character == '\r') {
                    isSafe = false;
                    break;
                }
            }
            String strLowerUri = uri.toString().toLowerCase();
            // Percent-encoded carriage return and line feed pass the character loop, because '%',
            // digits and letters are allowed, so they are checked separately on the lowercased
            // string.
            if (strLowerUri.contains("%0d") || strLowerUri.contains("%0a") || !isSafe) {
                return false;
            }
            return true;
        }

        public static boolean matchesScheme(Uri uri, int i) {
            if (i == 2) {
                if (uri == null || !uri.toString().toLowerCase().contains("com.android.providers")) {
                    return false;
                }
                return true;
            } else if (i == 1) {
                if (uri == null || !uri.toString().toLowerCase().contains("content://")) {
                    return false;
                }
                return true;
            } else if (uri == null || !uri.toString().toLowerCase().contains("file://")) {
                return false;
            } else {
                return true;
            }
        }

        /**
         * Returns true if the URI's parent location matches any of the six locations in
         * matchesDirectory. They are tried in order 0 to 5, and the first match returns.
         */
        public static boolean hasSignature(Context context, Uri uri) {
            if (uri == null || "".equals(uri.toString())) {
                return false;
            }
            for (int iType = 0; iType < 6; iType++) {
                if (matchesDirectory(context, uri, iType)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * True for the app's own files: a content URI of its FileProvider (authority package name
         * + ".fileprovider") or a file URI whose canonical path lies inside the app files
         * directory. A null or empty package name gives false.
         */
        public static boolean isInAppDirectories(Context appContext, Uri uri) {
            if (uri == null || "".equals(uri.toString())) {
                return false;
            }
            String strPackageName = appContext.getPackageName();
            DebugLog.getInstance().logDebug("MPU", "isInAppDirectories - package name:" + (strPackageName != null ? strPackageName : ""));
            if (strPackageName == null || "".equals(strPackageName)) {
                return false;
            }
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                return (strPackageName + ".fileprovider").equals(uri.getAuthority());
            }
            if (!"file".equalsIgnoreCase(uri.getScheme()) || uri.getPath() == null || appContext.getFilesDir() == null) {
                return false;
            }
            try {
                // Canonical resolution happens before the prefix test, so a path that climbs out
                // with ".." is rejected. The appended separator excludes both the files directory
                // itself and sibling directories whose names merely start with the same text.
                String strFilesDir = appContext.getFilesDir().getCanonicalPath();
                return new File(uri.getPath()).getCanonicalPath().startsWith(strFilesDir + File.separator);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * Applies extractFileName to the whole URI string, query and fragment included; a null uri
         * gives "".
         */
        public static String getFileName(Uri uri) {
            if (uri != null) {
                return extractFileName(uri.toString());
            }
            return "";
        }

        /**
         * Only file URIs are restricted: a null uri or any other scheme returns true. For a file
         * URI it returns false when the canonical path is the application data directory or lies
         * under it. It also returns false when the path or data directory is unknown or resolving
         * fails.
         */
        private static boolean isOutsideAppData(Context context, Uri uri) {
            if (uri == null || !"file".equalsIgnoreCase(uri.getScheme())) {
                return true;
            }
            String strPath = uri.getPath();
            if (strPath == null || context.getApplicationInfo() == null || context.getApplicationInfo().dataDir == null) {
                return false;
            }
            try {
                String strDataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
                String strTarget = new File(strPath).getCanonicalPath();
                return !strTarget.equals(strDataDir) && !strTarget.startsWith(strDataDir + File.separator);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        // Compares the hash of the URI's parent location with the hash of a known location
        private static boolean matchesDirectory(Context context, Uri uri, int iSignatureType) {
            int iLocationHash;
            String strPackageName;
            // Locations 0 and 3 are hashed from strings built with the package name. Locations 1,
            // 2, 4 and 5 are fixed precomputed hashes, and any other selector falls back to
            // location 0.
            switch (iSignatureType) {
                case 0:
                    strPackageName = context.getPackageName();
                    iLocationHash = ("file:///data/data/" + (strPackageName != null ? strPackageName : "") + "/files").hashCode();
                    break;
                case 1:
                    iLocationHash = 1869092309;
                    break;
                case 2:
                    iLocationHash = -314429727;
                    break;
                case 3:
                    strPackageName = context.getPackageName();
                    iLocationHash = ("content://" + (strPackageName != null ? strPackageName : "") + ".fileprovider/my_docs").hashCode();
                    break;
                case 4:
                    iLocationHash = 1521898734;
                    break;
                case 5:
                    iLocationHash = -1510053034;
                    break;
                default:
                    strPackageName = context.getPackageName();
                    iLocationHash = ("file:///data/data/" + (strPackageName != null ? strPackageName : "") + "/files").hashCode();
                    break;
            }
            // Hashes everything before the last '/', e.g. ".../my_docs/a.pdf" is compared as
            // ".../my_docs". A URI string without a '/' does not match.
            if (uri.toString().lastIndexOf("/") < 0 || iLocationHash != uri.toString().substring(0, uri.toString().lastIndexOf("/")).hashCode()) {
                return false;
            }
            return true;
        }
    }
}
