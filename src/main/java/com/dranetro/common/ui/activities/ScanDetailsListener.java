/*
 * Receives the confirmed file from the rename dialog. It copies the details into an Attachment
 * bound to the given preview URI and adds it to the shared AttachmentRegistry. It then asks the
 * activity to refresh an open composer's attachment label, reached through the runnable chain.
 */
package com.dranetro.common.ui.activities;

import app.attachment.AttachmentRegistry;
import app.mailbox.MailAttachment;
import app.core.util.DebugLog;
import app.ui.dialog.RenameDialog;
import app.message.Attachment;

class ScanDetailsListener implements RenameDialog.OnRenameListener {
    final ReviewUiRunnable runnable;

    ScanDetailsListener(ReviewUiRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onRename(MailAttachment details, String preview_uri) {
        DebugLog.getInstance().logDebug("MCA", "setScanDetails - START - details:" + details.toString());
        Attachment attachment = details.copyAs(preview_uri);
        DebugLog.getInstance().logDebug("MCA", "setScanDetails - fileAttachment:" + (attachment.toString()));

        AttachmentRegistry.getInstance().addRecord(attachment);
        runnable.post.task.activity.refreshComposer();

    }
}
