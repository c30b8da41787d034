package com.dranetro.common.ui.activities.auth;

/**
 * Second hop: moves the loaded styles from the main handler onto the UI thread for
 * StyleSheetApplier.
 */
class StyleSheetResult implements Runnable {
    final StyleSheetLoader loader;
    final String[] styles;

    StyleSheetResult(StyleSheetLoader loader, String[] styles) {
        this.loader = loader;
        this.styles = styles;
    }

    public void run() {
        loader.activity.runOnUiThread(new StyleSheetApplier(this));
    }
}
