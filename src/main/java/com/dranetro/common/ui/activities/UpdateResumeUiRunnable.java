package com.dranetro.common.ui.activities;

/**
 * Helper class for executing result on main thread
 */
class UpdateResumeUiRunnable implements Runnable
{
    final UpdateResumePostRunnable parent;

    /**
     * Constructor
     * @param parent
     */
    UpdateResumeUiRunnable( UpdateResumePostRunnable parent )
    {
        this.parent             = parent;
    }

    @Override
    public void run()
    {
        // No finishing check is repeated here. The activity is reached through the parent chain.
        parent.parent.activity.resumeUpdateResult( parent.response );
    }
}
