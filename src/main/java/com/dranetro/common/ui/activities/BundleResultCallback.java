/*
 * Takes the bundle fetch outcome. A failure reports its message through onStateChanged, and a
 * success travels as a BundlePostRunnable through mainHandler and then runOnUiThread.
 */
package com.dranetro.common.ui.activities;

import app.document.fetch.ResultCallback;
import app.response.model.ErrorResponse;

/**
 * Forwards bundle fetch result from background to UI handling.
 */
class BundleResultCallback implements ResultCallback<ErrorResponse> {

   final ResumeActivity activity;

   BundleResultCallback(ResumeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onFailure (String message) {
      // A null message becomes an empty string before it reaches onStateChanged.
      if (message == null) {
         message = "";
      }
      activity.onStateChanged(true, true, message);
   }

   @Override
   public void onSuccess (ErrorResponse response) {
      // Nothing is posted when there is no handler or the activity is finishing or stopped.
      if (activity.mainHandler != null && !activity.isFinishingOrStopped()) {
         activity.mainHandler.post(new BundlePostRunnable(this, response));
      }
   }
}
