/*
 * UI-thread step that drops the response if the activity is finishing or stopped, otherwise
 * applies it as the startup job search result.
 */
package com.dranetro.common.ui.activities;

class StatusUiRunnable implements Runnable {
    final StatusPostRunnable task;

    StatusUiRunnable(StatusPostRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.callback.activity.isFinishingOrStopped()) return;
        task.callback.activity.applyStartupJobSearchResult(task.response);
    }
}
