/*
 * Receives the result of a cover-letter list request for the activity. A failure resets the
 * activity state at once. A success goes to the main handler through CoverLetterListPost, then to
 * the UI thread through CoverLetterListUiUpdate.
 */
package com.dranetro.common.ui.activities;

import app.core.util.DebugLog;
import app.api.response.ItemListResponse;
import app.document.fetch.ResultCallback;

class CoverLetterListCallback implements ResultCallback<ItemListResponse> {
    final MobileAppActivity activity;

    CoverLetterListCallback(MobileAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String message) {
        DebugLog.getInstance().logIfMoap("MoAppA", "fetchCoverLetters --- RUN");
        // The failure message is not passed on; the activity only gets the fixed arguments true,
        // false and an empty string.
        this.activity.onStateChanged(true, false, "");
    }

    @Override
    public void onSuccess(ItemListResponse response) {
        // A success is dropped when the activity is finishing or stopped, or has no main handler,
        // so no UI update follows.
        if (!this.activity.isFinishingOrStopped() && this.activity.mainHandler != null) {
            this.activity.mainHandler.post(new CoverLetterListPost(this, response));
        }
    }
}
