/*
 * A step posted to the handler after an event save; it drops the result when the activity is
 * finishing or stopped, and otherwise passes it to CreateEventNavigation on the UI thread.
 */
package com.dranetro.common.ui.activities;

class CreateEventResult implements Runnable {
    final CreateEventTask task;
    final long result;

    CreateEventResult(CreateEventTask task, long result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        if (task.activity.isFinishingOrStopped()) return;
        task.activity.runOnUiThread(new CreateEventNavigation(this));
    }
}
