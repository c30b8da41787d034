/*
 * Posted on mainHandler, it re-dispatches via runOnUiThread to a JobHeaderUiRunnable, which reads
 * this object's callback and response fields.
 */
package com.dranetro.common.ui.activities;

import app.search.response.SearchResultsResponse;

class JobHeaderRunnable implements Runnable {
    final JobHeaderCallback callback;
    final SearchResultsResponse response;
    JobHeaderRunnable(JobHeaderCallback callback, SearchResultsResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new JobHeaderUiRunnable(this));
    }
}
