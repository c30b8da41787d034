/*
 * Receives a CountResponse, clears the progress UI, then queues a ReceiptPostRunnable on
 * mainHandler when the activity can still take it.
 */
package com.dranetro.common.ui.activities;

import app.document.fetch.ResultCallback;
import app.response.CountResponse;

class ReceiptCallback implements ResultCallback<CountResponse> {
    final StartActivity activity;

    ReceiptCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String error) {
        activity.onStateChanged(true, false, "");
    }

    @Override
    public void onSuccess(CountResponse countResponse) {
        // Called before the handler and state checks, so progress is cleared on every success even
        // when nothing is posted.
        activity.clearProgressUI();

        if (activity.mainHandler == null) return;
        if (activity.isFinishingOrStopped()) {
            return;
        }
        final ReceiptPostRunnable task = new ReceiptPostRunnable(this, countResponse);
        activity.mainHandler.post(task);
    }
}
