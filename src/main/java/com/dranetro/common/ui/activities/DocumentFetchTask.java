/*
 * Looks up the details of a document by id and type on the thread that runs this task. It then
 * posts the DocumentRef to the activity's main handler. DocumentFetchResultPost and
 * DocumentFetchUiUpdate carry it on to showResumeResult on the UI thread.
 */
package com.dranetro.common.ui.activities;

import app.document.model.DocumentRef;
import app.document.fetch.DocumentHelper;

class DocumentFetchTask implements Runnable {
    final MobileAppActivity activity;
    final String documentId;
    final String documentType;

    DocumentFetchTask(MobileAppActivity activity, String id, String type) {
        this.activity = activity;
        this.documentId = id;
        this.documentType = type;
    }

    @Override
    public void run() {
        // The ref is sent on without a null check, so showResumeResult gets whatever
        // getFileDetails returns.
        DocumentRef ref = DocumentHelper.getFileDetails(this.activity.getApplicationContext(), this.documentId, this.documentType);
        // Nothing is posted if the activity is finishing or stopped or has no main handler, and
        // then the lookup result is lost.
        if (!this.activity.isFinishingOrStopped() && this.activity.mainHandler != null) {
            this.activity.mainHandler.post(new DocumentFetchResultPost(this, ref));
        }
    }
}
