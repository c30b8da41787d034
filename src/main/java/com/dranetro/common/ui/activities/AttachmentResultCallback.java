/*
 * Takes the attachment fetch outcome. A failure goes to onStateChanged, and a success is posted
 * through mainHandler as an AttachmentPostRunnable that ends in applyFormDataResult on the UI
 * thread.
 */
package com.dranetro.common.ui.activities;

import app.menu.model.MenuData;
import app.document.fetch.ResultCallback;

/**
 * Forwards attachment fetch result from background to UI handling.
 */
class AttachmentResultCallback implements ResultCallback<MenuData> {

   final ResumeActivity activity;

   AttachmentResultCallback (ResumeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onFailure (String message) {
      // A null message becomes an empty string, so onStateChanged gets no null from this path.
      if (message == null) {
         message = "";
      }
      activity.onStateChanged(true, true, message);
   }

   @Override
   public void onSuccess (MenuData response) {
      // With no handler, or once the activity is finishing or stopped, the result is silently
      // dropped.
      if (activity.mainHandler != null && !activity.isFinishingOrStopped()) {
         activity.mainHandler.post(new AttachmentPostRunnable(this, response));
      }
   }
}
