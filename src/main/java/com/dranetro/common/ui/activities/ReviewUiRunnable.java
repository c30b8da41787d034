/*
 * On the UI thread, clears progress and replaces any open review dialog with a new RenameDialog
 * for the file details, whose rename callback is a ScanDetailsListener. With null details, only
 * progress is cleared.
 */
package com.dranetro.common.ui.activities;

import app.core.util.DebugLog;
import app.ui.dialog.RenameDialog;

class ReviewUiRunnable implements Runnable {
    final ReviewPostRunnable post;

    ReviewUiRunnable(ReviewPostRunnable postRunnable) {
        post = postRunnable;
    }

    @Override
    public void run() {
        post.task.activity.clearProgressUI();
        if (post.details != null) {
            DebugLog.getInstance().logDebug("MCA", "processReviewResults --- runOnUiThread --- run --- has file content");
            post.task.activity.dismissDialog(post.task.activity.reviewDialog);
            post.task.activity.reviewDialog = new RenameDialog(post.task.activity, post.task.saveCopy, post.details, new ScanDetailsListener(this), false);
            post.task.activity.reviewDialog.show();
        }
    }
}
