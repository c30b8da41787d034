/*
 * Builds, entirely in code, a non-cancelable confirmation dialog: a theme-colored title over a
 * separator bar, a message with tappable web addresses, a thin divider and a single button, all
 * inside a padded frame centered on a full-screen root that slides in. The public constructor
 * chains through the private ones, which pick the dialog style and call buildLayout once. Clicking
 * the button reports to the HelpDialogListener taken from the context and then dismisses the
 * dialog.
 */
package app.ui.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ColorRes;
import app.StyleIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.util.AppSettings;
import app.core.util.DeviceHelper;

/**
 * This class provides a confirmation box for displaying information and
 * asking a given user to confirm a certain section of text.
 */
public class ConfirmDialog extends BaseDialog {

	/**
	 * The callback for this dialog
	 */
	private HelpDialogListener callback = null;
	
	// BEGIN - CONSTRUCTORS
	private ConfirmDialog(
			Context context,
			int style,
			String titleTxt,
			String messageTxt,
			String buttonTxt,
			boolean animate) {
		
		super(context, style);
		// The context must implement HelpDialogListener, or this cast throws ClassCastException
		// before any layout is built.
		this.callback = (HelpDialogListener)context;
		this.buildLayout(
			titleTxt,
			messageTxt,
			buttonTxt,
			animate
		);
	}

	public ConfirmDialog(
			Context context,
			String titleTxt,
			String messageTxt,
			String buttonTxt
	) {
		// Public callers always get the non-animated layout, so the holder height chosen in
		// buildLayout stays WRAP_CONTENT.
		this(
			context,
			titleTxt,
			messageTxt,
			buttonTxt,
			false
		);
	}
	
	private ConfirmDialog(
			Context context,
			String titleTxt,
			String messageTxt,
			String buttonTxt,
			boolean animate
	) {
		this(
			context,
			StyleIds.dialog_style,
			titleTxt,
			messageTxt,
			buttonTxt,
			animate
		);
	}
	// END - CONSTRUCTORS

