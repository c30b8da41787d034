/*
 * Forwards a resume headers response to ResumeActivity: failures go to onStateChanged with null
 * turned into an empty string, and a success is posted via mainHandler as a HeadersPostRunnable
 * reaching resumeHeadersResult.
 */
package com.dranetro.common.ui.activities;

import app.api.response.HeadersResponse;
import app.document.fetch.ResultCallback;

/**
 * Handles callbacks from fetching headers data
 */
class HeadersCallback implements ResultCallback<HeadersResponse>
{
    final ResumeActivity activity;

    /**
     * Constructor
     * @param activity
     */
    HeadersCallback( ResumeActivity activity )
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
        activity.onStateChanged( true, true, exception == null ? "" : exception );
    }

    /**
     * Request succeeded
     * @param response
     */
    @Override
    public void onSuccess( HeadersResponse response )
    {
        // Nothing is delivered if the activity lacks a mainHandler or is finishing or stopped.
        if ( activity.mainHandler != null && !activity.isFinishingOrStopped() )
        {
            activity.mainHandler.post( new HeadersPostRunnable( this, response ) );
        }
    }
}
