/*
 * Applies the job search result on the UI thread unless the activity became finishing or stopped
 * in the meantime.
 */
package com.dranetro.common.ui.activities;

class RecordUiRunnable implements Runnable {
    final RecordPostRunnable task;

    RecordUiRunnable(RecordPostRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.callback.activity.isFinishingOrStopped()) return;
        task.callback.activity.applyJobSearchResult(task.response);
    }
}
