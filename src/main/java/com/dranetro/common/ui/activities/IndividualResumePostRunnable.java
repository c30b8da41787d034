package com.dranetro.common.ui.activities;

import app.response.model.ResumeResponse;

/**
 * Helper class for handling post result
 */
class IndividualResumePostRunnable implements Runnable
{
    final IndividualResumeCallback parent;
    final ResumeResponse response;

    /**
     * Constructor
     * @param parent
     * @param response
     */
    IndividualResumePostRunnable( IndividualResumeCallback parent, ResumeResponse response)
    {
        this.parent                 = parent;
        this.response               = response;
    }

    /**
     * Make sure we go to the main thread
     */
    @Override
    public void run()
    {
        // runOnUiThread runs at once when already on the UI thread and queues otherwise, so the
        // result is applied there either way.
        parent.activity.runOnUiThread( new IndividualResumeUiRunnable( this ) );
    }
}
