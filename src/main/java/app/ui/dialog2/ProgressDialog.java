/*
 * Shows a large spinner centered in a full-size layout, built in the constructor under the
 * progress theme.
 */
package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.StyleIds;

public class ProgressDialog extends Dialog {

	public ProgressDialog(Context context) {
		super(context, StyleIds.progressTheme);

		if (getWindow() != null) {
			// A transparent window background leaves only the spinner visible; the null check
			// skips this when the dialog has no window.
			getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		}

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Centering inside a MATCH_PARENT parent keeps the spinner in the middle of the window.
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		ProgressBar progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleLarge);
		progressBar.setLayoutParams(layoutParams);

		RelativeLayout progressLayout = new RelativeLayout(getContext());
		progressLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		progressLayout.addView(progressBar);

		setContentView(progressLayout);
	}
}
