package com.dranetro.common.ui.activities;

import app.response.model.ResumeResponse;
import app.document.fetch.ResultCallback;

/**
 * Callback to handle individual resume response.
 */
class IndividualResumeCallback implements ResultCallback<ResumeResponse>
{
    final ResumeActivity activity;

    /**
     * Constructor
     * @param activity
     */
    IndividualResumeCallback( ResumeActivity activity )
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
     * We're on a background thread so make sure we post to the main thread
     * @param response
     */
    @Override
    public void onSuccess( ResumeResponse response )
    {
        // Success is dropped when there is no handler or the activity is finishing or stopped.
        if ( activity.mainHandler != null && !activity.isFinishingOrStopped() )
        {
            activity.mainHandler.post( new IndividualResumePostRunnable( this, response ) );
        }
    }
}
