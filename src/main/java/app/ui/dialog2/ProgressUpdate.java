/*
 * Runs on the dialog handler and forwards progress to the bar's own queue, but only while the
 * dialog is visible and the bar exists.
 */
package app.ui.dialog2;

class ProgressUpdate implements Runnable {
    final ProgressClient client;
    final int progress;

    ProgressUpdate(ProgressClient client, int progress) {
        this.client = client;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (this.client.dialog.visible) {
            if (this.client.dialog.progressBar != null) {
                this.client.dialog.progressBar.post(new ProgressBarUpdate(this));
            }
        }
    }
}
