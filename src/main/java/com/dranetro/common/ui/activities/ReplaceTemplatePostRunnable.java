package com.dranetro.common.ui.activities;

import app.response.model.ErrorResponse;

/**
 * Replace template request post result
 */
class ReplaceTemplatePostRunnable implements Runnable
{
    final ReplaceTemplateCallback parent;
    final ErrorResponse response;

    /**
     * Constructor
     * @param parent
     * @param response
     */
    ReplaceTemplatePostRunnable( ReplaceTemplateCallback parent, ErrorResponse response )
    {
        this.parent                 = parent;
        this.response               = response;
    }

    /**
     * We need to execute result on the main thread.
     */
    @Override
    public void run()
    {
        // runOnUiThread runs at once when already on the UI thread and queues otherwise, so the
        // result is applied there either way.
        parent.activity.runOnUiThread( new ReplaceTemplateUiRunnable( this ) );
    }
}
