package com.dranetro.common.ui.activities;

import android.net.Uri;

/**
 * Posts the resolved preview URI back to the UI thread.
 */
class UriPostRunnable implements Runnable {

   final UriResolveRunnable resolve;
   final Uri uri;

   UriPostRunnable (UriResolveRunnable resolve, Uri uri) {
      this.resolve = resolve;
      this.uri = uri;
   }

   @Override
   public void run() {
      resolve.activity.runOnUiThread(new UriUiRunnable(this));
   }
}
