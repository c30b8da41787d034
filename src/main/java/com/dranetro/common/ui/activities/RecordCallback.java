/*
 * Posts a JobSearchResponse to mainHandler as a RecordPostRunnable, skipping it for a null handler
 * or an activity that is finishing or stopped.
 */
package com.dranetro.common.ui.activities;

import app.document.fetch.ResultCallback;
import app.search.response.JobSearchResponse;

class RecordCallback implements ResultCallback<JobSearchResponse> {
    final StartActivity activity;

    RecordCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String error) {
        // Slot 2 is set only when the array exists with at least six entries, so index 2 cannot go
        // out of range.
        if (activity.taskStates != null && activity.taskStates.length >= 6) {
            activity.taskStates[2] = true;
        }
        activity.onStateChanged(true, true, "");
    }

    @Override
    public void onSuccess(JobSearchResponse jobSearchResponse) {
        if (activity.mainHandler == null) return;
        if (activity.isFinishingOrStopped()) {
            return;
        }
        final RecordPostRunnable task = new RecordPostRunnable(this, jobSearchResponse);
        activity.mainHandler.post(task);
    }
}
