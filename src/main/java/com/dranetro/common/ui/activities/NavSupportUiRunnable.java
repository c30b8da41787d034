/*
 * On the UI thread, clears progress and, when the loaded styles hold a usable pair, replaces
 * serviceDialog with a CustomContentDialog built from them. Entry 0 is passed as the dialog's
 * content argument and entry 1 as its page title, with the height of ViewIds.contentView.
 */
package com.dranetro.common.ui.activities;

import app.ViewIds;
import app.core.util.DebugLog;
import app.ui.dialog2.CustomContentDialog;
import app.ui.layout.ViewFactory;

import java.util.Arrays;

class NavSupportUiRunnable implements Runnable {
    private final NavSupportRunnable runnable;

    NavSupportUiRunnable(NavSupportRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (runnable.loader.activity.isFinishingOrStopped()) {
            return;
        }
        // Progress clears before the styles are checked, so it also clears when no dialog opens.
        runnable.loader.activity.clearProgressUI();

        DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - run onDialogNavSupportSelected --- css:" + (runnable.styles != null ? Arrays.toString(runnable.styles) : ""));

        // Both entries must exist and be non-blank after trimming. Otherwise no dialog is opened
        // and onDismissFragment is not called.
        if (runnable.styles != null && runnable.styles.length >= 2
                && runnable.styles[0] != null && runnable.styles[1] != null
                && !"".equals(runnable.styles[0].trim())
                && !"".equals(runnable.styles[1].trim())) {

            try {
                // The previous serviceDialog is dismissed before the field is overwritten.
                runnable.loader.activity.dismissDialog(runnable.loader.activity.serviceDialog);

                // This is checked again after the dismiss; returning here also skips
                // onDismissFragment.
                if (runnable.loader.activity.isFinishingOrStopped()) {
                    return;
                }

                runnable.loader.activity.onResult(true, "|viewCustomContent");
                runnable.loader.activity.serviceDialog = new CustomContentDialog(runnable.loader.activity,
                        runnable.styles[0], new boolean[]{true, false, false}, ViewFactory.getViewHeight(runnable.loader.activity, ViewIds.contentView));
                runnable.loader.activity.serviceDialog.setPageTitle(runnable.styles[1]);
                runnable.loader.activity.serviceDialog.loadDefaultUrl();
                runnable.loader.activity.serviceDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            runnable.loader.activity.onDismissFragment("AppMenuFG");
        }
    }
}
