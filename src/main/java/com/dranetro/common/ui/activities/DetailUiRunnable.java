/*
 * Guards once more against a finishing or stopped activity, then applies the search request
 * results on the UI thread.
 */
package com.dranetro.common.ui.activities;

class DetailUiRunnable implements Runnable {
    final DetailPostRunnable task;

    DetailUiRunnable(DetailPostRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.callback.activity.isFinishingOrStopped()) return;
        task.callback.activity.applySearchRequestResults(task.response);
    }
}
