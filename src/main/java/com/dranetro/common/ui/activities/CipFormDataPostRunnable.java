package com.dranetro.common.ui.activities;

import app.menu.model.MenuData;

/**
 * Handles callback from fetching resume CIP form data
 */
class CipFormDataPostRunnable implements Runnable
{
    final CipFormDataCallback parent;
    final MenuData menuData;

    /**
     * Constructor
     * @param parent
     * @param menuData
     */
    CipFormDataPostRunnable( CipFormDataCallback parent, MenuData menuData )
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
        // runOnUiThread runs at once when already on the UI thread and queues otherwise, so the
        // result lands there either way.
        parent.activity.runOnUiThread( new CipFormDataUiRunnable( this ) );
    }
}
