package com.dranetro.common.ui.activities;

class JobUiRunnable implements Runnable {
    final JobPostRunnable task;

    JobUiRunnable(JobPostRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Applies the result only while the activity is not finishing, as RecordUiRunnable does
        // before the same call.
        if (task.callback.activity.isFinishing()) {
            return;
        }
        task.callback.activity.applyJobSearchResult(task.response);
    }
}
