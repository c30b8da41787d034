/*
 * Runs when the activity's handler takes it from FileResultCallback.onSuccess. It moves the
 * UrlResponse onto the UI thread, where ApplyFileResult hands it to applyJs.
 */
package app.base;

import app.net.response.ReportResponse;

class DeliverPageImage implements Runnable {
    final PageImageCallback callback;
    final ReportResponse report;

    DeliverPageImage(PageImageCallback callback, ReportResponse report) {
        this.callback = callback;
        this.report = report;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ApplyPageImage(this));
    }
}
