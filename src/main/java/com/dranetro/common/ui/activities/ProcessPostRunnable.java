/*
 * Handler-side relay for a login result: wraps itself in a ProcessUiRunnable and passes that to
 * runOnUiThread.
 */
package com.dranetro.common.ui.activities;

import app.net.response.LoginResponse;

class ProcessPostRunnable implements Runnable {
    final ProcessCallback callback;
    final LoginResponse response;

    ProcessPostRunnable(ProcessCallback callback, LoginResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ProcessUiRunnable(this));
    }
}
