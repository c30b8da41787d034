/*
 * Sends the quick-registration request with HttpClient.sendPostWithContentType and posts the
 * HttpResponse in a QuickRegPostRunnable to mainHandler.
 */
package com.dranetro.common.ui.activities;

import app.document.fetch.HttpClient;
import app.net.request.HttpRequestBase;
import app.net.response.HttpResponse;

class QuickRegRequest implements Runnable {
    final StartActivity activity;
    final HttpRequestBase request;
    /**
     * QuickRegUiRunnable reads this later: when it is true, the outcome goes on to open native
     * registration or, on a bad response, to call onTextEntered(101, "").
     */
    final boolean openRegistration;
    QuickRegRequest(StartActivity activity, HttpRequestBase request, boolean openRegistration) {
        this.activity = activity;
        this.request = request;
        this.openRegistration = openRegistration;
    }

    @Override
    public void run() {
        HttpResponse response = HttpClient.sendPostWithContentType(request, true);

        if (activity.mainHandler == null || activity.isFinishingOrStopped()) {
            return;
        }

        activity.mainHandler.post(new QuickRegPostRunnable(this, response));
    }

}
