/*
 * Posted on mainHandler with a config response, it re-dispatches via runOnUiThread to a
 * DeferredUiRunnable, which receives this object and so its callback and response fields.
 */
package com.dranetro.common.ui.activities;

import app.search.response.SearchResultsResponse;

class ConfigResultRunnable implements Runnable {
    final ConfigLoadCallback callback;
    final SearchResultsResponse response;
    ConfigResultRunnable(ConfigLoadCallback callback, SearchResultsResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new DeferredUiRunnable(this));
    }
}
