/*
 * Runs on the UI thread and opens the resolved file through IntentLauncher.viewDocument. The Uri
 * is non-null here because OpenPdfTask only posts a Uri that it found.
 */
package app.base;

import app.core.util.DebugLog;
import app.core.util.IntentLauncher;

class ViewPdfRunnable implements Runnable {
    final PostPdfToUi postTask;

    ViewPdfRunnable(PostPdfToUi postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        DebugLog.getInstance().info("WbImAty", "viewSosaAppPdf - viewDocument ---- START");
        IntentLauncher.viewDocument(postTask.openTask.activity, postTask.uri.toString());
    }
}
