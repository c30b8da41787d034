/*
 * Sends a request on the thread that runs this task and posts the response to the activity's main
 * handler. SosaResponsePost then moves it to the UI thread, where SosaResponseUiUpdate shows the
 * outcome.
 */
package com.dranetro.common.ui.activities;

import app.net.request.HttpRequestBase;
import lib.common.data.sosa.SosaClient;
import lib.common.data.sosa.responses.SosaRequestResponse;

class SosaRequestTask implements Runnable {
    final MobileAppActivity activity;
    final HttpRequestBase request;

    SosaRequestTask(MobileAppActivity activity, HttpRequestBase request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void run() {
        // A new SosaClient is made on each run, and sendSosaRequest blocks this thread until it
        // returns.
        SosaClient client = new SosaClient();
        SosaRequestResponse response = client.sendSosaRequest(this.request);
        // The response is discarded when the activity is finishing or stopped or has no main
        // handler.
        if (!this.activity.isFinishingOrStopped() && this.activity.mainHandler != null) {
            this.activity.mainHandler.post(new SosaResponsePost(this, response));
        }
    }
}
