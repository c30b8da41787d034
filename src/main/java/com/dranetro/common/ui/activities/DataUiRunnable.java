/*
 * Rechecks the activity state on the UI thread, because it may have changed since queuing, then
 * calls applyAltSessionResxResult.
 */
package com.dranetro.common.ui.activities;

class DataUiRunnable implements Runnable {
    final DataPostRunnable task;

    DataUiRunnable(DataPostRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.callback.activity.isFinishingOrStopped()) return;
        task.callback.activity.applyAltSessionResxResult(task.response);
    }
}
