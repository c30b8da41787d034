/*
 * Routes a PostsResponse through a SyncPostRunnable on mainHandler, unless the handler is null or
 * the activity is finishing or stopped.
 */
package com.dranetro.common.ui.activities;

import app.document.fetch.ResultCallback;
import app.response.PostsResponse;

class SyncCallback implements ResultCallback<PostsResponse> {
    final StartActivity activity;

    SyncCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String error) {
        // Failures go straight to onStateChanged without touching the handler.
        activity.onStateChanged(true, false, "");
    }

    @Override
    public void onSuccess(PostsResponse response) {
        if (activity.mainHandler == null) return;
        if (activity.isFinishingOrStopped()) {
            return;
        }
        final SyncPostRunnable task = new SyncPostRunnable(this, response);
        activity.mainHandler.post(task);
    }
}
