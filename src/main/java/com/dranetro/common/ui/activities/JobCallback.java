/*
 * Delivers a JobSearchResponse to the activity through a JobPostRunnable on mainHandler, behind
 * the same null-handler and finishing-or-stopped checks.
 */
package com.dranetro.common.ui.activities;

import app.document.fetch.ResultCallback;
import app.search.response.JobSearchResponse;

class JobCallback implements ResultCallback<JobSearchResponse> {
    final StartActivity activity;

    JobCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String error) {
        // Unlike most failure paths here, the second argument to onStateChanged is true.
        activity.onStateChanged(true, true, "");
    }

    @Override
    public void onSuccess(JobSearchResponse response) {
        if (activity.mainHandler == null) return;
        if (activity.isFinishingOrStopped()) {
            return;
        }
        final JobPostRunnable task = new JobPostRunnable(this, response);
        activity.mainHandler.post(task);
    }
}