	// BEGIN - METHODS
	private void buildLayout(
			String titleTxt,
			String messageTxt,
			String buttonTxt,
			boolean animate
	) {
		RelativeLayout.LayoutParams params = null;
		RelativeLayout messageContainer = null;
		RelativeLayout messageHolder = null;
		RelativeLayout seperator = null;
		RelativeLayout titleContainer = null;
		TextView messageText = null;
		TextView okButton = null;
		TextView title = null;

		DisplayMetrics metrics = null;
		
		// All window setup is skipped when there is no window, including setCancelable(false).
		// requestFeature has to run before the setContentView call at the end of this method,
		// because a window rejects feature requests once content is set.
		if (null != this.getWindow()) {
			this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));		
			this.setCancelable(false);
			this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}
		
		metrics = DeviceHelper.getDisplayMetrics(this.getContext());

		// Create the title and it's parameters
		title = new TextView(this.getContext());
		// Padding is 5 scaled by the app's stored density, while the separator and divider heights
		// set below are raw pixel counts.
		title.setPadding(
				0, 
				DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity()),
				0,
				DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity())
		);
		title.setId(ViewIds.confirm_title);
		// Null title, message and button text are each shown as an empty string.
		title.setText(null != titleTxt ? titleTxt : "");
		title.setTextColor(DrawableUtils.getThemeColor(this.getContext()));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		params = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT
		);

		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		title.setLayoutParams(params);

		// Create the separator and it's parameters
		seperator = new RelativeLayout(this.getContext());
		seperator.setId(ViewIds.confirm_separator);
		seperator.setBackgroundColor(DrawableUtils.getThemeColor(this.getContext()));

		// Create separator parameters
		params = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT,
			4
		);

		// This rule can resolve confirm_title because the title and separator are siblings in
		// titleContainer.
		params.addRule(RelativeLayout.BELOW, ViewIds.confirm_title);
		seperator.setLayoutParams(params);
		
		// Create the title container and it's parameters
		titleContainer = new RelativeLayout(this.getContext());
		titleContainer.setId(ViewIds.confirm_title_container);
		titleContainer.setLayoutParams(new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT, 
			RelativeLayout.LayoutParams.WRAP_CONTENT
		));

		titleContainer.addView(title);
		titleContainer.addView(seperator);

		// Create a message and it's parameters
		messageText = new TextView(this.getContext());
		messageText.setId(ViewIds.confirm_message);
		messageText.setText(null != messageTxt ? messageTxt : "");
		messageText.setTextColor(
				DrawableUtils.getColorSafe(
					this.getContext(), 
					ColorRes.dialog_dark
				)
		);
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		// Linkify scans the text already set, so it must come after setText; web addresses in the
		// message become tappable links.
		Linkify.addLinks(messageText, Linkify.WEB_URLS);
		params = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT, 
			RelativeLayout.LayoutParams.WRAP_CONTENT
		);

		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		// The message sits under the whole title container, and the divider and button chain below
		// it by id.
		params.addRule(RelativeLayout.BELOW, ViewIds.confirm_title_container);

		messageText.setLayoutParams(params);

		// Create the divider below the message and its parameters
		messageContainer = new RelativeLayout(this.getContext());
		messageContainer.setId(ViewIds.confirm_divider);
		// Here messageContainer is only the 2-pixel divider; the variable is reused later for the
		// outer frame, which does not affect this view once it is added.
		messageContainer.setBackgroundColor(0x55000000);
		params  = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT, 
			2
		);
		
		params.addRule(RelativeLayout.BELOW, ViewIds.confirm_message);
		messageContainer.setLayoutParams(params);

		// Create a button and it's parameters
		okButton = new TextView(this.getContext());
		okButton.setId(ViewIds.confirm_button);
		okButton.setText(null != buttonTxt ? buttonTxt : "");
		okButton.setTextColor(DrawableUtils.getColorSafe(this.getContext(), ColorRes.dialog_dark));
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		okButton.setGravity(Gravity.CENTER_HORIZONTAL);
		
		params = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT
		);

		params.addRule(RelativeLayout.BELOW, ViewIds.confirm_divider);
		okButton.setLayoutParams(params);
		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reports a fixed code and tag to the listener, then dismisses whether or not a
				// listener is set.
				if(null != callback){
					callback.onDialogNavSupportSelected(9999, "|YesToClose");
				}
				ConfirmDialog.this.dismiss();
			}
		});

		// Create a holder for the message and it's parameters
		messageHolder = new RelativeLayout(this.getContext());
		messageHolder.setBackgroundColor(DrawableUtils.getColorSafe(this.getContext(), ColorRes.dialog_light));

		// Width is three quarters of the shorter screen side; an animated dialog gets a fixed
		// height of two thirds of that side, otherwise the height wraps content. For 1920x1080,
		// 1080 is shorter, giving 810 wide and, when animated, 720 tall; 1080x1920 portrait gives
		// the same. Missing or non-positive metrics fall back to 400 pixels.
		if (null != metrics && metrics.heightPixels > 0 && metrics.widthPixels > 0) {
			if (metrics.heightPixels < metrics.widthPixels) {
				params = new RelativeLayout.LayoutParams(
						metrics.heightPixels * 3 / 4,
						animate ? (metrics.heightPixels * 2 / 3) : RelativeLayout.LayoutParams.WRAP_CONTENT
				);
			} else {
				params = new RelativeLayout.LayoutParams(
						metrics.widthPixels * 3 / 4,
						animate ? (metrics.widthPixels * 2 / 3) : RelativeLayout.LayoutParams.WRAP_CONTENT
				);
			}
		} else {
			params = new RelativeLayout.LayoutParams(
					400,
					animate ? 400 : RelativeLayout.LayoutParams.WRAP_CONTENT
			);
		}

		messageHolder.setLayoutParams(params);

		// Add views to the holder
		messageHolder.addView(okButton);
		messageHolder.addView(messageContainer);
		messageHolder.addView(titleContainer);
		messageHolder.addView(messageText);

		// Create container for the holder and it's parameters
		messageContainer = new RelativeLayout(this.getContext());
		messageContainer.setBackgroundColor(DrawableUtils.getThemeColor(this.getContext()));
		// The 2 dp padding lets the theme-colored background show as a border around the holder.
		DrawableUtils.setPaddingDp(
				messageContainer,
				2,
				AppSettings.getInstance().getDensity()
			);
		
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT
		);

		// Centering keeps the fixed-width holder in the middle of the full-screen root.
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		messageContainer.setLayoutParams(params);
		messageContainer.addView(messageHolder);
		
		// Create the root layout and its parameters
		messageHolder = new RelativeLayout(this.getContext());
		messageHolder.setLayoutParams(
			new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT
			)
		);

		messageHolder.addView(messageContainer);

		int[] animParams = {
				700, 
				250, 
				0x55000000
		};
		
		// The values and the metrics go to createSlideFromBottom unchanged; the animation is set
		// on the root rather than started directly.
		messageHolder.setAnimation(DrawableUtils.createSlideFromBottom(
				this.getContext(), 
				metrics, 
				animParams
		));

		// Content is set last so the requestFeature call above is still allowed.
		this.setContentView(messageHolder);
	}
	// END - METHODS
}
