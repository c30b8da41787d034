/*
 * Reads attachment details for a review result Uri off the UI thread, then hands the
 * MailAttachment and reviewFlag to processReviewResults through a ProcessReviewUiRunnable given to
 * runOnUiThread.
 */
package com.dranetro.common.ui.activities;

import android.net.Uri;

import app.mailbox.MailAttachment;
import app.attachment.AttachmentHelper.AttachmentReader;
import app.attachment.AttachmentHelper.UriUtils;
import app.core.util.DebugLog;

/**
 * Runnable to process document review results on the background thread
 */
class ProcessReviewRunnable implements Runnable
{
    final ResumeActivity activity;
    final Uri uri;
    final boolean reviewFlag;

    /**
     * Constructor
     * @param activity
     * @param uri
     * @param reviewFlag
     */
    ProcessReviewRunnable( ResumeActivity activity, Uri uri, boolean reviewFlag )
    {
        this.activity               = activity;
        this.uri                    = uri;
        this.reviewFlag             = reviewFlag;
    }

    @Override
    public void run()
    {
        DebugLog.getInstance().logDebug( "TOM", "processReviewResults --- uri:" + UriUtils.describeUri( this.uri ) );

        // The query runs before the finishing check, so its work is done even when the result is
        // then dropped.
        MailAttachment atmt         = AttachmentReader.queryAttachment( activity.getApplicationContext(), uri );

        // Unlike other chains here, no mainHandler is used; the result goes straight to
        // runOnUiThread.
        if ( activity.isFinishingOrStopped() ) return;

        activity.runOnUiThread( new ProcessReviewUiRunnable( this, atmt ) );
    }
}
