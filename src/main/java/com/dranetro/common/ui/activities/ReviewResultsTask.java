/*
 * Reads the details of a picked file off the UI thread and hands them on. processReviewResults
 * starts it. run queries the details through AttachmentReader, or uses an empty MailAttachment
 * when the application context is null. It then posts a ReviewPostRunnable unless the activity is
 * finishing or stopped. saveCopy is passed unchanged to the rename dialog.
 */
package com.dranetro.common.ui.activities;

import android.net.Uri;

import app.attachment.AttachmentHelper;
import app.mailbox.MailAttachment;
import app.core.util.DebugLog;

class ReviewResultsTask implements Runnable {

    final MessageCenterActivity activity;
    final Uri uri;
    final boolean saveCopy;

    ReviewResultsTask(MessageCenterActivity activity, Uri uri, boolean saveCopy) {
        this.activity = activity;
        this.uri = uri;
        this.saveCopy = saveCopy;
    }

    @Override
    public void run() {
        DebugLog.getInstance().logDebug("MCA", "processReviewResults --- uri:" + (AttachmentHelper.UriUtils.describeUri(uri)));

        MailAttachment details;

        if (activity.getApplicationContext() != null) {
            details = AttachmentHelper.AttachmentReader.queryAttachment(activity.getApplicationContext(), uri);
        } else {
            details = new MailAttachment();
        }

        DebugLog.getInstance().logDebug("MCA", "processReviewResults - START - details:" + details.toString());

        if (activity.mainHandler != null && !activity.isFinishingOrStopped()) {
            activity.mainHandler.post(new ReviewPostRunnable(this, details));
        }
    }
}
