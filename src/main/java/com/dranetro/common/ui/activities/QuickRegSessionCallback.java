/*
 * Receives the quick-registration LoginResponse and, while mainHandler exists and the activity is
 * active, posts it in a QuickRegSessionRunnable.
 */
package com.dranetro.common.ui.activities;

import app.document.fetch.ResultCallback;
import app.net.response.LoginResponse;

class QuickRegSessionCallback implements ResultCallback<LoginResponse> {
    final StartActivity activity;
    QuickRegSessionCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResponse response) {
        if (activity.mainHandler == null || activity.isFinishingOrStopped()) {
            return;
        }
        activity.mainHandler.post(new QuickRegSessionRunnable(this, response));
    }

    @Override
    public void onFailure(String errorMessage) {
        // On failure, slot 1 of taskStates is set only when the array exists with at least 6
        // entries; onStateChanged runs either way.
        if (activity.taskStates != null && activity.taskStates.length >= 6) {
            activity.taskStates[1] = true;
        }
        activity.onStateChanged(true, false, "");
    }

}
