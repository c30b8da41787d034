/*
 * Finishes the custom content load on the main thread. From the StyleSheetResult it reaches the
 * activity through result.loader. When the result holds at least two non-blank entries, it
 * replaces the activity's custom content dialog with one built from the first entry, titled with
 * the second, and dismisses AppMenuFG.
 */
package com.dranetro.common.ui.activities.auth;

import app.ViewIds;
import app.core.util.DebugLog;
import app.ui.dialog2.CustomContentDialog;
import app.ui.layout.ViewFactory;

/**
 * Runs on the main handler with the loaded styles. clearProgressUI runs whenever the activity is live,
 * even when the styles are unusable.
 */
class StyleSheetApplier implements Runnable {
    final StyleSheetResult result;

    StyleSheetApplier(StyleSheetResult result) {
        this.result = result;
    }

    public void run() {
        if (result.loader.activity.isFinishingOrStopped()) {
            return;
        }
        result.loader.activity.clearProgressUI();
        DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - run onDialogNavSupportSelected --- css:" + (result.styles != null ? result.styles : ""));
        // Fewer than two entries, or a null or blank first or second entry, ends here after
        // clearProgressUI, so no dialog opens and AppMenuFG stays.
        if (result.styles != null && result.styles.length >= 2) {
            if (!(result.styles[0] == null || result.styles[1] == null || "".equals(result.styles[0].trim()) || "".equals(result.styles[1].trim()))) {
                try {
                    result.loader.activity.dismissDialog(result.loader.activity.getCustomContentDialog());
                    // Checked again after the old dialog is dismissed, before the new one is
                    // built.
                    if (result.loader.activity.isFinishingOrStopped()) {
                        return;
                    }
                    result.loader.activity.onResult(true, "|viewCustomContent");

                    result.loader.activity.setCustomContentDialog(new CustomContentDialog(result.loader.activity, result.styles[0],
                            new boolean[]
                                    {
                                            true, false, false
                                    },
                            ViewFactory.getViewHeight(result.loader.activity, ViewIds.header)
                    ));
                    result.loader.activity.getCustomContentDialog().setPageTitle(result.styles[1]);
                    result.loader.activity.getCustomContentDialog().loadDefaultUrl();
                    result.loader.activity.getCustomContentDialog().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result.loader.activity.onDismissFragment("AppMenuFG");
            }
        }
    }
}
