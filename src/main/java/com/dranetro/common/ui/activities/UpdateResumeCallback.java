package com.dranetro.common.ui.activities;

import app.response.model.ErrorResponse;
import app.document.fetch.ResultCallback;

/**
 * Callback handles update resume response
 */
class UpdateResumeCallback implements ResultCallback<ErrorResponse>
{
    final ResumeActivity activity;

    /**
     * Constructor
     * @param activity
     */
    UpdateResumeCallback( ResumeActivity activity )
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
        // are reported even when the activity is finishing or stopped.
        activity.onStateChanged( true, true, exception == null ? "" : exception );
    }

    /**
     * We're on a background thread so go to the main thread
     * @param response
     */
    @Override
    public void onSuccess( ErrorResponse response )
    {
        // Success is dropped when there is no handler or the activity is finishing or stopped.
        if ( activity.mainHandler != null && !activity.isFinishingOrStopped() )
        {
            activity.mainHandler.post( new UpdateResumePostRunnable( this, response ) );
        }
    }
}
