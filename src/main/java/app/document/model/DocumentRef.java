/*
 * A plain holder of one document's details: each field starts as false, 0 or null and keeps that
 * value until its setter runs, the getters return the fields as stored, and toString prints all
 * seven.
 */
package app.document.model;

import android.net.Uri;

/**
 * Details of a document kept in the app's docs folder: whether it exists, its size, paths, URI and
 * MIME type.
 */
public class DocumentRef {

    /**
     * Read through isAvailable; stays false unless setExists(true) is called, so a fresh instance
     * always reads as absent.
     */
    private boolean exists = false;
    /**
     * Returned by getSize; 0 both when setLength(0) ran and when it never ran, so this field alone
     * cannot tell the two cases apart.
     */
    private long length = 0L;
    private String path = null;
    private String absolutePath = null;
    /**
     * uri and uriString are set by separate setters, so nothing here keeps the two in step with
     * each other.
     */
    private Uri uri = null;
    private String uriString = null;
    private String mimeType = null;

    public boolean isAvailable() {
        return exists;
    }

    public long getSize() {
        return length;
    }

    public String getPath() {
        return path;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public Uri getUri() {
        return uri;
    }

    public String getUriString() {
        return uriString;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setExists(boolean exists) {
        this.exists = exists;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setUriString(String uriString) {
        this.uriString = uriString;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order after the fully qualified class name; null fields
        // print as "null".
        return DocumentRef.class.getName() + "[exists=" + exists + ", length=" + length + ", path=" + path
                + ", absolutePath=" + absolutePath + ", uri=" + uri + ", uriString=" + uriString
                + ", mimeType=" + mimeType + "]";
    }
}
