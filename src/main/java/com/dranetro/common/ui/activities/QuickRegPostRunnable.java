/*
 * Posted on mainHandler with the quick-registration HTTP response, it re-dispatches via
 * runOnUiThread to a QuickRegUiRunnable while the activity is active; otherwise the response is
 * dropped.
 */
package com.dranetro.common.ui.activities;

import app.net.response.HttpResponse;

class QuickRegPostRunnable implements Runnable {
    final QuickRegRequest quickReg;
    final HttpResponse response;
    QuickRegPostRunnable(QuickRegRequest quickReg, HttpResponse response) {
        this.quickReg = quickReg;
        this.response = response;
    }

    @Override
    public void run() {
        if (quickReg.activity.isFinishingOrStopped()) {
            return;
        }
        quickReg.activity.runOnUiThread(new QuickRegUiRunnable(this));
    }

}
