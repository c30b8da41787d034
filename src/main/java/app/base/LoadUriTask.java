/*
 * Downloads the url with the cookie from the activity's config and receives a Uri. It then posts
 * the Uri to the activity's handler, where PostUriToUi moves it to the UI thread.
 */
package app.base;

import android.net.Uri;
import app.document.fetch.WebDocumentLoader;

class LoadUriTask implements Runnable {
    final WebAppActivity activity;
    final String url;
    final String fileProvider;

    LoadUriTask(WebAppActivity activity, String url, String fileProvider) {
        this.activity = activity;
        this.url = url;
        this.fileProvider = fileProvider;
    }

    @Override
    public void run() {
        Uri result = WebDocumentLoader.downloadWithCookie(activity.getApplicationContext(), activity.config.getCookie(), url, fileProvider);
        // The result is dropped if there is no handler or if the activity reports itself gone, so
        // no UI work is queued for it.
        if (activity.handler != null && !activity.isActivityGone()) {
            activity.handler.post(new PostUriToUi(this, result));
        }
    }
}
