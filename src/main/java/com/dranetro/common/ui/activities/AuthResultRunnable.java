/*
 * Posted on mainHandler, it re-dispatches via runOnUiThread to an AuthErrorRunnable, which reads
 * this object's callback and response fields.
 */
package com.dranetro.common.ui.activities;

import app.net.response.BaseResponse;

class AuthResultRunnable implements Runnable {
    final AuthResultCallback callback;
    final BaseResponse response;

    AuthResultRunnable(AuthResultCallback callback, BaseResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new AuthErrorRunnable(this));
    }
}
