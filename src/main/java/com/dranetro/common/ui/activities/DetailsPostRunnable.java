package com.dranetro.common.ui.activities;

import app.response.model.DetailsResponse;

/**
 * Helper class for handling the post result
 */
class DetailsPostRunnable implements Runnable
{
    final DetailsCallback parent;
    final DetailsResponse response;

    /**
     * Constructor
     * @param parent
     * @param response
     */
    DetailsPostRunnable( DetailsCallback parent, DetailsResponse response )
    {
        this.parent                 = parent;
        this.response               = response;
    }

    /**
     * Make sure we execute on the main thread
     */
    @Override
    public void run()
    {
        // runOnUiThread runs at once when already on the UI thread and queues otherwise, so the
        // result lands there either way.
        parent.activity.runOnUiThread( new DetailsUiRunnable( this ) );
    }
}
