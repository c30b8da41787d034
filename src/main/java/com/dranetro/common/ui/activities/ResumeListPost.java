package com.dranetro.common.ui.activities;

import app.api.response.HeadersResponse;

class ResumeListPost implements Runnable {
    final ResumeListCallback callback;
    final HeadersResponse response;

    ResumeListPost(ResumeListCallback c, HeadersResponse r) {
        this.callback = c;
        this.response = r;
    }

    @Override
    public void run() {
        // Re-dispatches to the UI thread without checking the activity's state again.
        this.callback.activity.runOnUiThread(new ResumeListUiUpdate(this));
    }
}
