package com.dranetro.common.ui.activities;

/**
 * Helper class for handling result on main thread
 */
class IndividualResumeUiRunnable implements Runnable
{
    final IndividualResumePostRunnable parent;

    /**
     * Constructor
     * @param parent
     */
    IndividualResumeUiRunnable( IndividualResumePostRunnable parent )
    {
        this.parent                 = parent;
    }

    /**
     * We're on the main thread so execute result
     */
    @Override
    public void run()
    {
        // No finishing check is repeated at this step. The activity is reached through the parent
        // chain.
        parent.parent.activity.individualResumeResult( parent.response );
    }
}
