/*
 * Receives WebView load progress for the dialog and posts each percentage to the dialog's handler,
 * where ProgressPostRunnable and then BarVisibilityRunnable carry it to the progress bar.
 */
package app.ui.dialog2;

import android.webkit.WebView;

import app.web.session.LoggingChromeClient;

class ProgressChromeClient extends LoggingChromeClient
{
    final RegistrationHelpDialog dialog;


    ProgressChromeClient(RegistrationHelpDialog dialog)
    {
        this.dialog = dialog;
    }


    @Override
    public void onProgressChanged(WebView view, int progressPercent)
    {
        super.onProgressChanged(view, progressPercent);
        if (dialog.handler != null)
            dialog.handler.post(new ProgressPostRunnable(this, progressPercent));
    }
}
