/*
 * Last step of the upload chain: hands the response held by its post to
 * utilizeUploadedCoverLetterResult on the UI thread.
 */
package com.dranetro.common.ui.activities;

class CoverLetterUploadUiUpdate implements Runnable {
    final CoverLetterUploadPost post;

    CoverLetterUploadUiUpdate(CoverLetterUploadPost post) {
        this.post = post;
    }

    @Override
    public void run() {
        this.post.callback.activity.utilizeUploadedCoverLetterResult(this.post.response);
    }
}
