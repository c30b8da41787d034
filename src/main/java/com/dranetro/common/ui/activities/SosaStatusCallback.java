/*
 * Receives the result of a status request for the activity. A failure resets the activity state at
 * once, with fixed arguments. A success goes to the main handler through SosaStatusPost, then to
 * the UI thread through SosaStatusUiUpdate.
 */
package com.dranetro.common.ui.activities;

import app.api.response.ApplyResponse;
import app.document.fetch.ResultCallback;

class SosaStatusCallback implements ResultCallback<ApplyResponse> {
    final MobileAppActivity activity;

    SosaStatusCallback(MobileAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String message) {
        this.activity.onStateChanged(true, false, "");
    }

    @Override
    public void onSuccess(ApplyResponse response) {
        // A success is dropped when the activity is finishing or stopped or its main handler is
        // null.
        if (!this.activity.isFinishingOrStopped() && this.activity.mainHandler != null) {
            this.activity.mainHandler.post(new SosaStatusPost(this, response));
        }
    }
}
