package com.dranetro.common.ui.activities;

class SyncUiRunnable implements Runnable {
    final SyncPostRunnable task;

    SyncUiRunnable(SyncPostRunnable listingTask) {
        this.task = listingTask;
    }

    @Override
    public void run() {
        // Checked again because the activity may finish while the post waits.
        if (task.callback.activity.isFinishingOrStopped()) return;
        task.callback.activity.applyPostMonitoringResult(task.response);
    }
}
