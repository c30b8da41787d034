package com.dranetro.common.ui.activities;

/**
 * Applies profile bundle fetch result to the UI.
 */
class ProfileBundleUiRunnable implements Runnable {

   final ProfileBundlePostRunnable post;

   ProfileBundleUiRunnable (ProfileBundlePostRunnable post) {
      this.post = post;
   }

   @Override
   public void run() {
      // Runs on the UI thread with the bundle response passed on unchanged from onSuccess.
      post.callback.activity.dismissDocumentAction(post.response);
   }
}
