package com.dranetro.common.ui.activities;

/**
 * Helper class for executing on the main thread
 */
class BundlePostUiRunnable implements Runnable
{
    final BundlePostRunnable parent;

    /**
     * Constructor
     * @param parent
     */
    BundlePostUiRunnable( BundlePostRunnable parent )
    {
        this.parent                 = parent;
    }

    @Override
    public void run()
    {
        // The activity is reached through the parent's owner field, and the response is the one
        // the parent holds.
        parent.owner.activity.execTemplateResourceResult( parent.response );
    }
}
