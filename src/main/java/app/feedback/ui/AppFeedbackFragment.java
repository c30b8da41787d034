/*
 * Builds a feedback screen entirely in code: a header with a close button and a FAQ toggle, a FAQ
 * text pane, and a scrollable form for email, topic, message, a device-info checkbox and a send
 * button. Clicks all arrive in onClick, which closes the screen, swaps the form and the FAQ pane,
 * or runs sendFeedback. sendFeedback checks the fields and hands them to the attached LoginHost
 * through onRecordSaved. Choosing the topic whose text matches the email-topic string opens a
 * dialog that offers a mail address instead of the form. The resumed flag is set in onStart and
 * onResume and cleared in onPause and onStop, and it gates that dialog.
 */
package app.feedback.ui;

import static android.util.TypedValue.COMPLEX_UNIT_SP;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static android.widget.RelativeLayout.TRUE;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.vos.api.VosApi;
import app.core.util.AppSettings;
import app.core.util.IntentLauncher;
import app.core.util.ResourceHelper;
import app.ui.adapter.StringArrayAdapter;
import app.ui.listeners.LoginHost;
import app.ui.listeners.NavigationListener;
import app.files.view.BaseFragment;
import app.ui.dialog.ActionPromptDialog;
import app.core.ext.DrawableUtils;
import app.ui.layout.ViewFactory;
import common.validation.text.EmailValidator;

import java.util.Locale;

/**
 * Application Feedback Fragment
 *
 */
