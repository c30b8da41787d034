/*
 * Carries a HeadersResponse from FileResultCallback, posted via mainHandler, on to a
 * FileUiRunnable.
 */
package com.dranetro.common.ui.activities;

import app.api.response.HeadersResponse;

/**
 * Posts file fetch result back to the UI thread.
 */
class FilePostRunnable implements Runnable {

   final HeadersResponse response;
   final FileResultCallback callback;

   FilePostRunnable (
      FileResultCallback callback,
      HeadersResponse errorResp
   ) {
      this.callback = callback;
      this.response = errorResp;
   }

   @Override
   public void run() {
      // runOnUiThread keeps resumeListTask on the UI thread.
      callback.activity.runOnUiThread(new FileUiRunnable(this));
   }
}
