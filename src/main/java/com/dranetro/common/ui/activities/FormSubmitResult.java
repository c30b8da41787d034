/*
 * Runs from mainHandler between FormSubmitCallback and FormSubmitDisplay, moving the response onto
 * the UI thread and leaving the finishing check to FormSubmitDisplay.
 */
package com.dranetro.common.ui.activities;

import app.shared.network.vos.response.SubmitResponse;

class FormSubmitResult implements Runnable {
    final FormSubmitCallback callback;
    final SubmitResponse response;

    FormSubmitResult(FormSubmitCallback callback, SubmitResponse response) {
        this.callback = callback;
        this.response = response;
    }
    @Override
    public void run() {
        callback.activity.runOnUiThread(new FormSubmitDisplay(this));
    }
}