public class AppFeedbackFragment extends BaseFragment implements AdapterView.OnItemSelectedListener,
		View.OnClickListener {
	/**
	 * listeners
	 */
	private LoginHost host = null;

	/**
	 * ui
	 */
	private ActionPromptDialog feedbackDialog = null;

	/**
	 * state
	 */
	private boolean resumed = false;

	/**
	 * Reads the three inputs by id from the current view and checks, in this order, message,
	 * email, validator and topic; each failed check returns silently, with no error shown and
	 * nothing sent.
	 */
	private void sendFeedback() {
		// There is no view before onCreateView has run or after the view is gone, so every id
		// lookup below depends on this guard.
		if (getView() == null)
			return;

		Spinner topicSpinner = (Spinner) getView().findViewById(ViewIds.feedback_topic_spinner);
		EditText emailText = (EditText) getView().findViewById(ViewIds.feedback_email_input);
		EditText feedbackText = (EditText) getView().findViewById(ViewIds.feedback_message_input);

		// The message must have at least 3 characters after trimming, so "  ok " trims to "ok" of
		// length 2 and is rejected.
		if (feedbackText == null || feedbackText.getText() == null || "".equals(feedbackText.getText().toString().trim())
				|| feedbackText.getText().toString().trim().length() < 3)
			return;

		// The email must be non-blank after trimming and must not equal the literal that
		// onCreateView sets as the field's hint.
		if (emailText == null || emailText.getText() == null || "".equals(emailText.getText().toString().trim())
				|| "email@server.com".equals(emailText.getText().toString().trim()))
			return;

		// validate email
		EmailValidator validator = new EmailValidator();

		// The full, untrimmed field text goes to EmailValidator, and what it accepts is decided
		// there.
		if (!validator.isValid(emailText.getText().toString()))
			return;

		// Position 0 counts as no topic chosen, so the user must pick index 1 or later;
		// showFeedbackDialog moves the spinner back to 0 after it opens.
		if (topicSpinner == null || topicSpinner.getAdapter() == null || topicSpinner.getSelectedItemPosition() <= 0
				|| topicSpinner.getItemAtPosition(topicSpinner.getSelectedItemPosition()) == null)
			return;

		// The selected item's toString becomes the title passed to the host.
		String title = topicSpinner.getItemAtPosition(topicSpinner.getSelectedItemPosition()).toString();

		// Without a host the checks above still run but nothing is sent.
		if (host != null) {
			CheckBox includeDeviceInfo = null;

			// The checkbox is looked up separately; if it is absent, false is sent for the
			// device-info flag.
			if (getView() != null && getView().findViewById(ViewIds.feedback_device_info_checkbox) != null)
				includeDeviceInfo = (CheckBox) getView().findViewById(ViewIds.feedback_device_info_checkbox);

			addFragmentTrace("|sendAppFeedBack");
			// The email and message go out as raw field text, not the trimmed values the checks
			// used.
			host.onRecordSaved(emailText.getText().toString(), title, feedbackText.getText().toString(),
					includeDeviceInfo != null && includeDeviceInfo.isChecked());
		}
	}

	/**
	 * show feedback dialog
	 */
	private void showFeedbackDialog() {
		// Does nothing between pause or stop and the next start or resume, or when detached from
		// an activity.
		if (!resumed || getActivity() == null)
			return;

		// The default address is allowed only when the lowercased app name contains a fixed
		// substring or the API name equals a fixed code.
		boolean useDefaultEmail = ResourceHelper.getSafeString(getActivity(), StringIds.app_name).toLowerCase(Locale.US)
				.contains("caljobs")
				|| "06000000".equals(VosApi.getVosApiName(getActivity()));

		// A non-blank address from AppSettings wins; otherwise the resource default is used only
		// when the flag above holds, and otherwise the address stays empty.
		String email = "";

		// search for preference
		if (AppSettings.getInstance().getFeedbackEmail() != null
				&& !"".equals(AppSettings.getInstance().getFeedbackEmail().trim()))
			email = AppSettings.getInstance().getFeedbackEmail();
		else if (useDefaultEmail)
			email = ResourceHelper.getSafeString(getActivity(), StringIds.feedback_default_email);

		// With no address there is nothing to offer, so no dialog is built.
		if (email == null || "".equals(email))
			return;

		// Any dialog still showing is dismissed before the field is replaced, so at most one is on
		// screen.
		if (feedbackDialog != null && feedbackDialog.isShowing())
			feedbackDialog.dismiss();

		String title = ResourceHelper.getSafeString(getActivity(), StringIds.feedback_email_topic);

		// The prompt text is followed by a newline and the address, so the user sees where the
		// mail will go.
		String message = ResourceHelper.getSafeString(getActivity(), StringIds.feedback_email_message) + "\n" + email;

		String emailLabel = ResourceHelper.getSafeString(getActivity(), StringIds.feedback_send_email);

		// The address is passed to the constructor; the positive button later opens whatever the
		// dialog's getPath returns.
		feedbackDialog = new ActionPromptDialog(getActivity(), title, message, emailLabel, email);

		feedbackDialog.setButton(DialogInterface.BUTTON_POSITIVE, emailLabel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The button may be pressed after onPause or onStop cleared resumed; then it does nothing,
				// not even dismiss.
				if (resumed && getActivity() != null) {
					// The URL is opened from the dialog given to the listener, read back through
					// getPath, and passed with 100 to IntentLauncher.
					if (dialog instanceof ActionPromptDialog)
						IntentLauncher.openUrlResource(getActivity(), ((ActionPromptDialog) dialog).getPath(), 100);

					// Dismissal runs only inside the resumed branch, after the URL has been
					// opened.
					dialog.dismiss();

					// Both buttons end with the same onDismissFragment tag that closeFeedback uses.
					if (host != null)
						host.onDismissFragment("AppFeedbackFG");
				}
			}
		});

		// Unlike the positive button, cancel is not gated by resumed: it always dismisses and asks
		// the host to close this fragment.
		feedbackDialog.setButton(DialogInterface.BUTTON_NEGATIVE, ResourceHelper.getSafeString(getContext(), StringIds.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						if (host != null) {
							host.onDismissFragment("AppFeedbackFG");
						}
					}
				});

		// The spinner goes back to index 0 after showing, so the email topic no longer stays
		// selected; choosing it again reopens the dialog, and sendFeedback rejects the form until
		// a real topic is chosen.
		feedbackDialog.show();

		// set spinner displaying index 0
		if (getView() != null && getView().findViewById(ViewIds.feedback_topic_spinner) != null)
			((Spinner) getView().findViewById(ViewIds.feedback_topic_spinner)).setSelection(0);
	}

	/**
	 * set faq text
	 *
	 * @param isVisible show/clear faq text
	 */
	private void setFaqText(boolean isVisible) {
		// Looks up faq_text, the view created in onCreateView, and fills it only when it is a
		// TextView; the FAQ text is fetched from ResourceHelper each time it is shown.
		if (getView() != null && getView().findViewById(ViewIds.faq_text) != null
				&& getView().findViewById(ViewIds.faq_text) instanceof TextView) {
			TextView text = (TextView) getView().findViewById(ViewIds.faq_text);

			if (text != null)
				text.setText(isVisible ? ResourceHelper.TextResources.getAboutText(getActivity()) : "");
		}
	}

	/**
	 * toggle faq
	 */
	private void toggleFaq() {
		// The form's visibility is the only toggle state; nothing else records whether the FAQ is
		// shown.
		if (getView() == null || getView().findViewById(ViewIds.feedback_form_scroll) == null)
			return;

		addFragmentTrace("|toggleFeedbackFAQ");

		// The FAQ pane and the form share the same area below the action bar, and the form is
		// added later, so it is drawn on top; hiding it reveals the FAQ pane.
		if (getView().findViewById(ViewIds.feedback_form_scroll).getVisibility() == View.VISIBLE) {
			getView().findViewById(ViewIds.feedback_form_scroll).setVisibility(View.GONE);

			if (getView().findViewById(ViewIds.faq_toggle) != null)
				((TextView) getView().findViewById(ViewIds.faq_toggle)).setText(ResourceHelper.getSafeString(getActivity(), StringIds.feedback_show_form));

			setFaqText(true);
		} else {
			if (getView().findViewById(ViewIds.faq_toggle) != null)
				((TextView) getView().findViewById(ViewIds.faq_toggle)).setText(ResourceHelper.getSafeString(getActivity(), StringIds.feedback_show_faq));

			// The FAQ text is cleared before the form becomes visible again.
			setFaqText(false);

			getView().findViewById(ViewIds.feedback_form_scroll).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Like onStop: dismisses and drops the dialog and clears resumed, so showFeedbackDialog and the
	 * positive button stop acting.
	 */
	@Override
	public void onPause() {
		super.onPause();

		if (feedbackDialog != null) {
			if (feedbackDialog.isShowing())
				feedbackDialog.dismiss();

			// Dropping the reference makes the next showFeedbackDialog build a new dialog.
			feedbackDialog = null;
		}

		resumed = false;
	}

	/**
	 * onResume and onStart both set resumed, which showFeedbackDialog needs before it shows anything.
	 */
	@Override
	public void onResume() {
		super.onResume();

		resumed = true;
	}

	/**
	 * Either callback alone is enough to let showFeedbackDialog run again after a pause or stop.
	 */
	@Override
	public void onStart() {
		super.onStart();

		resumed = true;
	}

	@Override
	public void onStop() {
		// Runs the same cleanup as onPause; after a pause the field is already null, so here only
		// resumed is set again.
		super.onStop();

		if (feedbackDialog != null) {
			if (feedbackDialog.isShowing())
				feedbackDialog.dismiss();

			feedbackDialog = null;
		}

		resumed = false;
	}

	/**
	 * close feedback fragment
	 */
	public void close() {
		// Public entry point; it does the same as the close-button path in onClick.
		closeFeedback();
	}

	/**
	 * close feedback fragment
	 */
	protected void closeFeedback() {
		// Records a trace, hides the keyboard, then asks the host to close this fragment with the
		// same tag the dialog buttons and the root layout use.
		addFragmentTrace("|closeAppFeedback");

		hideKeyboard();

		// LoginHost can be assigned to a NavigationListener, so onDismissFragment here is the same
		// call the dialog buttons make on host.
		NavigationListener listener = host;

		if (listener != null) {
			listener.onDismissFragment("AppFeedbackFG");
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// The cast throws ClassCastException when the attaching context does not implement
		// LoginHost; every later host call relies on this assignment.
		host = (LoginHost) context;
	}

	/**
	 * create view hierarchy
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The "use_faq" argument defaults to false when there are no arguments; then the FAQ
		// toggle is invisible and has no click listener.
		boolean showFaq = getArguments() != null && getArguments().getBoolean("use_faq");

		/*
		 * conversions
		 */
		float density = AppSettings.getInstance().getDensity();

		/*
		 * dimensions
		 */
		int buffer10 = DrawableUtils.scaleDimension(10, density);

		/*
		 * keep the soft keyboard hidden
		 */
		if (getActivity() != null && getActivity().getWindow() != null) {
			// Stops the soft keyboard from opening on its own when the email field gains focus.
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}

		/*
		 * define center header
		 */
		TextView headerText = ViewFactory.createCenteredTextView(getActivity(), 0,
				DrawableUtils.getThemeColor(getActivity()), ResourceHelper.getSafeString(getActivity(), StringIds.feedback_title),
				DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
		// The header text also gets the background color directly, after the factory call that
		// builds it.
		headerText.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
		headerText.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.feedback_title_description));

		/*
		 * define faq hint
		 */
		LayoutParams faq = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		// The FAQ toggle sits centered vertically at the right edge of the header row.
		faq.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);
		faq.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, TRUE);

		TextView faqHint = new TextView(getActivity());
		faqHint.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
		faqHint.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.faq_toggle_description));
		// toggleFaq finds this view by the faq_toggle id and casts it to TextView to change its
		// label.
		faqHint.setId(ViewIds.faq_toggle);
		faqHint.setLayoutParams(faq);

		if (showFaq)
			faqHint.setOnClickListener(this);

		faqHint.setPadding(0, 0, DrawableUtils.scaleDimension(5, density), 0);
		faqHint.setText(ResourceHelper.getSafeString(getActivity(), StringIds.feedback_show_faq));
		faqHint.setTextColor(DrawableUtils.getThemeColor(getActivity()));
		faqHint.setTextSize(COMPLEX_UNIT_SP, 14);

		// INVISIBLE rather than GONE keeps the toggle's space in the header when the FAQ is off.
		if (!showFaq)
			faqHint.setVisibility(View.INVISIBLE);

		/*
		 * define header layout
		 */
		RelativeLayout headerLayout = ViewFactory.createRowLayout(getActivity(), ViewIds.header_layout,
				DrawableUtils.getColorSafe(getActivity(), ColorRes.background), ViewFactory.getViewHeight(getActivity(), ViewIds.header_bar),
				View.NO_ID);

		headerLayout.addView(headerText);
		// The close button has this fragment as its listener; onClick closes on any of the three
		// ids it checks.
		headerLayout.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.close), this));
		headerLayout.addView(faqHint);

		/*
		 * define faq view
		 */
		int buffer15 = DrawableUtils.scaleDimension(15, density);
		int buffer20 = DrawableUtils.scaleDimension(20, density);

		LayoutParams scrollLayout = new LayoutParams(MATCH_PARENT, MATCH_PARENT);

		TextView text = new TextView(getActivity());
		text.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
		text.setContentDescription("");
		// setFaqText finds this view by id; it starts empty until the FAQ is toggled on.
		text.setId(ViewIds.faq_text);
		text.setLayoutParams(scrollLayout);
		text.setPadding(buffer20, buffer15, buffer20, buffer15);
		text.setText("");
		text.setTextSize(COMPLEX_UNIT_SP, 18);

		int buffer5 = DrawableUtils.scaleDimension(5, density);

		LayoutParams scrollLayout2 = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
		scrollLayout2.topMargin = DrawableUtils.scaleDimension(1, density);
		// The FAQ pane sits below the action bar with a 1-unit scaled top margin.
		scrollLayout2.addRule(RelativeLayout.BELOW, ViewIds.action_bar);

		ScrollView faqText = new ScrollView(getActivity());
		faqText.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
		faqText.setLayoutParams(scrollLayout2);
		faqText.setPadding(buffer5, buffer5, buffer5, buffer5);
		faqText.addView(text);

		/*
		 * define scroll layout
		 */
		LayoutParams scroll = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
		// The form scroll fills the same area below the action bar as the FAQ pane, which is why
		// toggleFaq only has to hide or show the form.
		scroll.addRule(RelativeLayout.BELOW, ViewIds.action_bar); // use actionbar

		ScrollView scrollLayout3 = new ScrollView(getActivity());
		scrollLayout3.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
		// toggleFaq reads and changes the visibility of the view with this id.
		scrollLayout3.setId(ViewIds.feedback_form_scroll);
		scrollLayout3.setLayoutParams(scroll);

		/*
		 * set default control padding
		 */
		int buffer1 = DrawableUtils.scaleDimension(1, density);
		int buffer2 = DrawableUtils.scaleDimension(2, density);
		int buffer5a = DrawableUtils.scaleDimension(5, density);

		/*
		 * define email header label and control
		 */
		LayoutParams emailHeader = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		// The email label heads a chain in which each view is placed below the previous one's id:
		// email label, email input, topic label, topic layout, message label, message layout, then
		// the checkbox, its label and the send button; changing an id breaks the chain.
		emailHeader.topMargin = DrawableUtils.scaleDimension(50, density);
		emailHeader.bottomMargin = buffer10;

		TextView emailText = new TextView(getActivity());
		emailText.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
		emailText.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.feedback_email_label_description));
		emailText.setId(ViewIds.feedback_email_label);
		emailText.setLayoutParams(emailHeader);
		emailText.setPadding(buffer1, buffer5a, buffer1, buffer5a);
		emailText.setText(ResourceHelper.getSafeString(getActivity(), StringIds.feedback_email_label) + ":");
		emailText.setTextSize(COMPLEX_UNIT_SP, 16);

		LayoutParams email = new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
		email.addRule(RelativeLayout.BELOW, ViewIds.feedback_email_label);
		email.bottomMargin = buffer10;

		EditText emailEdit = new EditText(getActivity());
		// sendFeedback rejects this same literal if it is typed as the address.
		emailEdit.setHint("email@server.com");
		emailEdit.setId(ViewIds.feedback_email_input);
		emailEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		emailEdit.setLayoutParams(email);
		emailEdit.setLines(1);
		emailEdit.setMaxLines(1);
		emailEdit.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

		/*
		 * define control titles labels
		 */
		LayoutParams titleHeader = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		titleHeader.addRule(RelativeLayout.BELOW, ViewIds.feedback_email_input);
		titleHeader.bottomMargin = buffer10;

		TextView titleText = new TextView(getActivity());
		titleText.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
		titleText.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.feedback_title_description));
		titleText.setId(ViewIds.feedback_topic_label);
		titleText.setLayoutParams(titleHeader);
		titleText.setPadding(0, buffer5a, 0, buffer5a);
		titleText.setTextSize(COMPLEX_UNIT_SP, 16);
		titleText.setText(ResourceHelper.getSafeString(getActivity(), StringIds.feedback_topic_label) + ":");

		/*
		 * check email config
		 */
		boolean useDefaultEmail = ResourceHelper.getSafeString(getActivity(), StringIds.app_title).toLowerCase(Locale.US)
				.contains("caljobs")
				|| "06000000".equals(VosApi.getVosApiName(getActivity()));

		String email2 = "";

		// search for preference
		if (AppSettings.getInstance().getFeedbackEmail() != null
				&& !"".equals(AppSettings.getInstance().getFeedbackEmail().trim()))
			email2 = AppSettings.getInstance().getFeedbackEmail();
		else if (useDefaultEmail)
			email2 = ResourceHelper.getSafeString(getActivity(), StringIds.feedback_default_email);

		/*
		 * define title spinner border
		 */
		Spinner topicSpinner = new Spinner(getActivity());
		// The spinner's own background and tint use the theme color inside a wrapper of the same
		// color.
		topicSpinner.setBackgroundColor(DrawableUtils.getThemeColor(getActivity()));

		if (topicSpinner.getBackground() != null)
			DrawableUtils.tintDrawable(topicSpinner.getBackground(), DrawableUtils.getThemeColor(getActivity()), Color.TRANSPARENT);

		topicSpinner.setId(ViewIds.feedback_topic_spinner);
		topicSpinner.setLayoutParams(new LayoutParams(MATCH_PARENT, WRAP_CONTENT));
		// The topics come from the FAQ titles; onItemSelected needs this adapter type, and one of
		// its entries has to match the email-topic string for the dialog to appear.
		topicSpinner.setAdapter(new StringArrayAdapter(getActivity(), ResourceHelper.TextResources.getFaqTitles(getActivity())));
		// Every selection, including the setSelection(0) reset in showFeedbackDialog, calls
		// onItemSelected.
		topicSpinner.setOnItemSelectedListener(this);

		/*
		 * define spinner layout
		 */
		LayoutParams titleLayout = new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
		titleLayout.addRule(RelativeLayout.BELOW, ViewIds.feedback_topic_label);
		titleLayout.bottomMargin = DrawableUtils.scaleDimension(10, density);

		// The wrapper's 2-by-1 scaled padding around the spinner shows as a border in the theme
		// color.
		RelativeLayout titleLayout2 = new RelativeLayout(getActivity());
		titleLayout2.setPadding(buffer2, buffer1, buffer2, buffer1);
		titleLayout2.setId(ViewIds.feedback_topic_layout);
		titleLayout2.setBackgroundColor(DrawableUtils.getThemeColor(getActivity()));
		titleLayout2.setLayoutParams(titleLayout);
		titleLayout2.addView(topicSpinner);

		/*
		 * define feedback header label
		 */
		int buffer5b = DrawableUtils.scaleDimension(5, density);

		LayoutParams feedbackHeader = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		feedbackHeader.addRule(RelativeLayout.BELOW, ViewIds.feedback_topic_layout);
		feedbackHeader.bottomMargin = buffer10;

		TextView feedbackText = new TextView(getActivity());
		feedbackText.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
		feedbackText.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.feedback_message_hint));
		feedbackText.setHint(ResourceHelper.getSafeString(getActivity(), StringIds.feedback_message_hint));
		feedbackText.setId(ViewIds.feedback_message_label);
		feedbackText.setTextSize(COMPLEX_UNIT_SP, 16);
		feedbackText.setText(ResourceHelper.getSafeString(getActivity(), StringIds.feedback_message_label) + ":");
		feedbackText.setPadding(0, buffer5b, 0, buffer5b);
		feedbackText.setLayoutParams(feedbackHeader);

		/*
		 * define feedback input
		 */
		LayoutParams feedback = new LayoutParams(MATCH_PARENT, WRAP_CONTENT);

		EditText feedbackEdit = new EditText(getActivity());
		feedbackEdit.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.feedback_message_hint));
		feedbackEdit.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		feedbackEdit.setId(ViewIds.feedback_message_input);
		feedbackEdit.setSingleLine(false);
		// The message box is five lines tall and opens with text at the top, set by the gravity
		// below.
		feedbackEdit.setLines(5);
		feedbackEdit.setMaxEms(25);
		feedbackEdit.setGravity(Gravity.TOP);
		feedbackEdit.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));

		feedbackEdit.setLayoutParams(feedback);

		/*
		 * define feedback border layout
		 */
		int buffer = DrawableUtils.scaleDimension(2, density);

		// A vertical LinearLayout with the theme color and 2-unit scaled padding frames the
		// message input as a border.
		LinearLayout feedbackLayout = new LinearLayout(getActivity());
		feedbackLayout.setId(ViewIds.feedback_message_layout);
		feedbackLayout.setOrientation(LinearLayout.VERTICAL);
		feedbackLayout.setBackgroundColor(DrawableUtils.getThemeColor(getActivity()));
		feedbackLayout.setPadding(buffer, buffer, buffer, buffer);

		LayoutParams feedbackParams = new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
		feedbackParams.bottomMargin = buffer10;
		// The frame sits below the message label, and the checkbox, its label and the send button
		// are all placed below this frame.
		feedbackParams.addRule(RelativeLayout.BELOW, ViewIds.feedback_message_label);

		feedbackLayout.setLayoutParams(feedbackParams);

		feedbackLayout.addView(feedbackEdit);

		/*
		 * define device info checkbox
		 */
		CheckBox deviceInfo = new CheckBox(getActivity());
		deviceInfo.setId(ViewIds.feedback_device_info_checkbox);

		LayoutParams checkboxLayout = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		// The checkbox starts at the frame's left edge; the label below is placed right of it and
		// aligned to its top and bottom, so both share one row.
		checkboxLayout.addRule(RelativeLayout.BELOW, ViewIds.feedback_message_layout);
		checkboxLayout.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.feedback_message_layout);
		deviceInfo.setLayoutParams(checkboxLayout);
		deviceInfo.setGravity(Gravity.CENTER_VERTICAL);
		deviceInfo.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.feedback_device_info));

		/*
		 * define debug header label
		 */
		int buffer5d = DrawableUtils.scaleDimension(5, density);

		LayoutParams debugHeader = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		debugHeader.addRule(RelativeLayout.BELOW, ViewIds.feedback_message_layout);
		debugHeader.addRule(RelativeLayout.RIGHT_OF, ViewIds.feedback_device_info_checkbox);
		debugHeader.addRule(RelativeLayout.ALIGN_TOP, ViewIds.feedback_device_info_checkbox);
		// With top and bottom tied to the checkbox and centered gravity, the label's text lines up
		// vertically with the box.
		debugHeader.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.feedback_device_info_checkbox);

		TextView debugText = new TextView(getActivity());
		debugText.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
		debugText.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.feedback_device_info));
		debugText.setPadding(0, buffer5d, 0, buffer5d);
		debugText.setId(ViewIds.feedback_device_info_label);
		debugText.setText(ResourceHelper.getSafeString(getActivity(), StringIds.feedback_device_info));
		debugText.setTextSize(COMPLEX_UNIT_SP, 16);
		debugText.setGravity(Gravity.CENTER_VERTICAL);
		debugText.setLayoutParams(debugHeader);

		/*
		 * submit button
		 */
		int buffer5f = DrawableUtils.scaleDimension(5, density);
		int buffer10b = DrawableUtils.scaleDimension(10, density);

		Button submit = new Button(getActivity());
		submit.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.feedback_send_description));
		submit.setId(ViewIds.feedback_send_button);
		submit.setPadding(buffer10b, buffer5f, buffer10b, buffer5f);
		submit.setText(ResourceHelper.getSafeString(getActivity(), StringIds.feedback_send));
		submit.setBackgroundColor(DrawableUtils.getThemeColor(getActivity()));
		submit.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
		submit.setTextSize(COMPLEX_UNIT_SP, 16);

		LayoutParams submitParams = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		// The send button sits on the same row as the checkbox, aligned to the frame's right and
		// end edges.
		submitParams.addRule(RelativeLayout.BELOW, ViewIds.feedback_message_layout);
		submitParams.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.feedback_message_layout);
		submitParams.addRule(RelativeLayout.ALIGN_END, ViewIds.feedback_message_layout);
		submit.setLayoutParams(submitParams);

		// A tap here reaches onClick, which runs sendFeedback for the feedback_send_button id.
		submit.setOnClickListener(this);

		/*
		 * create form layout
		 */
		int buffer10a = DrawableUtils.scaleDimension(10, density);
		int buffer5e = DrawableUtils.scaleDimension(5, density);
		RelativeLayout faqForm = ViewFactory.createPaddedLayout(getActivity(), ViewIds.feedback_form_layout, DrawableUtils.getColorSafe(getActivity(), ColorRes.background),
				new LayoutParams(MATCH_PARENT, MATCH_PARENT));
		// The form's padding is set again after the factory call, at 10 by 5 scaled units.
		faqForm.setPadding(buffer10a, buffer5e, buffer10a, buffer5e);

		faqForm.addView(emailText);
		faqForm.addView(emailEdit);
		faqForm.addView(titleText);
		faqForm.addView(titleLayout2);
		faqForm.addView(feedbackText);
		faqForm.addView(feedbackLayout);
		faqForm.addView(deviceInfo);
		faqForm.addView(debugText);
		faqForm.addView(submit);

		scrollLayout3.addView(faqForm);

		/*
		 * define main layout
		 */
		RelativeLayout parent = ViewFactory.createColoredLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.background),
				this, "AppFeedbackFG");

		/*
		 * define action bar
		 */
		RelativeLayout actionBar = ViewFactory.createSectionLayout(getActivity(), ViewIds.action_bar, ViewIds.header_layout,
				DrawableUtils.getColorSafe(getActivity(), ColorRes.divider), buffer2, MATCH_PARENT, null, false);

		/*
		 * add layouts
		 */
		parent.addView(headerLayout);
		// The action bar is added after the header, and the FAQ pane before the form scroll, so
		// the form is drawn over the FAQ pane.
		parent.addView(actionBar);
		parent.addView(faqText);
		parent.addView(scrollLayout3);

		return parent;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		// A null view cannot match any id, so it is ignored.
		if (view == null)
			return;

		// Any of these three ids closes the screen; which of them the header's close button
		// carries is decided in ViewFactory.
		if (view.getId() == ViewIds.close_text || view.getId() == ViewIds.relLabeledButton
				|| view.getId() == ViewIds.back_button) {
			closeFeedback();
		} else if (view.getId() == ViewIds.faq_toggle) {
			toggleFaq();
		} else if (view.getId() == ViewIds.feedback_send_button) {
			sendFeedback();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(
	 * android.widget.AdapterView)
	 */
	@Override
	public void onNothingSelected(AdapterView<?> view) {
		// DO NOTHING
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android
	 * .widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Only selections from a StringArrayAdapter are handled, which is the adapter onCreateView
		// installs.
		if (parent == null || parent.getAdapter() == null || !(parent.getAdapter() instanceof StringArrayAdapter))
			return;

		StringArrayAdapter adapter = (StringArrayAdapter) parent.getAdapter();

		// A missing item or one that is not a String ends the handling without showing the dialog.
		if (adapter.getItem(position) == null || !(adapter.getItem(position) instanceof String))
			return;
		else {
			String title = (String) adapter.getItem(position);

			// Matching ignores case: if the item at position 3 equals the email-topic string,
			// selecting it opens the dialog, while the reset to position 0 that follows opens
			// nothing unless item 0 is that same string.
			if (title == null || "".equals(title.trim()) || !title.equalsIgnoreCase(ResourceHelper.getSafeString(getActivity(), StringIds.feedback_email_topic)))
				return;

			// show feedback dialog
			showFeedbackDialog();
		}
	}
}
