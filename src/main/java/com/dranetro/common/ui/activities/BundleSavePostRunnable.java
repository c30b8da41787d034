/*
 * Carries a save ErrorResponse from BundleSaveCallback, posted via mainHandler, on to a
 * BundleSaveUiRunnable.
 */
package com.dranetro.common.ui.activities;

import app.response.model.ErrorResponse;

/**
 * Posts bundle save result back to UI thread.
 */
class BundleSavePostRunnable implements Runnable {

   final ErrorResponse response;
   final BundleSaveCallback callback;

   BundleSavePostRunnable (
      BundleSaveCallback callback,
      ErrorResponse errorResp
   ) {
      this.callback = callback;
      this.response = errorResp;
   }

   @Override
   public void run() {
      // runOnUiThread keeps applyProcessedPartsUpdate on the UI thread.
      callback.activity.runOnUiThread(new BundleSaveUiRunnable(this));
   }
}
