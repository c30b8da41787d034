package com.dranetro.common.ui.activities;

import app.document.fetch.ResultCallback;
import app.response.CountResponse;

/**
 * Count result. clearProgressUI runs on every success, even when the UI update is then dropped.
 */
class ReportCallback implements ResultCallback<CountResponse> {
    final StartActivity activity;
    ReportCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CountResponse response) {
        activity.clearProgressUI();
        if (activity.mainHandler == null || activity.isFinishingOrStopped()) {
            return;
        }
        // Forwarded only while the activity is live and has a handler.
        activity.mainHandler.post(new ReportRunnable(this, response));
    }

    @Override
    public void onFailure(String errorMessage) {
        activity.onStateChanged(true, false, "");
    }

}
