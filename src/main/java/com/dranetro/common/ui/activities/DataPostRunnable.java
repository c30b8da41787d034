/*
 * When run from the handler, moves the stored JobSearchResponse onto the UI thread through
 * runOnUiThread and a DataUiRunnable.
 */
package com.dranetro.common.ui.activities;

import app.search.response.JobSearchResponse;

class DataPostRunnable implements Runnable {
    final DataCallback callback;
    final JobSearchResponse response;

    DataPostRunnable(DataCallback callback, JobSearchResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new DataUiRunnable(this));
    }
}
