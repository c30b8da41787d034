package com.dranetro.common.ui.activities;

import app.response.model.TemplatesResponse;

/**
 * Helper class for handling the post result
 */
class TemplateRequestPostRunnable implements Runnable
{
    final TemplateRequestCallback parent;
    final TemplatesResponse response;

    /**
     * Constructor
     * @param parent
     * @param response
     */
    TemplateRequestPostRunnable( TemplateRequestCallback parent, TemplatesResponse response )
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
        parent.activity.runOnUiThread( new TemplateRequestUiRunnable( this ) );
    }
}
