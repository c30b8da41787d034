package com.dranetro.common.ui.activities;

/**
 * Handles callback from fetching resume CIP form data
 */
class CipFormDataUiRunnable implements Runnable
{
    final CipFormDataPostRunnable parent;

    /**
     * Constructor
     * @param parent
     */
    CipFormDataUiRunnable( CipFormDataPostRunnable parent )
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
        parent.parent.activity.applyCipFormDataResult( parent.menuData );
    }
}
