package com.dranetro.common.ui.activities;

class CoverLetterUploadUiUpdate implements Runnable {
    final CoverLetterUploadPost post;

    CoverLetterUploadUiUpdate(CoverLetterUploadPost post) {
        this.post = post;
    }

    @Override
    public void run() {
        CoverLetterUploadPost coverLetterUploadPost = this.post;
        // Final UI-thread step. The response is passed through without any null or status check.
        coverLetterUploadPost.callback.activity.utilizeUploadedCoverLetterResult(coverLetterUploadPost.response);
    }
}
