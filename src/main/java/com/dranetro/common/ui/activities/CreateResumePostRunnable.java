package com.dranetro.common.ui.activities;

import app.response.model.ErrorResponse;

/**
 * Helper class for handling the post result
 */
class CreateResumePostRunnable implements Runnable
{
    final CreateResumeCallback parent;
    final ErrorResponse response;

    /**
     * Constructor
     * @param parent
     * @param response
     */
    CreateResumePostRunnable( CreateResumeCallback parent, ErrorResponse response )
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
        // result is applied there either way.
        parent.activity.runOnUiThread( new CreateResumeUiRunnable( this ) );
    }
}
