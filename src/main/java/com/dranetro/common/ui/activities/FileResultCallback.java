/*
 * Takes the file fetch outcome. A failure goes to onStateChanged, and a success is posted through
 * mainHandler as a FilePostRunnable, which ends in resumeListTask on the UI thread.
 */
package com.dranetro.common.ui.activities;

import app.api.response.HeadersResponse;
import app.document.fetch.ResultCallback;

/**
 * Forwards file fetch result from background to UI handling.
 */
class FileResultCallback implements ResultCallback<HeadersResponse> {

   final ResumeActivity activity;

   FileResultCallback (ResumeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onFailure (String message) {
      // A null message becomes an empty string, so onStateChanged gets no null from here.
      if (message == null) {
         message = "";
      }
      activity.onStateChanged(true, true, message);
   }

   @Override
   public void onSuccess (HeadersResponse response) {
      // The response is dropped with no handler or once the activity is finishing or stopped.
      if (activity.mainHandler != null && !activity.isFinishingOrStopped()) {
         activity.mainHandler.post(new FilePostRunnable(this, response));
      }
   }
}
