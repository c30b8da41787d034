/*
 * Same route as DataCallback for a JobSearchResponse: onSuccess queues an ItemPostRunnable on
 * mainHandler unless the handler is null or the activity is finishing or stopped.
 */
package com.dranetro.common.ui.activities;

import app.document.fetch.ResultCallback;
import app.search.response.JobSearchResponse;

class ItemCallback implements ResultCallback<JobSearchResponse> {
    final StartActivity activity;

    ItemCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String error) {
        // Failure skips the handler chain and reports straight to onStateChanged.
        activity.onStateChanged(true, false, "");
    }

    @Override
    public void onSuccess(JobSearchResponse jobSearchResponse) {
        if (activity.mainHandler == null) return;
        if (activity.isFinishingOrStopped()) {
            return;
        }
        final ItemPostRunnable task = new ItemPostRunnable(this, jobSearchResponse);
        activity.mainHandler.post(task);
    }
}
