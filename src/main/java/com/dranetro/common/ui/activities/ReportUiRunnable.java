/*
 * On the UI thread, passes the CountResponse to applyMessagesResult with false unless the activity
 * is finishing or stopped by then.
 */
package com.dranetro.common.ui.activities;

class ReportUiRunnable implements Runnable {
    private final ReportRunnable runnable;
    ReportUiRunnable(ReportRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (runnable.callback.activity.isFinishingOrStopped()) {
            return;
        }
        runnable.callback.activity.applyMessagesResult(runnable.response, false);
    }
}
