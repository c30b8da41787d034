package com.dranetro.common.ui.activities;

/**
 * Helper class for handling the result on the main thread
 */
class ReasonsUiRunnable implements Runnable
{
    final ReasonsPostRunnable parent;

    /**
     * Constructor
     * @param parent
     */
    ReasonsUiRunnable( ReasonsPostRunnable parent )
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
        parent.parent.activity.applyReasonsResult( parent.menuData );
    }
}
