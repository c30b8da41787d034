/*
 * Carries a bundle ErrorResponse from BundleResultCallback, which posts it through mainHandler, on
 * to a BundlePostUiRunnable.
 */
package com.dranetro.common.ui.activities;

import app.response.model.ErrorResponse;

/**
 * Posts bundle result back to the UI thread.
 */
class BundlePostRunnable implements Runnable {

   final ErrorResponse response;
   final BundleResultCallback callback;

   BundlePostRunnable (
      BundleResultCallback callback,
      ErrorResponse errorResp
   ) {
      this.callback = callback;
      this.response = errorResp;
   }

   @Override
   public void run() {
      // Wraps itself so the UI-side runnable can read both the response and the activity.
      callback.activity.runOnUiThread(new BundlePostUiRunnable(this));
   }
}
