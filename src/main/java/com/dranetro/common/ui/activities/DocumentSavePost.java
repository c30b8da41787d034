/*
 * Runs on the main handler and sends the save response to the UI thread, wrapped in
 * DocumentSaveUiUpdate, as the second step of the save chain.
 */
package com.dranetro.common.ui.activities;

import app.api.response.ApplyResponse;

class DocumentSavePost implements Runnable {
    final DocumentSaveCallback callback;
    final ApplyResponse response;

    DocumentSavePost(DocumentSaveCallback callback, ApplyResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        this.callback.activity.runOnUiThread(new DocumentSaveUiUpdate(this));
    }
}
