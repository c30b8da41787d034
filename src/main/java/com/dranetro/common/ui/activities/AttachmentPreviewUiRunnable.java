package com.dranetro.common.ui.activities;

import app.core.util.DebugLog;
import app.core.util.IntentLauncher;

class AttachmentPreviewUiRunnable implements Runnable {
    final AttachmentPreviewPoster poster;

    AttachmentPreviewUiRunnable(AttachmentPreviewPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        DebugLog.getInstance().logDebug("MCA", "previewAttachment --- has uri:" + (poster.uri != null ? poster.uri.toString() : ""));
        // A null URI is passed on as an empty string. The document is then either viewed or sent,
        // depending on previewMode.
        IntentLauncher.viewOrSendDocument(poster.task.activity, poster.uri != null ? poster.uri.toString() : "", poster.task.mimeType, poster.task.previewMode);
    }
}
