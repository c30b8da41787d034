package com.dranetro.common.ui.activities;

/**
 * Helper class for executing result on the main thread
 */
class DetailsUiRunnable implements Runnable
{
    final DetailsPostRunnable parent;

    /**
     * Constructor
     * @param parent
     */
    DetailsUiRunnable( DetailsPostRunnable parent )
    {
        this.parent                 = parent;
    }

    @Override
    public void run()
    {
        // No finishing check is repeated here. The activity is reached through the parent chain.
        parent.parent.activity.resumePartsResult( parent.response );
    }
}
