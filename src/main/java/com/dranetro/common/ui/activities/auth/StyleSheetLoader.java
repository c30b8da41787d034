/*
 * Does the worker-thread half of the custom content load. It fetches styles for the menu resource
 * through AssetLoader and posts them, together with this loader, as a StyleSheetResult to the
 * activity's mainHandler.
 */
package com.dranetro.common.ui.activities.auth;

import app.menu.MenuResource;
import app.webview.AssetLoader;

class StyleSheetLoader implements Runnable {
    /**
     * StyleSheetApplier reaches the activity through the result's loader and this field.
     */
    final LoginActivity activity;
    final MenuResource menu;

    StyleSheetLoader(LoginActivity activity, MenuResource menu) {
        this.activity = activity;
        this.menu = menu;
    }

    public void run() {
        if (activity.isContextDetached()) {
            return;
        }
        AssetLoader loader = new AssetLoader(activity.getApplicationContext(), menu);
        String[] css = loader.loadStyles();
        if (activity.mainHandler != null && !activity.isFinishingOrStopped()) {
            activity.mainHandler.post(new StyleSheetResult(this, css));
        }
    }
}
