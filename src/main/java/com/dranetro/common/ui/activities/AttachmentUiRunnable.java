package com.dranetro.common.ui.activities;

/**
 * Applies attachment fetch results on the UI thread.
 */
class AttachmentUiRunnable implements Runnable {

   final AttachmentPostRunnable post;

   AttachmentUiRunnable (AttachmentPostRunnable post) {
      this.post = post;
   }

   @Override
   public void run() {
      // Runs on the UI thread with the menu data passed on unchanged from onSuccess.
      post.callback.activity.applyFormDataResult(post.response);
   }
}
