/*
 * On the UI thread, hands the JobSearchResponse to applySessionResourceResult unless the activity
 * is finishing or stopped by then.
 */
package com.dranetro.common.ui.activities;

class ItemUiRunnable2 implements Runnable {
    private final ItemRunnable runnable;
    ItemUiRunnable2(ItemRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (runnable.callback.activity.isFinishingOrStopped()) {
            return;
        }
        runnable.callback.activity.applySessionResourceResult(runnable.response);
    }
}
