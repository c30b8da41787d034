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
        // The activity is reached through the parent's callback field, and the response is the one
        // the parent holds.
        parent.callback.activity.createTemplateResult( parent.response );
    }
}
