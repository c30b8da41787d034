/*
 * Last step of the cover-letter list chain: passes the response held by its post to
 * applyProcuredLetterResults on the UI thread.
 */
package com.dranetro.common.ui.activities;

class CoverLetterListUiUpdate implements Runnable {
    final CoverLetterListPost post;

    CoverLetterListUiUpdate(CoverLetterListPost post) {
        this.post = post;
    }

    @Override
    public void run() {
        this.post.callback.activity.applyProcuredLetterResults(this.post.response);
    }
}
