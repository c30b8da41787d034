/*
 * Runs on the main handler and sends the resume list response to the UI thread, wrapped in
 * ResumeListUiUpdate, as the second step of the chain.
 */
package com.dranetro.common.ui.activities;

import app.api.response.HeadersResponse;

class ResumeListPost implements Runnable {
    final ResumeListCallback callback;
    final HeadersResponse response;

    ResumeListPost(ResumeListCallback callback, HeadersResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        this.callback.activity.runOnUiThread(new ResumeListUiUpdate(this));
    }
}
