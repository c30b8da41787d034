/*
 * Copies a vision-library URL bookmark's title and address into strings, reading a null bookmark
 * or null part as empty, so toString logs "title=, url=" when nothing was found.
 */
package app.barcode.scan.model;

import com.google.android.gms.vision.barcode.Barcode;

public class UrlBookmark {
    //***************************** variables
    private String title;
    private String url;

    //***************************** setup and instantiation

    public UrlBookmark(Barcode.UrlBookmark urlBookmark) {
        this.title = (urlBookmark != null && urlBookmark.title != null ? urlBookmark.title : "");
        this.url = (urlBookmark != null && urlBookmark.url != null ? urlBookmark.url : "");
    }

    //***************************** overrides
    @Override
    public String toString() {
        return UrlBookmark.class.getName() + "[title=" + title + ", url=" + url + "]";
    }
}
