/*
 * Rechecks the activity state, then calls applyMessagesResult with the response and a fixed true
 * flag.
 */
package com.dranetro.common.ui.activities;

class ReceiptUiRunnable implements Runnable {
    final ReceiptPostRunnable task;

    ReceiptUiRunnable(ReceiptPostRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.callback.activity.isFinishingOrStopped()) return;
        task.callback.activity.applyMessagesResult(task.response, true);
    }
}
