package app.ui.dialog2;

import android.webkit.WebView;

import app.web.session.LoggingChromeClient;

/**
 * The chrome client used to listen for progress change events of the
 * help dialog's web view.
 */
class ProgressChromeClient2 extends LoggingChromeClient {

	/**
	 * The origin dialog. When updating a progress bar, this is used to obtain
	 * the reference to the progress bar in the dialog.
	 * 
	 */
	final RegistrationHelpDialog2 dialog;

	/**
	 * Creates a listener for web view progress change events.
	 * 
	 * @param dialog
	 *            The origin help dialog.
	 */
	ProgressChromeClient2(RegistrationHelpDialog2 dialog) {
		super();
		this.dialog = dialog;
	}

	/**
	 * When the progress of the view has been updated, post a runnable
	 * with the new progress amount using the dialog's handler.
	 * 
	 * @param view The updated view.
	 * @param progressValue The new progress amount.
	 */
	@Override
	public void onProgressChanged(WebView view, int progressValue) {
		super.onProgressChanged(view, progressValue);
		
		if (null != this.dialog.handler) {
			this.dialog.handler.post(
				// Create the progress runnable here.
				new ProgressRunnable(
					this,
					progressValue
				)
			);
		}
	}
}
