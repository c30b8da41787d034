/*
 * Carries a fetched MenuData from AttachmentResultCallback, which posts it to the activity's
 * mainHandler, on to an AttachmentUiRunnable.
 */
package com.dranetro.common.ui.activities;

import app.menu.model.MenuData;

/**
 * Posts attachment fetch result back to the UI thread.
 */
class AttachmentPostRunnable implements Runnable {

   final MenuData response;
   final AttachmentResultCallback callback;

   AttachmentPostRunnable (
      AttachmentResultCallback callback,
      MenuData menuResp
   ) {
      this.callback = callback;
      this.response = menuResp;
   }

   @Override
   public void run() {
      // Goes through runOnUiThread so that applyFormDataResult runs on the UI thread.
      callback.activity.runOnUiThread(new AttachmentUiRunnable(this));
   }
}
