/*
 * Takes an InfoResponse and posts a SessionPostRunnable to mainHandler when a handler exists and
 * the activity is neither finishing nor stopped.
 */
package com.dranetro.common.ui.activities;

import app.document.fetch.ResultCallback;
import app.response.model.InfoResponse;

class SessionCallback implements ResultCallback<InfoResponse> {
    final StartActivity activity;

    SessionCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String error) {
        // Failure bypasses the handler and calls onStateChanged, and the error text is not used.
        activity.onStateChanged(true, false, "");
    }

    @Override
    public void onSuccess(InfoResponse response) {
        if (activity.mainHandler == null) return;
        if (activity.isFinishingOrStopped()) {
            return;
        }
        final SessionPostRunnable session = new SessionPostRunnable(this, response);
        activity.mainHandler.post(session);
    }
}
