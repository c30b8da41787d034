/*
 * On the UI thread, logs a debug line and passes the response to applyJobDetailTaskResult,
 * skipping both if the activity is finishing or stopped.
 */
package com.dranetro.common.ui.activities;

import app.core.util.DebugLog;

class JobHeaderUiRunnable implements Runnable {
    private final JobHeaderRunnable runnable;
    JobHeaderUiRunnable(JobHeaderRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (runnable.callback.activity.isFinishingOrStopped()) {
            return;
        }
        DebugLog.getInstance().logDebug(
                "SA", "02-13-2020-T-11:00am - getJobHeaderDetail --- run --- applyJobDetailTaskResult");
        runnable.callback.activity.applyJobDetailTaskResult(runnable.response);
    }
}
