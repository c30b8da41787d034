package com.dranetro.common.ui.activities;

/**
 * Applies file fetch results to the UI.
 */
class FileUiRunnable implements Runnable {

   final FilePostRunnable post;

   FileUiRunnable (FilePostRunnable post) {
      this.post = post;
   }

   @Override
   public void run() {
      // Runs on the UI thread with the response passed on unchanged from onSuccess.
      post.callback.activity.resumeListTask(post.response);
   }
}
