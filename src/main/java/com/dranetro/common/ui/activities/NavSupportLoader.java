/*
 * Loads a style string array through an AssetLoader built from the application context and
 * menuResource, then posts it in a NavSupportRunnable to mainHandler.
 */
package com.dranetro.common.ui.activities;

import app.menu.MenuResource;
import app.webview.AssetLoader;

class NavSupportLoader implements Runnable {
    final StartActivity activity;
    final MenuResource menuResource;
    NavSupportLoader(StartActivity activity, MenuResource menuResource) {
        this.activity = activity;
        this.menuResource = menuResource;
    }

    @Override
    public void run() {
        // A detached context skips the load and posts nothing.
        if (activity.isContextDetached()) {
            return;
        }
        String[] styles = new AssetLoader(activity.getApplicationContext(), menuResource).loadStyles();

        // This is checked again after the load, since the activity may stop while the load runs.
        if (activity.mainHandler == null || activity.isFinishingOrStopped()) {
            return;
        }

        activity.mainHandler.post(new NavSupportRunnable(this, styles));
    }
}
