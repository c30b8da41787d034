/*
 * Handler step of a progress update: carries one percentage and reposts it onto the progress bar
 * as a BarVisibilityRunnable, dropping it while the bar does not exist yet.
 */
package app.ui.dialog2;

class ProgressPostRunnable implements Runnable
{
    final ProgressChromeClient progressChromeClient;
    final int progress;


    ProgressPostRunnable(ProgressChromeClient progressChromeClient, int progress)
    {
        this.progressChromeClient = progressChromeClient;
        this.progress = progress;
    }


    @Override
    public void run()
    {
        if (this.progressChromeClient.dialog.progressBar != null)
            this.progressChromeClient.dialog.progressBar.post(new BarVisibilityRunnable(this));
    }
}
