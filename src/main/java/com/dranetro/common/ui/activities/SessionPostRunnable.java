/*
 * Handler-run relay that carries the InfoResponse onward, wrapping itself in a SessionUiRunnable
 * for runOnUiThread.
 */
package com.dranetro.common.ui.activities;

import app.response.model.InfoResponse;

class SessionPostRunnable implements Runnable {
    final SessionCallback callback;
    final InfoResponse response;

    SessionPostRunnable(SessionCallback callback, InfoResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new SessionUiRunnable(this));
    }
}
