/*
 * Runs on the activity's main handler and sends the stored upload response to the UI thread,
 * wrapped in CoverLetterUploadUiUpdate, as the second step of the chain.
 */
package com.dranetro.common.ui.activities;

import app.api.response.FetchResponse;

class CoverLetterUploadPost implements Runnable {
    final CoverLetterUploadCallback callback;
    final FetchResponse response;

    CoverLetterUploadPost(CoverLetterUploadCallback callback, FetchResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        this.callback.activity.runOnUiThread(new CoverLetterUploadUiUpdate(this));
    }
}
