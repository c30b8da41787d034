package app.ui.dialog2;

/**
 * A runnable that posts a progress bar update to the dialog's progress bar.
 */
class ProgressRunnable implements Runnable {
	
	/**
	 * The parent chrome client object.
	 */
	final ProgressChromeClient2 chromeClient;
	
	/**
	 * The new progress value.
	 */
	final int progress;
	
	/**
	 * Creates a progress runnable.
	 * 
	 * @param listener The parent chrome client object.
	 * @param progressValue The new progress value.
	 */
	ProgressRunnable(ProgressChromeClient2 listener, int progressValue) {
		this.chromeClient = listener;
		this.progress = progressValue;
	}
	
	/**
	 * When the dialog's progress bar exists, post a new progress bar
	 * updater runnable to it with the new progress value.
	 */
	@Override
	public void run() {
		if (null != this.chromeClient.dialog.progressBar) {
			this.chromeClient.dialog.progressBar.post(
				new ProgressBarUpdater(this)
			);
		}
	}
}
