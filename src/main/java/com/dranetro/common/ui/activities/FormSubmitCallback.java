/*
 * Receives the outcome of the SubmitFormTask that submitForm starts: success clears the progress
 * UI and posts the response to mainHandler as a FormSubmitResult, and failure passes the error
 * message to onStateChanged.
 */
package com.dranetro.common.ui.activities;

import app.document.fetch.ResultCallback;
import app.shared.network.vos.response.SubmitResponse;

class FormSubmitCallback implements ResultCallback<SubmitResponse> {
    final FieldIntakeActivity activity;

    FormSubmitCallback(FieldIntakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String errorMessage) {
        activity.onStateChanged(true, false, errorMessage);
    }

    @Override
    public void onSuccess(SubmitResponse results) {
        activity.clearProgressUI();

        if (activity.mainHandler != null && !activity.isFinishingOrStopped()) {
            activity.mainHandler.post(new FormSubmitResult(this, results));
        }
    }
}
