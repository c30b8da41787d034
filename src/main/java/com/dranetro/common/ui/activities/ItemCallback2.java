/*
 * Receives a JobSearchResponse and, while mainHandler exists and the activity is active, posts it
 * in an ItemRunnable headed for applySessionResourceResult.
 */
package com.dranetro.common.ui.activities;

import app.document.fetch.ResultCallback;
import app.search.response.JobSearchResponse;

class ItemCallback2 implements ResultCallback<JobSearchResponse> {
    final StartActivity activity;

    ItemCallback2(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JobSearchResponse response) {
        if (activity.mainHandler == null || activity.isFinishingOrStopped()) {
            return;
        }
        activity.mainHandler.post(new ItemRunnable(this, response));
    }

    @Override
    public void onFailure(String errorMessage) {
        // On failure, only onStateChanged(true, false, "") runs.
        activity.onStateChanged(true, false, "");
    }

}
