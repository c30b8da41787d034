package com.dranetro.common.ui.activities;

import app.menu.model.MenuData;
import app.document.fetch.ResultCallback;

/**
 * Handles callback from fetching resume CIP form data
 */
class CipFormDataCallback implements ResultCallback<MenuData>
{
    final ResumeActivity activity;

    /**
     * Constructor
     * @param activity
     */
    CipFormDataCallback( ResumeActivity activity )
    {
        this.activity               = activity;
    }

    /**
     * There was an error requesting menu
     * @param exception
     */
    @Override
    public void onFailure( String exception )
    {
        // A null message becomes an empty string, so onStateChanged always receives text. Failures
        // are reported even if the activity is closing.
        activity.onStateChanged( true, true, exception == null ? "" : exception );
    }

    /**
     * Request succeeded
     * @param menuData
     */
    @Override
    public void onSuccess( MenuData menuData )
    {
        // Success is dropped when there is no handler or the activity is finishing or stopped.
        if ( activity.mainHandler != null && !activity.isFinishingOrStopped() )
        {
            activity.mainHandler.post( new CipFormDataPostRunnable( this, menuData ) );
        }
    }
}
