/*
 * Third step of the progress chain: runs on the progress bar's queue, shows the bar while progress
 * is below 100, hides it at 100 or above, and always sets the value.
 */
package app.ui.dialog2;

import android.view.View;

class ProgressBarUpdate implements Runnable {
    final ProgressUpdate update;

    ProgressBarUpdate(ProgressUpdate update) {
        this.update = update;
    }

    @Override
    public void run() {
        int progress = update.progress;
        int visibility = update.client.dialog.progressBar.getVisibility();

        // For example, 40 makes the bar visible, and 100 makes it GONE and still sets its progress
        // to 100.
        if (progress >= 100) {
            if (visibility == View.VISIBLE)
                update.client.dialog.progressBar.setVisibility(View.GONE);
        }
        else {
            if (visibility != View.VISIBLE)
                update.client.dialog.progressBar.setVisibility(View.VISIBLE);
        }

        update.client.dialog.progressBar.setProgress(update.progress);
    }
}
