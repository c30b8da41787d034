package com.dranetro.common.ui.activities;

class JobUiRunnable implements Runnable {
    final JobPostRunnable task;

    JobUiRunnable(JobPostRunnable listingTask) {
        this.task = listingTask;
    }

    @Override
    public void run() {
        // Applies the result with no finishing check, though RecordUiRunnable checks before the
        // same call.
        task.callback.activity.applyJobSearchResult(task.response);
    }
}
