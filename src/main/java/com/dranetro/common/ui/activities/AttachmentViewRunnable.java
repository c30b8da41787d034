/*
 * Logs the URI built by AttachmentPreviewRunnable and passes it, with that runnable's file name
 * and mode, to IntentLauncher.viewOrSendDocument on the UI thread.
 */
package com.dranetro.common.ui.activities;

import android.net.Uri;

import app.core.util.DebugLog;
import app.core.util.IntentLauncher;

/**
 * Launches attachment viewer on the UI thread.
 */
class AttachmentViewRunnable implements Runnable {
   final AttachmentPreviewRunnable preview;
   final Uri uri;

   AttachmentViewRunnable (AttachmentPreviewRunnable preview, Uri uri) {
      this.preview = preview;
      this.uri = uri;
   }

   @Override
   public void run() {
      DebugLog.getInstance().logDebug("DEV", "previewAttachment --- VIEW DOCUMENT, uri:" +
         (uri != null ? uri.toString() : ""));
      // A null URI is passed as an empty string, the same substitution used in the log line above.
      IntentLauncher.viewOrSendDocument(
         preview.activity,
         uri != null ? uri.toString() : "",
         preview.fileName, preview.mode
      );
   }
}
