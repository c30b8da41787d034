/*
 * Handler-side step after the header posting is saved: if the activity is still active, it
 * forwards to ClearHeaderUi through runOnUiThread.
 */
package com.dranetro.common.ui.activities;

class ClearHeaderPost implements Runnable {
    final ClearHeaderTask task;

    ClearHeaderPost(ClearHeaderTask favoriteSaveTask) {
        this.task = favoriteSaveTask;
    }

    @Override
    public void run() {
        if (task.activity.isFinishingOrStopped()) return;
        task.activity.runOnUiThread(new ClearHeaderUi(this));
    }
}
