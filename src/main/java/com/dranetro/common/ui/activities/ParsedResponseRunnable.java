/*
 * Runs from mainHandler after an upload and forwards the parsed response to
 * ParsedResponseUiRunnable via runOnUiThread.
 */
package com.dranetro.common.ui.activities;

import app.response.model.ErrorResponse;

/**
 * Helper class for handling post results
 */
class ParsedResponseRunnable implements Runnable
{
    final ResponseParseRunnable parent;
    final ErrorResponse response;

    /**
     * Constructor
     */
    ParsedResponseRunnable( ResponseParseRunnable parent, ErrorResponse response )
    {
        this.parent                 = parent;
        this.response               = response;
    }

    @Override
    public void run()
    {
        // Checked again because the activity may have finished while this post waited in the
        // queue.
        if ( !parent.activity.isFinishingOrStopped() )
        {
            parent.activity.runOnUiThread( new ParsedResponseUiRunnable( this ) );
        }
    }
}
