/*
 * Handles a parsed upload response on the UI thread: it clears progress, and if the activity is
 * active and evalResponse accepts the response, clears the pending attachment and then requests
 * resume headers on HTTP 200 or shows an error dialog.
 */
package com.dranetro.common.ui.activities;

import app.ui.dialog.MessageBuilder;
import app.session.SessionManager;

/**
 * Helper class for handling main thread
 */
class ParsedResponseUiRunnable implements Runnable
{
    final ParsedResponseRunnable parent;

    /**
     * Constructor
     */
    ParsedResponseUiRunnable( ParsedResponseRunnable parent )
    {
        this.parent                 = parent;
    }

    @Override
    public void run()
    {
        // Done first so progress goes away even when the response is rejected or the activity is
        // finishing.
        parent.parent.activity.clearProgressUI();

        if ( !parent.parent.activity.isFinishingOrStopped() && parent.parent.activity.evalResponse( parent.response, false ) )
        {
            // The pending attachment is cleared before either branch.
            SessionManager.getInstance().setPendingAttachment( null );

            if ( parent.response != null && parent.response.getBaseHttpResponse() != null && parent.response.getBaseHttpResponse().getResponseCode() == 200 )
            {
                parent.parent.activity.requestResumeHeaders();
            }
            else if ( parent.response != null && parent.response.getErrorId() > 0 && parent.response.getErrorMessage() != null && !"".equals( parent.response.getErrorMessage().trim() ) )
            {
                // Reached only for a non-200 response with a positive error id and a non-blank
                // message; any other accepted response does nothing beyond clearing the
                // attachment.
                parent.parent.activity.setErrorDialog( new MessageBuilder(
                        parent.parent.activity,
                        411,
                        "",
                        parent.response.getErrorMessage(),
                        false )
                        .show() );
            }
        }
    }
}
