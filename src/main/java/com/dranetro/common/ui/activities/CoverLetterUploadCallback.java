/*
 * Receives the result of a cover-letter upload for the activity. A failure resets the activity
 * state at once. A success goes to the main handler through CoverLetterUploadPost, then to the UI
 * thread through CoverLetterUploadUiUpdate.
 */
package com.dranetro.common.ui.activities;

import app.core.util.DebugLog;
import app.api.response.FetchResponse;
import app.document.fetch.ResultCallback;

class CoverLetterUploadCallback implements ResultCallback<FetchResponse> {
    final MobileAppActivity activity;

    CoverLetterUploadCallback(MobileAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String message) {
        DebugLog.getInstance().logIfMoap("MoAppA", "uploadCoverLetter --- RUN");
        // The failure message is dropped; the activity gets only the fixed arguments true, false
        // and an empty string.
        this.activity.onStateChanged(true, false, "");
    }

    @Override
    public void onSuccess(FetchResponse response) {
        // A success is discarded if the activity is finishing or stopped, or if its main handler
        // is null.
        if (!this.activity.isFinishingOrStopped() && this.activity.mainHandler != null) {
            this.activity.mainHandler.post(new CoverLetterUploadPost(this, response));
        }
    }
}
