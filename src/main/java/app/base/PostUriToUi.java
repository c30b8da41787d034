/*
 * Handler-side middle step of the LoadUriTask chain. It forwards the downloaded Uri, which may be
 * null, to ApplyUriRunnable on the UI thread.
 */
package app.base;

import android.net.Uri;

class PostUriToUi implements Runnable {
    final LoadUriTask loadTask;
    final Uri uri;

    PostUriToUi(LoadUriTask loadTask, Uri uri) {
        this.loadTask = loadTask;
        this.uri = uri;
    }

    @Override
    public void run() {
        loadTask.activity.runOnUiThread(new ApplyUriRunnable(this));
    }
}
