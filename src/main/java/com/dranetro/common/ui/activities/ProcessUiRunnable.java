/*
 * Applies the authentication result on the UI thread, with no finishing or stopped check.
 */
package com.dranetro.common.ui.activities;

class ProcessUiRunnable implements Runnable {
    final ProcessPostRunnable task;

    ProcessUiRunnable(ProcessPostRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.activity.applyAuthenticationResult(task.response);
    }
}
