/*
 * Last step of the status chain: gives the response to applySubmittedResumeResults on the UI
 * thread.
 */
package com.dranetro.common.ui.activities;

class SosaStatusUiUpdate implements Runnable {
    final SosaStatusPost post;

    SosaStatusUiUpdate(SosaStatusPost post) {
        this.post = post;
    }

    @Override
    public void run() {
        this.post.callback.activity.applySubmittedResumeResults(this.post.response);
    }
}
