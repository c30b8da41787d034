/*
 * Routes a SearchRequestsResponse to the activity: onSuccess posts a DetailPostRunnable to
 * mainHandler when the handler is non-null and the activity is not finishing or stopped.
 */
package com.dranetro.common.ui.activities;

import app.document.fetch.ResultCallback;
import app.search.response.SearchRequestsResponse;

class DetailCallback implements ResultCallback<SearchRequestsResponse> {
    final StartActivity activity;

    DetailCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String error) {
        activity.onStateChanged(true, false, "");
    }

    @Override
    public void onSuccess(SearchRequestsResponse searchRequestsResponse) {
        // A null handler drops the response with no call to onStateChanged.
        if (activity.mainHandler == null) return;
        if (activity.isFinishingOrStopped()) {
            return;
        }
        final DetailPostRunnable task = new DetailPostRunnable(this, searchRequestsResponse);
        activity.mainHandler.post(task);
    }
}
