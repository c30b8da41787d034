package com.dranetro.common.ui.activities;

import app.mailbox.MailAttachment;

/**
 * Runnable to process document review results on the UI thread
 */
class ProcessReviewUiRunnable implements Runnable
{
    final ProcessReviewRunnable parent;
    final MailAttachment attachment;

    /**
     * Constructor
     * @param parent
     * @param attachment
     */
    ProcessReviewUiRunnable( ProcessReviewRunnable parent, MailAttachment attachment )
    {
        this.parent                 = parent;
        this.attachment             = attachment;
    }

    @Override
    public void run()
    {
        // The attachment is passed exactly as the query returned it, together with the reviewFlag
        // set at construction.
        parent.activity.processReviewResults( attachment, parent.reviewFlag );
    }
}
