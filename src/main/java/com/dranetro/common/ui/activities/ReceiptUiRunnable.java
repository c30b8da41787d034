package com.dranetro.common.ui.activities;

class ReceiptUiRunnable implements Runnable {
    final ReceiptPostRunnable task;

    ReceiptUiRunnable(ReceiptPostRunnable listingTask) {
        this.task = listingTask;
    }

    @Override
    public void run() {
        // Checked again because the activity may finish while the post waits.
        if (task.callback.activity.isFinishingOrStopped()) return;
        task.callback.activity.applyMessagesResult(task.response, true);
    }
}
