package com.dranetro.common.ui.activities;

/**
 * Delivers resolved URI back to the UI thread.
 */
class UriUiRunnable implements Runnable {

   final UriPostRunnable post;

   UriUiRunnable (UriPostRunnable post) {
      this.post = post;
   }

   @Override
   public void run() {
      // Runs on the UI thread with the uri exactly as writeResumeHtml returned it.
      post.resolve.activity.saveResumePreview(post.uri);
   }
}
