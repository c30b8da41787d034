/*
 * Second hop of the batch result chain: when the handler runs it, it wraps itself in a
 * BatchUiRunnable and hands that to runOnUiThread.
 */
package com.dranetro.common.ui.activities;

import app.search.response.SearchResultsResponse;

class BatchPostRunnable implements Runnable {
    final BatchCallback callback;
    final SearchResultsResponse response;

    BatchPostRunnable(BatchCallback callback, SearchResultsResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new BatchUiRunnable(this));
    }
}
