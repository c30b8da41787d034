/*
 * Receives the result of a resume list request for the activity. A failure resets the activity
 * state at once. A success goes to the main handler through ResumeListPost, then to the UI thread
 * through ResumeListUiUpdate.
 */
package com.dranetro.common.ui.activities;

import app.core.util.DebugLog;
import app.api.response.HeadersResponse;
import app.document.fetch.ResultCallback;

class ResumeListCallback implements ResultCallback<HeadersResponse> {
    final MobileAppActivity activity;

    ResumeListCallback(MobileAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String message) {
        DebugLog.getInstance().logIfMoap("MoAppA", "requestResumeList --- RUN");
        // The failure message is not used; the activity gets only true, false and an empty string.
        this.activity.onStateChanged(true, false, "");
    }

    @Override
    public void onSuccess(HeadersResponse response) {
        // A success is dropped when the activity is finishing or stopped or has no main handler.
        if (!this.activity.isFinishingOrStopped() && this.activity.mainHandler != null) {
            this.activity.mainHandler.post(new ResumeListPost(this, response));
        }
    }
}
