/*
 * Contract for a receiver that accepts a source Uri and reports whether one has been set.
 */
package app.config;

import android.net.Uri;

public interface UriSink {
    boolean isSourceSet();

    void setSource(Uri uri);
}
