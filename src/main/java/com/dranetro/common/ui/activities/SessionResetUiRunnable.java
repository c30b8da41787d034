/*
 * Final UI step after a registration reset: clears progress and, when the reset's openRegistration
 * flag is set, prepares registration and opens native registration at the height of
 * ViewIds.contentView.
 */
package com.dranetro.common.ui.activities;

import app.ViewIds;
import app.profile.sync.RegistrationUtils;
import app.core.util.IntentLauncher;
import app.ui.layout.ViewFactory;

class SessionResetUiRunnable implements Runnable {
    private final SessionResetPostRunnable runnable;
    SessionResetUiRunnable(SessionResetPostRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (runnable.reset.activity.isFinishingOrStopped()) {
            return;
        }
        // clearProgressUI runs whether or not registration is to be opened.
        runnable.reset.activity.clearProgressUI();
        if (runnable.reset.openRegistration) {
            // prepareRegistration runs before openNativeRegistration is called.
            RegistrationUtils.prepareRegistration(runnable.reset.activity);
            IntentLauncher.openNativeRegistration(runnable.reset.activity,
                    ViewFactory.getViewHeight(runnable.reset.activity, ViewIds.contentView));
        }
    }
}
