/*
 * Runs on the main handler and sends the status response to the UI thread, wrapped in
 * SosaStatusUiUpdate, as the second step of the chain.
 */
package com.dranetro.common.ui.activities;

import app.api.response.ApplyResponse;

class SosaStatusPost implements Runnable {
    final SosaStatusCallback callback;
    final ApplyResponse response;

    SosaStatusPost(SosaStatusCallback callback, ApplyResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        this.callback.activity.runOnUiThread(new SosaStatusUiUpdate(this));
    }
}
