/*
 * Writes resume HTML for a name and label through DocumentHelper.writeResumeHtml on the thread
 * that runs it. It then posts the returned Uri through mainHandler as a UriPostRunnable, which
 * leads to saveResumePreview.
 */
package com.dranetro.common.ui.activities;

import android.net.Uri;

import app.document.fetch.DocumentHelper;

/**
 * Resolves resume preview URIs off the main thread.
 */
class UriResolveRunnable implements Runnable {
   final ResumeActivity activity;
   final String name;
   final String label;

   UriResolveRunnable (ResumeActivity activity, String name, String label) {
      this.activity = activity;
      this.name = name;
      this.label = label;
   }

   @Override
   public void run() {
      Uri uri = DocumentHelper.writeResumeHtml(activity.getApplicationContext(),
         name, label);
      // The HTML is written even when the activity is finishing or stopped; only delivery of the
      // Uri is skipped then.
      if (activity.mainHandler != null && !activity.isFinishingOrStopped()) {
         activity.mainHandler.post(new UriPostRunnable(this, uri));
      }
   }
}
