/*
 * Receives a SearchResultsResponse and, unless the activity has no mainHandler or is finishing or
 * stopped, posts a BatchPostRunnable to that handler; a failure goes straight to onStateChanged.
 */
package com.dranetro.common.ui.activities;

import app.document.fetch.ResultCallback;
import app.search.response.SearchResultsResponse;

class BatchCallback implements ResultCallback<SearchResultsResponse> {
    final StartActivity activity;

    BatchCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String error) {
        // The error string is not used.
        activity.onStateChanged(true, false, "");
    }

    @Override
    public void onSuccess(SearchResultsResponse response) {
        if (activity.mainHandler == null) return;
        if (activity.isFinishingOrStopped()) {
            return;
        }
        final BatchPostRunnable task = new BatchPostRunnable(this, response);
        activity.mainHandler.post(task);
    }
}
