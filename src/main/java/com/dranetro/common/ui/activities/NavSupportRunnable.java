/*
 * Carries the styles from a NavSupportLoader to the UI thread in a NavSupportUiRunnable, and posts
 * nothing when the activity is finishing or stopped.
 */
package com.dranetro.common.ui.activities;

class NavSupportRunnable implements Runnable {
    final NavSupportLoader loader;
    final String[] styles;

    NavSupportRunnable(NavSupportLoader loader, String[] styles) {
        this.loader = loader;
        this.styles = styles;
    }

    @Override
    public void run() {
        if (loader.activity.isFinishingOrStopped()) return;
        loader.activity.runOnUiThread(new NavSupportUiRunnable(this));
    }
}
