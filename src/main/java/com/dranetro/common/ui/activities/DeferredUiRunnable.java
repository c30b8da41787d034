/*
 * UI-thread step for a ConfigResultRunnable: returns if the activity is finishing or stopped,
 * otherwise passes its response to applyJobDetailResponse.
 */
package com.dranetro.common.ui.activities;

class DeferredUiRunnable implements Runnable {
    final ConfigResultRunnable runnable;

    DeferredUiRunnable(ConfigResultRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (runnable.callback.activity.isFinishingOrStopped()) return;
        runnable.callback.activity.applyJobDetailResponse(runnable.response);
    }
}
