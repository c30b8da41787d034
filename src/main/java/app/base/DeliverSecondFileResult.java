/*
 * Runs when the activity's handler takes it from PageImageCallback.onSuccess. It moves the
 * ReportResponse onto the UI thread, where ApplyPageImage hands it to applyUiInstructions.
 */
package app.base;

import app.net.response.UrlResponse;

class DeliverSecondFileResult implements Runnable {
    final SecondFileCallback callback;
    final UrlResponse response;

    DeliverSecondFileResult(SecondFileCallback callback, UrlResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ApplySecondFileResult(this));
    }
}
