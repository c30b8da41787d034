/*
 * Moves the CountResponse from the handler queue to the UI thread through runOnUiThread and a
 * ReceiptUiRunnable.
 */
package com.dranetro.common.ui.activities;

import app.response.CountResponse;

class ReceiptPostRunnable implements Runnable {
    final ReceiptCallback callback;
    final CountResponse response;

    ReceiptPostRunnable(ReceiptCallback callback, CountResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ReceiptUiRunnable(this));
    }
}
