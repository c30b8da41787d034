/*
 * Forwards the queried file details from the main handler to ReviewUiRunnable on the UI thread,
 * with no finishing check of its own.
 */
package com.dranetro.common.ui.activities;

import app.mailbox.MailAttachment;

class ReviewPostRunnable implements Runnable {
    final ReviewResultsTask task;
    final MailAttachment details;

    ReviewPostRunnable(ReviewResultsTask task, MailAttachment details) {
        this.task = task;
        this.details = details;
    }

    @Override
    public void run() {
        task.activity.runOnUiThread(new ReviewUiRunnable(this));
    }
}
