/*
 * Last step of the resume list chain: gives the response to respondToResumeListResponse on the UI
 * thread.
 */
package com.dranetro.common.ui.activities;

class ResumeListUiUpdate implements Runnable {
    final ResumeListPost post;

    ResumeListUiUpdate(ResumeListPost post) {
        this.post = post;
    }

    @Override
    public void run() {
        this.post.callback.activity.respondToResumeListResponse(this.post.response);
    }
}
