/*
 * Resets registration data through RegistrationUtils using the application context, then posts a
 * SessionResetPostRunnable to mainHandler carrying this object and its openRegistration flag.
 */
package com.dranetro.common.ui.activities;

import app.profile.sync.RegistrationUtils;

class SessionResetRunnable implements Runnable {
    final StartActivity activity;
    final boolean openRegistration;
    SessionResetRunnable(StartActivity activity, boolean openRegistration) {
        this.activity = activity;
        this.openRegistration = openRegistration;
    }

    @Override
    public void run() {
        if (activity.isContextDetached()) {
            return;
        }
        RegistrationUtils.resetRegistration(activity.getApplicationContext());

        // The reset is already done even if the activity then stops; only the follow-up post is
        // skipped.
        if (activity.mainHandler == null || activity.isFinishingOrStopped()) {
            return;
        }
        activity.mainHandler.post(new SessionResetPostRunnable(this));
    }

}
