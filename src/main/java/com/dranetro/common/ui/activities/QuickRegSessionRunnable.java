/*
 * Posted on mainHandler, it re-dispatches via runOnUiThread to a QuickRegSessionUiRunnable, which
 * reads this object's callback and response fields.
 */
package com.dranetro.common.ui.activities;

import app.net.response.LoginResponse;

class QuickRegSessionRunnable implements Runnable {
    final QuickRegSessionCallback callback;
    final LoginResponse response;
    QuickRegSessionRunnable(QuickRegSessionCallback callback, LoginResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new QuickRegSessionUiRunnable(this));
    }
}
