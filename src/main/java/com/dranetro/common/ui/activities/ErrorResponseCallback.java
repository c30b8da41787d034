package com.dranetro.common.ui.activities;

import app.response.model.ErrorResponse;
import app.document.fetch.ResultCallback;

/**
 * Callback handles error response
 */
class ErrorResponseCallback implements ResultCallback<ErrorResponse>
{
    final ResumeActivity activity;

    /**
     * Constructor
     * @param activity
     */
    ErrorResponseCallback( ResumeActivity activity )
    {
        this.activity               = activity;
    }

    /**
     * The request failed
     * @param exception
     */
    @Override
    public void onFailure( String exception )
    {
        // A null message becomes an empty string, so onStateChanged always receives text. Failures
        // are reported regardless of activity state.
        activity.onStateChanged( true, true, exception == null ? "" : exception );
    }

    /**
     * We're on a background thread so make sure we first post to the handler to the main thread
     * @param response
     */
    @Override
    public void onSuccess( ErrorResponse response )
    {
        // Success is dropped when there is no handler or the activity is finishing or stopped.
        if ( activity.mainHandler != null && !activity.isFinishingOrStopped() )
        {
            activity.mainHandler.post( new ErrorResponsePostRunnable( this, response ) );
        }
    }
}
