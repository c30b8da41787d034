/*
 * Last step of the document fetch chain: gives the fetched DocumentRef to showResumeResult on the
 * UI thread.
 */
package com.dranetro.common.ui.activities;

class DocumentFetchUiUpdate implements Runnable {
    final DocumentFetchResultPost post;

    DocumentFetchUiUpdate(DocumentFetchResultPost post) {
        this.post = post;
    }

    @Override
    public void run() {
        this.post.task.activity.showResumeResult(this.post.response);
    }
}
