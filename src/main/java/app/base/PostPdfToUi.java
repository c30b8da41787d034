/*
 * Middle step between OpenPdfTask and ViewPdfRunnable. It only moves to the UI thread while the
 * activity is not reported gone.
 */
package app.base;

import android.net.Uri;

class PostPdfToUi implements Runnable {
    final OpenPdfTask openTask;
    final Uri uri;

    PostPdfToUi(OpenPdfTask openTask, Uri uri) {
        this.openTask = openTask;
        this.uri = uri;
    }

    @Override
    public void run() {
        // This check stops a viewer from being launched for an activity that reports itself gone.
        if (openTask.activity.isActivityGone()) {
            return;
        }
        openTask.activity.runOnUiThread(new ViewPdfRunnable(this));
    }
}
