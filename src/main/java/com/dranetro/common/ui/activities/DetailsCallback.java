/*
 * Passes a resume's details response to ResumeActivity: failures report through onStateChanged
 * with a non-null message, and a success, if the activity still runs and has a mainHandler, is
 * logged item by item and posted as a DetailsPostRunnable ending in resumePartsResult.
 */
package com.dranetro.common.ui.activities;

import app.core.util.DebugLog;
import app.response.data.CourseItem;
import app.response.model.DetailsResponse;
import app.document.fetch.ResultCallback;

/**
 * Handles callback from fetching resume parts
 */
class DetailsCallback implements ResultCallback<DetailsResponse>
{
    final ResumeActivity activity;

    /**
     * Constructor
     * @param activity
     */
    DetailsCallback( ResumeActivity activity )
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
    public void onSuccess( DetailsResponse response )
    {
        if ( activity.mainHandler != null && !activity.isFinishingOrStopped() )
        {
            // Each link is checked so a null response, null details, null list or empty list skips
            // the logging without throwing; the response is posted either way.
            if ( response != null && response.getDetails() != null && response.getDetails().getItems() != null && response.getDetails().getItems().size() > 0 )
            {
                for ( CourseItem entry : response.getDetails().getItems() )
                {
                    // A null entry is logged as an empty string.
                    DebugLog.getInstance().logDebug( "TOM", "onProcessFinished --- log out history --- entry:" + ( entry != null ? entry.toString() : "" ) );
                }
            }

            activity.mainHandler.post( new DetailsPostRunnable( this, response ) );
        }
    }
}
