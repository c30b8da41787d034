/*
 * On the handler's thread, forwards the JobCallback's response to runOnUiThread inside a
 * JobUiRunnable, which applies it.
 */
package com.dranetro.common.ui.activities;

import app.search.response.JobSearchResponse;

class JobPostRunnable implements Runnable {
    final JobCallback callback;
    final JobSearchResponse response;

    JobPostRunnable(JobCallback callback, JobSearchResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new JobUiRunnable(this));
    }
}
