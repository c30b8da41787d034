package com.dranetro.common.ui.activities;

/**
 * Helper class for handling the result on the main thread
 */
class HeadersUiRunnable implements Runnable
{
    final HeadersPostRunnable parent;

    /**
     * Constructor
     * @param parent
     */
    HeadersUiRunnable( HeadersPostRunnable parent )
    {
        this.parent                 = parent;
    }

    /**
     * We're on the main thread so execute result
     */
    @Override
    public void run()
    {
        // No finishing check is repeated here. The activity is reached through the parent chain.
        parent.parent.activity.resumeHeadersResult( parent.response );
    }
}
