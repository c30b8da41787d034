/*
 * Runs on the activity's main handler and sends the stored list response to the UI thread, wrapped
 * in CoverLetterListUiUpdate, as the second step of the chain.
 */
package com.dranetro.common.ui.activities;

import app.api.response.ItemListResponse;

class CoverLetterListPost implements Runnable {
    final CoverLetterListCallback callback;
    final ItemListResponse response;

    CoverLetterListPost(CoverLetterListCallback callback, ItemListResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        this.callback.activity.runOnUiThread(new CoverLetterListUiUpdate(this));
    }
}
