/*
 * Applies one progress value to the dialog's bar on the bar's own thread, doing nothing once the
 * dialog is inactive; it hides the bar at 100 or more, shows it below 100, then always sets the
 * value.
 */
package app.ui.dialog2;

import android.view.View;

/**
 * Shows or hides the dialog's progress bar depending on the progress and
 * sets its value.
 */
class ProgressBarUpdater implements Runnable {

	final ProgressRunnable runnable;

	ProgressBarUpdater(ProgressRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void run() {
		if (!this.runnable.chromeClient.dialog.active) {
			return;
		}

		// For example, 100 while visible hides the bar, and 40 while hidden shows it.
		if (this.runnable.progress >= 100 
				&& this.runnable.chromeClient.dialog.progressBar.getVisibility() == View.VISIBLE) {
			this.runnable.chromeClient.dialog.progressBar.setVisibility(View.GONE);
		} else if (this.runnable.progress < 100 
				&& this.runnable.chromeClient.dialog.progressBar.getVisibility() != View.VISIBLE) {
			this.runnable.chromeClient.dialog.progressBar.setVisibility(View.VISIBLE);
		}
		
		this.runnable.chromeClient.dialog.progressBar.setProgress(this.runnable.progress);
	}

}
