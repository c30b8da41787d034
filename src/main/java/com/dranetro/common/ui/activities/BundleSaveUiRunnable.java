package com.dranetro.common.ui.activities;

/**
 * Updates UI with processed parts after save.
 */
class BundleSaveUiRunnable implements Runnable {

   final BundleSavePostRunnable post;

   BundleSaveUiRunnable (BundleSavePostRunnable post) {
      this.post = post;
   }

   @Override
   public void run() {
      // Runs on the UI thread with the save response passed on unchanged from onSuccess.
      post.callback.activity.applyProcessedPartsUpdate(post.response);
   }
}
