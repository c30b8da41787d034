/*
 * Receives the auth request's result and forwards a success, through mainHandler, to an
 * AuthResultRunnable; a failure only calls onStateChanged(true, true, "").
 */
package com.dranetro.common.ui.activities;

import app.document.fetch.ResultCallback;
import app.net.response.BaseResponse;

class AuthResultCallback implements ResultCallback<BaseResponse> {
    final StartActivity activity;

    AuthResultCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // This runs before the guard, so the state changes even when the response is then dropped.
        activity.onStateChanged(false, false, "");
        if (activity.mainHandler == null || activity.isFinishingOrStopped()) {
            return;
        }
        activity.mainHandler.post(new AuthResultRunnable(this, response));
    }

    @Override
    public void onFailure(String errorMessage) {
        activity.onStateChanged(true, true, "");
    }

}
