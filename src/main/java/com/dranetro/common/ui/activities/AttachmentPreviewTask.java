/*
 * Builds a content URI for an attachment off the UI thread and passes it on. previewAttachment
 * starts it on a new thread. run returns early if the activity is finishing, stopped or detached.
 * Otherwise it builds the URI from the application context, the title and the attachment, and
 * posts an AttachmentPreviewPoster to the activity's main handler, which forwards it to the UI
 * thread.
 */
package com.dranetro.common.ui.activities;

import android.net.Uri;

import app.mailbox.AttachmentUriBuilder;
import app.core.util.DebugLog;
import app.message.Attachment;

class AttachmentPreviewTask implements Runnable {
    final MessageCenterActivity activity;
    final String title;
    final Attachment attachment;
    final String mimeType;
    final int previewMode;

    AttachmentPreviewTask(MessageCenterActivity activity, String title, Attachment attachment, String mimeType, int previewMode) {
        this.activity = activity;
        this.title = title;
        this.attachment = attachment;
        this.mimeType = mimeType;
        this.previewMode = previewMode;
    }

    @Override
    public void run() {
        if (activity.isFinishingOrStopped()) {
            return;
        } else if (activity.isContextDetached()) {
            return;
        } else if (activity.isFinishing()) {
            return;
        }

        DebugLog.getInstance().logDebug("MCA", "previewAttachment --- uri: move on and use MessageProviderUtils");
        Uri uri = new AttachmentUriBuilder(activity.getApplicationContext(), title, attachment).buildUri();

        // Without a handler the URI is dropped and nothing is shown.
        if (activity.mainHandler != null) {
            activity.mainHandler.post(new AttachmentPreviewPoster(this, uri));
        }
    }
}
