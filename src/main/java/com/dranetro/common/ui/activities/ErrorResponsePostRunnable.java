package com.dranetro.common.ui.activities;

import app.response.model.ErrorResponse;

/**
 * Queues the post result on the main thread
 */
class ErrorResponsePostRunnable implements Runnable
{
    final ErrorResponseCallback parent;
    final ErrorResponse response;

    /**
     * Constructor
     * @param parent
     * @param response
     */
    ErrorResponsePostRunnable( ErrorResponseCallback parent, ErrorResponse response )
    {
        this.parent                 = parent;
        this.response               = response;
    }

    /**
     * Go to main thread
     */
    @Override
    public void run()
    {
        // runOnUiThread runs at once when already on the UI thread and queues otherwise, so the
        // result lands there either way.
        parent.activity.runOnUiThread( new ErrorResponseUiRunnable( this ) );
    }
}
