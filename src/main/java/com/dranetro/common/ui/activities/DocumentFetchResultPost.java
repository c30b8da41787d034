/*
 * Carries the DocumentRef found by DocumentFetchTask from the main handler to the UI thread, where
 * DocumentFetchUiUpdate shows it through the activity.
 */
package com.dranetro.common.ui.activities;

import app.document.model.DocumentRef;

class DocumentFetchResultPost implements Runnable {
    final DocumentFetchTask task;
    final DocumentRef response;

    DocumentFetchResultPost(DocumentFetchTask task, DocumentRef response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run() {
        this.task.activity.runOnUiThread(new DocumentFetchUiUpdate(this));
    }
}
