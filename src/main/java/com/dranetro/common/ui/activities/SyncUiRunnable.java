/*
 * Rechecks finishing or stopped on the UI thread, then calls applyPostMonitoringResult with the
 * response.
 */
package com.dranetro.common.ui.activities;

class SyncUiRunnable implements Runnable {
    final SyncPostRunnable task;

    SyncUiRunnable(SyncPostRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.callback.activity.isFinishingOrStopped()) return;
        task.callback.activity.applyPostMonitoringResult(task.response);
    }
}
