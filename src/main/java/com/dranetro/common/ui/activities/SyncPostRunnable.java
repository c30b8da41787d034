/*
 * Relays the PostsResponse from the handler queue to runOnUiThread inside a SyncUiRunnable.
 */
package com.dranetro.common.ui.activities;

import app.response.PostsResponse;

class SyncPostRunnable implements Runnable {
    final SyncCallback callback;
    final PostsResponse response;

    SyncPostRunnable(SyncCallback callback, PostsResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new SyncUiRunnable(this));
    }
}
