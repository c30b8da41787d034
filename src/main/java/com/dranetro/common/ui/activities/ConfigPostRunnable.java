/*
 * Carries a TemplatesResponse from ConfigResultCallback, posted via mainHandler, on to a
 * ConfigUiRunnable.
 */
package com.dranetro.common.ui.activities;

import app.response.model.TemplatesResponse;

/**
 * Posts config result back to the UI thread.
 */
class ConfigPostRunnable implements Runnable {
   final TemplatesResponse response;
   final ConfigResultCallback callback;

   ConfigPostRunnable (
      ConfigResultCallback callback,
      TemplatesResponse response
   ) {
      this.callback = callback;
      this.response = response;
   }

   @Override
   public void run() {
      // runOnUiThread ensures applyResumeTemplateResult runs on the UI thread.
      callback.activity.runOnUiThread(new ConfigUiRunnable(this));
   }
}
