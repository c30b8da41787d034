package com.dranetro.common.ui.activities;

/**
 * Last step of a document fetch. It runs on the UI thread and hands the fetched reference to the
 * activity.
 */
class DocumentFetchUiUpdate implements Runnable {
    final DocumentFetchUiRunner runner;

    DocumentFetchUiUpdate(DocumentFetchUiRunner r) {
        this.runner = r;
    }

    @Override // java.lang.Runnable
    public void run() {
        DocumentFetchResultPost resultPost = this.runner.post;
        // The reference is passed on without a null check.
        resultPost.task.activity.showResumeResult(resultPost.response);
    }
}
