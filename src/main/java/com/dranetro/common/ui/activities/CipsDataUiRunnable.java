package com.dranetro.common.ui.activities;

/**
 * Helper class for handling the result on the main thread
 */
class CipsDataUiRunnable implements Runnable
{
    final CipsDataPostRunnable parent;

    /**
     * Constructor
     * @param parent
     */
    CipsDataUiRunnable( CipsDataPostRunnable parent )
    {
        this.parent                 = parent;
    }

    /**
     * This is on the UI thread so we can apply the result directly
     */
    @Override
    public void run()
    {
        // No finishing check is repeated here. The activity is reached through the parent chain.
        parent.parent.activity.applyCipsDataResult( parent.menuData );
    }
}
