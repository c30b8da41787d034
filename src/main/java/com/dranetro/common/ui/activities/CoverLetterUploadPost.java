package com.dranetro.common.ui.activities;

import app.api.response.FetchResponse;

class CoverLetterUploadPost implements Runnable {
    final CoverLetterUploadCallback callback;
    final FetchResponse response;

    CoverLetterUploadPost(CoverLetterUploadCallback c, FetchResponse r) {
        this.callback = c;
        this.response = r;
    }

    @Override
    public void run() {
        // Re-dispatches to the UI thread. The activity's finishing state is not checked again at
        // this step.
        this.callback.activity.runOnUiThread(new CoverLetterUploadUiUpdate(this));
    }
}
