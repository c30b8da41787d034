/*
 * Receives a SearchResultsResponse for the job header and, while mainHandler exists and the
 * activity is active, posts it in a JobHeaderRunnable.
 */
package com.dranetro.common.ui.activities;

import app.document.fetch.ResultCallback;
import app.search.response.SearchResultsResponse;

class JobHeaderCallback implements ResultCallback<SearchResultsResponse> {
    final StartActivity activity;
    JobHeaderCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SearchResultsResponse response) {
        if (activity.mainHandler == null || activity.isFinishingOrStopped()) {
            return;
        }

        activity.mainHandler.post(new JobHeaderRunnable(this, response));
    }

    @Override
    public void onFailure(String errorMessage) {
        // A failure only calls onStateChanged(true, false, "") and posts nothing.
        activity.onStateChanged(true, false, "");
    }

}
