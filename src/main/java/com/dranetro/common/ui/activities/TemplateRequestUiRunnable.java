package com.dranetro.common.ui.activities;

/**
 * Handles the result on the main thread
 */
class TemplateRequestUiRunnable implements Runnable
{
    final TemplateRequestPostRunnable parent;

    /**
     * Constructor
     * @param parent
     */
    TemplateRequestUiRunnable( TemplateRequestPostRunnable parent )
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
        parent.parent.activity.resumeTemplateRequestResult( parent.response );
    }
}
