/*
 * On the UI thread, passes the UpdateSearchResponse to applyJobCountResult unless the activity is
 * finishing or stopped by then.
 */
package com.dranetro.common.ui.activities;

class ProfileUiRunnable implements Runnable {
    private final ProfileRunnable runnable;

    ProfileUiRunnable(ProfileRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (runnable.callback.activity.isFinishingOrStopped()) {
            return;
        }
        runnable.callback.activity.applyJobCountResult(runnable.response);
    }
}
