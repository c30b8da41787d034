/*
 * Final UI-thread hop: returns early if the activity is finishing or stopped, otherwise calls
 * applyAltSessionResxResult.
 */
package com.dranetro.common.ui.activities;

class ItemUiRunnable implements Runnable {
    final ItemPostRunnable task;

    ItemUiRunnable(ItemPostRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.callback.activity.isFinishingOrStopped()) return;
        task.callback.activity.applyAltSessionResxResult(task.response);
    }
}
