package com.dranetro.common.ui.activities;

import app.menu.model.MenuData;

/**
 * Helper class for handling post results
 */
class ReasonsPostRunnable implements Runnable
{
    final ReasonsCallback parent;
    final MenuData menuData;

    /**
     * Constructor
     * @param parent
     * @param menuData
     */
    ReasonsPostRunnable( ReasonsCallback parent, MenuData menuData )
    {
        this.parent                 = parent;
        this.menuData               = menuData;
    }

    /**
     * Go to the UI thread to apply result
     */
    @Override
    public void run()
    {
        // runOnUiThread runs at once when already on the UI thread and queues otherwise.
        parent.activity.runOnUiThread( new ReasonsUiRunnable( this ) );
    }
}
