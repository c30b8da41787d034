/*
 * Receives a SearchResultsResponse and, while mainHandler exists and the activity is active, posts
 * it in a ConfigResultRunnable; otherwise the response is dropped.
 */
package com.dranetro.common.ui.activities;

import app.document.fetch.ResultCallback;
import app.search.response.SearchResultsResponse;

class ConfigLoadCallback implements ResultCallback<SearchResultsResponse> {
    final StartActivity activity;

    ConfigLoadCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SearchResultsResponse response) {
        if (activity.mainHandler == null || activity.isFinishingOrStopped()) {
            return;
        }
        activity.mainHandler.post(new ConfigResultRunnable(this, response));
    }

    @Override
    public void onFailure(String errorMessage) {
        // A failure reports onStateChanged(true, false, "") and queues nothing.
        activity.onStateChanged(true, false, "");
    }

}
