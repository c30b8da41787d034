/*
 * Last step of the PDF view chain. On the UI thread it opens the built Uri in a PDF viewer, or
 * shows a message dialog when no Uri was built.
 */
package com.dranetro.common.ui.activities;

import app.core.util.DebugLog;
import app.core.util.IntentLauncher;
import app.ui.dialog.MessageBuilder;

class PdfViewUiUpdate implements Runnable {
    final PdfViewPost post;

    PdfViewUiUpdate(PdfViewPost post) {
        this.post = post;
    }

    @Override
    public void run() {
        // clearProgressUI runs first on both paths, before the viewer opens or the error shows.
        this.post.task.activity.clearProgressUI();
        // A non-null Uri goes to IntentLauncher.viewPdf as a string. A null Uri falls through to a
        // dialog built with code 101, which is passed to the activity with 17.
        if (this.post.uri != null) {
            DebugLog.getInstance().logDebug("MoAppA", "viewDocument ---- START");
            IntentLauncher.viewPdf(this.post.task.activity, this.post.uri.toString());
            return;
        }
        this.post.task.activity.setErrorDialog(new MessageBuilder(this.post.task.activity, 101, false).show(), 17);
    }
}
