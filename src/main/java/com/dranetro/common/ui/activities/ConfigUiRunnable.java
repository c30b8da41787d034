package com.dranetro.common.ui.activities;

/**
 * Applies config result to the UI on the main thread.
 */
class ConfigUiRunnable implements Runnable {
   final ConfigPostRunnable post;

   ConfigUiRunnable (ConfigPostRunnable post) {
      this.post = post;
   }

   @Override
   public void run() {
      // Runs on the UI thread with the response passed on unchanged from onSuccess.
      post.callback.activity.applyResumeTemplateResult(post.response);
   }
}
