/*
 * Last hop: rechecks finishing or stopped, since the state can change while the task is queued,
 * then calls applyProcessedHeaderResults.
 */
package com.dranetro.common.ui.activities;

class BatchUiRunnable implements Runnable {
    final BatchPostRunnable task;

    BatchUiRunnable(BatchPostRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.callback.activity.isFinishingOrStopped()) return;
        task.callback.activity.applyProcessedHeaderResults(task.response);
    }
}
