/*
 * Takes the template fetch outcome. A failure goes to onStateChanged, and a success is posted
 * through mainHandler as a ConfigPostRunnable, which ends in applyResumeTemplateResult on the UI
 * thread.
 */
package com.dranetro.common.ui.activities;

import app.document.fetch.ResultCallback;
import app.response.model.TemplatesResponse;

/**
 * Forwards background config result to the UI handler.
 */
class ConfigResultCallback implements ResultCallback<TemplatesResponse> {
   final ResumeActivity activity;

   ConfigResultCallback (ResumeActivity activity) {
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
   public void onSuccess (TemplatesResponse response) {
      // With no handler, or once the activity is finishing or stopped, the response is dropped.
      if (activity.mainHandler != null && !activity.isFinishingOrStopped()) {
         activity.mainHandler.post(new ConfigPostRunnable(this, response));
      }
   }
}
