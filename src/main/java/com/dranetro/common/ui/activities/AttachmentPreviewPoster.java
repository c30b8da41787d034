/*
 * Second hop of an attachment preview. On the main handler it drops the URI if the activity is
 * finishing or stopped; otherwise it passes the URI to AttachmentPreviewUiRunnable on the UI
 * thread.
 */
package com.dranetro.common.ui.activities;

import android.net.Uri;

class AttachmentPreviewPoster implements Runnable {
    final AttachmentPreviewTask task;
    final Uri uri;

    AttachmentPreviewPoster(AttachmentPreviewTask task, Uri uri) {
        this.task = task;
        this.uri = uri;
    }

    @Override
    public void run() {
        if (task.activity.isFinishingOrStopped()) {
            return;
        }
        task.activity.runOnUiThread(new AttachmentPreviewUiRunnable(this));
    }
}
