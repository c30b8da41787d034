/*
 * Resolves a file Uri for the url through FileUriFetcher, using the session id stored in
 * SessionPrefs. A found Uri goes through the activity's handler to PostPdfToUi. PostPdfToUi checks
 * that the activity is not gone and then runs ViewPdfRunnable on the UI thread to open a viewer. A
 * null Uri instead clears the handler's pending work and calls onPdfFailed, so a failure never
 * reaches the viewer step.
 */
package app.base;

import android.net.Uri;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper.SessionPrefs;
import app.document.file.FileUriFetcher;

class OpenPdfTask implements Runnable {
    final WebAppActivity activity;
    final String fileProvider;
    final String url;

    OpenPdfTask(WebAppActivity activity, String fileProvider, String url) {
        this.activity = activity;
        this.fileProvider = fileProvider;
        this.url = url;
    }

    @Override
    public void run() {
        String strSid = SessionPrefs.getUserInfo(activity).getSid();
        // the session id itself is never written to the log
        DebugLog.getInstance().sensitive("WbImAty", "viewSosaAppPdf - strSid:" + (strSid != null ? "***" : null));
        Uri uri = new FileUriFetcher(activity.getApplicationContext(), fileProvider).getFileUri(url, strSid, true);
        DebugLog.getInstance().sensitive("WbImAty", "viewSosaAppPdf - fileUri:" + (uri != null ? uri.toString() : ""));
        if (uri != null) {
            // If there is no handler, a found Uri is dropped without a viewer being opened and
            // without onPdfFailed being called.
            if (activity.handler == null) {
                return;
            }
            activity.handler.post(new PostPdfToUi(this, uri));
        } else {
            DebugLog.getInstance().info("WbImAty", "viewSosaAppPdf - viewDocument ---- fileUri is null");
            if (activity.handler != null) {
                // Passing null removes every pending callback and message on this handler, not
                // only those from this task.
                activity.handler.removeCallbacksAndMessages(null);
            }
            activity.onPdfFailed();
        }
    }
}
