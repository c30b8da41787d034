/*
 * Second step of the progress chain: WebView load progress becomes ProgressUpdate runnables posted
 * on the dialog's handler.
 */
package app.ui.dialog2;

import android.webkit.WebView;

import app.web.session.LoggingChromeClient;

class ProgressClient extends LoggingChromeClient {
    final WebAdDialog dialog;

    ProgressClient(WebAdDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);

        // When the dialog has no handler, progress is simply dropped after the base class has
        // handled it.
        if (dialog.handler != null) {
            dialog.handler.post(new ProgressUpdate(this, progress));
        }
    }
}
