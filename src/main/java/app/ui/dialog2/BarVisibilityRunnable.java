/*
 * Runs on the progress bar's own queue as the last step of a progress update. It shows the bar
 * while loading is below 100, hides it at 100 or more, and then writes the value to the bar.
 */
package app.ui.dialog2;

import android.view.View;

class BarVisibilityRunnable implements Runnable
{
    final ProgressPostRunnable progressPostRunnable;


    BarVisibilityRunnable(ProgressPostRunnable progressPostRunnable)
    {
        this.progressPostRunnable = progressPostRunnable;
    }


    @Override
    public void run()
    {
        // Once the dialog has stopped, updates still queued from the loading page must not touch
        // the bar, so they end here.
        if (!this.progressPostRunnable.progressChromeClient.dialog.active)
            return;
        if (this.progressPostRunnable.progress >= 100 && this.progressPostRunnable.progressChromeClient.dialog.progressBar.getVisibility() == View.VISIBLE)
        {
            this.progressPostRunnable.progressChromeClient.dialog.progressBar.setVisibility(View.GONE);
        } else if (this.progressPostRunnable.progress < 100 && this.progressPostRunnable.progressChromeClient.dialog.progressBar.getVisibility() != View.VISIBLE)
        {
            this.progressPostRunnable.progressChromeClient.dialog.progressBar.setVisibility(View.VISIBLE);
        }
        this.progressPostRunnable.progressChromeClient.dialog.progressBar.setProgress(this.progressPostRunnable.progress);
    }
}
