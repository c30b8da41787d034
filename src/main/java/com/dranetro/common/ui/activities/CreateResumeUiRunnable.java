package com.dranetro.common.ui.activities;

/**
 * Helper class for executing result on the main thread
 */
class CreateResumeUiRunnable implements Runnable
{
    final CreateResumePostRunnable parent;

    /**
     * Constructor
     * @param parent
     */
    CreateResumeUiRunnable( CreateResumePostRunnable parent )
    {
        this.parent                 = parent;
    }

    @Override
    public void run()
    {
        // No finishing check is repeated here. The activity is reached through the parent chain.
        parent.parent.activity.createResumeResult( parent.response );
    }
}
