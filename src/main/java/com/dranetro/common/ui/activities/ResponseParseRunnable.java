/*
 * Uploads a request through DocumentWriter on the running thread and, if the activity has a
 * mainHandler and is not finishing or stopped, posts the ErrorResponse as a
 * ParsedResponseRunnable.
 */
package com.dranetro.common.ui.activities;

import app.common.logic.util.DocumentWriter;
import app.response.model.ErrorResponse;
import app.net.request.HttpRequestBase;

/**
 * Wrapper for parsing response on the background thread
 */
class ResponseParseRunnable implements Runnable
{
    final ResumeActivity activity;
    final HttpRequestBase request;

    /**
     * Constructor
     * @param activity
     * @param request
     */
    ResponseParseRunnable( ResumeActivity activity, HttpRequestBase request )
    {
        this.activity               = activity;
        this.request                = request;
    }

    @Override
    public void run()
    {
        // Whatever upload returns, null included, is passed on; ParsedResponseUiRunnable checks
        // for null before reading it.
        ErrorResponse response      = DocumentWriter.upload( activity, this.request );

        if ( activity.mainHandler != null && !activity.isFinishingOrStopped() )
        {
            activity.mainHandler.post( new ParsedResponseRunnable( this, response ) );
        }
    }
}
