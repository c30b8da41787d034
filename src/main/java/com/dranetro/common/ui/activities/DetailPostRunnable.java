/*
 * Carries the DetailCallback and its response from the handler queue to the UI thread, where a
 * DetailUiRunnable applies them.
 */
package com.dranetro.common.ui.activities;

import app.search.response.SearchRequestsResponse;

class DetailPostRunnable implements Runnable {
    final DetailCallback callback;
    final SearchRequestsResponse response;

    DetailPostRunnable(DetailCallback callback, SearchRequestsResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new DetailUiRunnable(this));
    }
}
