package com.dranetro.common.ui.activities;

/**
 * Handles callback from loading replace resume template
 */
class ReplaceTemplateUiRunnable implements Runnable
{
    final ReplaceTemplatePostRunnable parent;

    /**
     * Constructor
     * @param parent
     */
    ReplaceTemplateUiRunnable( ReplaceTemplatePostRunnable parent )
    {
        this.parent                 = parent;
    }

    /**
     * We're on the main thread so execute result.
     */
    @Override
    public void run()
    {
        // No finishing check is repeated at this step. The activity is reached through the parent
        // chain.
        parent.parent.activity.resumeReplaceTemplateResult( parent.response );
    }
}
