/*
 * Fetches detail data with a given HTTP request on the thread that runs this task. It then posts
 * the response, together with the showSurvey flag held here, to the main handler. There
 * SosaDetailUiUpdate decides what to show.
 */
package com.dranetro.common.ui.activities;

import app.net.request.HttpRequestBase;
import lib.common.data.sosa.SosaClient;
import lib.common.data.sosa.responses.SosaDetailResponse;

class SosaDetailTask implements Runnable {
    final MobileAppActivity activity;
    final HttpRequestBase request;
    final boolean showSurvey;

    SosaDetailTask(MobileAppActivity activity, HttpRequestBase request, boolean showSurvey) {
        this.activity = activity;
        this.request = request;
        this.showSurvey = showSurvey;
    }

    @Override
    public void run() {
        // A new SosaClient is made on each run, and fetchSosaDetail blocks this thread until it
        // returns.
        SosaClient client = new SosaClient();
        SosaDetailResponse response = client.fetchSosaDetail(this.request);
        // The response is dropped when the main handler is null or the activity is finishing or
        // stopped.
        if (this.activity.mainHandler != null && !this.activity.isFinishingOrStopped()) {
            this.activity.mainHandler.post(new SosaDetailUiUpdate(this, response));
        }
    }
}
