/*
 * Receives an UpdateSearchResponse and, while mainHandler exists and the activity is active, posts
 * it in a ProfileRunnable headed for applyJobCountResult.
 */
package com.dranetro.common.ui.activities;

import app.document.fetch.ResultCallback;
import app.search.response.UpdateSearchResponse;

class ProfileCallback implements ResultCallback<UpdateSearchResponse> {
    final StartActivity activity;
    ProfileCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UpdateSearchResponse response) {
        if (activity.mainHandler == null || activity.isFinishingOrStopped()) {
            return;
        }
        activity.mainHandler.post(new ProfileRunnable(this, response));
    }

    /**
     * A failure changes no state and posts nothing.
     */
    @Override
    public void onFailure(String errorMessage) {
    }

}
