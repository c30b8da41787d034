package com.dranetro.common.ui.activities;

import app.response.model.ErrorResponse;

/**
 * Helper class for main thread
 */
class UpdateResumePostRunnable implements Runnable
{
    final UpdateResumeCallback parent;
    final ErrorResponse response;

    /**
     * Constructor
     * @param parent
     * @param response
     */
    UpdateResumePostRunnable( UpdateResumeCallback parent, ErrorResponse response )
    {
        this.parent                 = parent;
        this.response               = response;
    }

    /**
     * Go to the main thread
     */
    @Override
    public void run()
    {
        // runOnUiThread runs at once when already on the UI thread and queues otherwise, so the
        // result lands there either way.
        parent.activity.runOnUiThread( new UpdateResumeUiRunnable( this ) );
    }
}
