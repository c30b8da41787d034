/*
 * Second step of the PDF view chain: carries the built Uri from the main handler to the UI thread,
 * where PdfViewUiUpdate uses it.
 */
package com.dranetro.common.ui.activities;

import android.net.Uri;

class PdfViewPost implements Runnable {
    final PdfViewTask task;
    final Uri uri;

    PdfViewPost(PdfViewTask task, Uri uri) {
        this.task = task;
        this.uri = uri;
    }

    @Override
    public void run() {
        // If the activity is finishing or stopped by now, the chain stops here and no UI work is
        // queued.
        if (this.task.activity.isFinishingOrStopped()) {
            return;
        }
        this.task.activity.runOnUiThread(new PdfViewUiUpdate(this));
    }
}
