/*
 * Posted on mainHandler, it re-dispatches via runOnUiThread to a ReportUiRunnable, which reads
 * this object's callback and response fields.
 */
package com.dranetro.common.ui.activities;

import app.response.CountResponse;

class ReportRunnable implements Runnable {
    final ReportCallback callback;
    final CountResponse response;

    ReportRunnable(ReportCallback callback, CountResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ReportUiRunnable(this));
    }
}
