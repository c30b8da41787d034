package com.dranetro.common.ui.activities;

import android.net.Uri;

import app.mailbox.AttachmentUriBuilder;
import app.message.Attachment;

/**
 * Builds an attachment URI off the UI thread.
 */
class AttachmentPreviewRunnable implements Runnable {

   final ResumeActivity activity;
   final Attachment attachment;
   /**
    * Not used here; passed unchanged to IntentLauncher.viewOrSendDocument.
    */
   final int mode;
   final String fileName;
   final String mailbox;

   AttachmentPreviewRunnable (ResumeActivity activity, String mailbox,
      Attachment attachment, String fileName, int mode) {
      this.activity = activity;
      this.mailbox = mailbox;
      this.attachment = attachment;
      this.fileName = fileName;
      this.mode = mode;
   }

   @Override
   public void run() {
      // Checked only once, before building; the activity can still finish before the viewer runs.
      if (activity.isFinishingOrStopped() || activity.isFinishing() ||
         activity.getApplicationContext() == null) {
         // (!) do not show preview for inactive activity
         return;
      }

      // build the attachment URI
      AttachmentUriBuilder builder = new AttachmentUriBuilder(
         activity.getApplicationContext(),
         mailbox, attachment
      );
      // Built on this background thread; a null result is handled in AttachmentViewRunnable.
      Uri uri = builder.buildUri();

      // show the preview on the UI thread
      activity.runOnUiThread(new AttachmentViewRunnable(this, uri));
   }
}
