/*
 * Builds a viewer Uri for a named PDF of a given app, using the stored session id, on the thread
 * that runs this task. It posts the Uri to the main handler. PdfViewPost and PdfViewUiUpdate take
 * it to the UI thread, where the PDF opens or an error shows.
 */
package com.dranetro.common.ui.activities;

import android.net.Uri;

import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import lib.common.data.sosa.PdfUriBuilder;

class PdfViewTask implements Runnable {
    final String appName;
    final MobileAppActivity activity;
    final String fileName;

    PdfViewTask(MobileAppActivity activity, String app, String file) {
        this.activity = activity;
        this.appName = app;
        this.fileName = file;
    }

    @Override
    public void run() {
        String strSid = ResourceHelper.SessionPrefs.getUserInfo(this.activity).getSessionId();
        // The session id itself is not written to the log
        DebugLog.getInstance().logIfWm("MoAppA", "viewSosaAppPdf - strSid:" + (strSid != null ? "<hidden>" : "null"));
        PdfUriBuilder builder = new PdfUriBuilder(this.activity.getApplicationContext(), this.appName);
        // The third argument is false. A null Uri from build is still posted and leads to the
        // error dialog in PdfViewUiUpdate.
        Uri uri = builder.build(this.fileName, strSid, false);
        // With no main handler the Uri is dropped. The finishing check comes later, in
        // PdfViewPost, not here.
        if (this.activity.mainHandler == null) {
            return;
        }
        this.activity.mainHandler.post(new PdfViewPost(this, uri));
    }
}
