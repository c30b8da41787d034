package com.dranetro.common.ui.activities;

import app.api.response.HeadersResponse;

/**
 * Helper class for handling the post result
 */
class HeadersPostRunnable implements Runnable
{
    final HeadersCallback parent;
    final HeadersResponse response;

    /**
     * Constructor
     * @param parent
     * @param response
     */
    HeadersPostRunnable( HeadersCallback parent, HeadersResponse response )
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
        // result lands there either way.
        parent.activity.runOnUiThread( new HeadersUiRunnable( this ) );
    }
}
