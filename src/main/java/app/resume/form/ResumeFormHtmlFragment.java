/*
 * Edits one text section of the resume summary held by SessionManager, with a live HTML preview.
 * onCreateView reads the section mode, header height and job duties from the arguments, then
 * builds a header, a text area and a WebView. onActivityCreated loads the first preview, and
 * populateForm copies the session's stored text into fieldValues and the text area. Each edit is
 * loaded into the WebView as HTML. Undo reloads the fieldValues copy. Back, from the arrow or the
 * hardware key, compares the text with that copy, may offer discard, save or save-and-mark, writes
 * changes to the summary, and dismisses this fragment and ResumeNodesEditFG.
 */
package app.resume.form;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.ui.dialog.MessageBuilder;
import app.core.ext.DrawableUtils;
import app.ui.layout.LayoutFactory2;
import app.ui.layout.ScanViews;
import app.ui.layout.ViewFactory;
import app.session.SessionManager;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.response.data.FieldValueSource;

/**
 * Serves as its own click listener for the back arrow and undo button. fieldValues, callback,
 * sendValue, getFieldValue, initState and hideKeyboard are inherited, not declared here.
 */
public class ResumeFormHtmlFragment extends FormSectionFragment implements View.OnClickListener {

	// job duties passed in through the fragment arguments
    private String jobDuties = null;
	
    /**
     * Picks the summary field being edited: 1 section text, 2 notes, 7 contact, 8 address, 9
     * description, 19 job duties. Any other value stores no baseline, and validateEntry accepts it
     * without writing anything. Defaults to 1 and is replaced from the "resumeSectionMode"
     * argument in onCreateView.
     */
    private int sectionMode = 1;

    /**
     * Holds at most one dialog. dismissDialog closes it and clears the reference before a new
     * dialog is shown and on stop.
     */
    private AlertDialog alertDialog = null;
	
	/**
	 * Builds the editing block. A container placed by marginArgs holds the input area, then a
	 * divider, then a bold preview label whose BELOW rule names the divider's id. The session
	 * value for sectionNumber is passed to the input as its hint.
	 */
	private RelativeLayout createSectionLayout(int sectionNumber, int[] marginArgs) {
        int layoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight);
        params.addRule(RelativeLayout.BELOW, ViewIds.textAreaDivider);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        AppSettings appSettings = AppSettings.getInstance();
        // Both vertical margins are 2 scaled by the screen density from AppSettings.
        params.topMargin = DrawableUtils.scaleDimension(2, appSettings.getDensity());
        float density = appSettings.getDensity();
        params.bottomMargin = DrawableUtils.scaleDimension(2, density);
        TextView sectionTextView = new TextView(getActivity());
        int bgColor = DrawableUtils.getColorSafe(getActivity(), ColorRes.background);
        sectionTextView.setBackgroundColor(bgColor);
        sectionTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        sectionTextView.setId(ViewIds.previewLabel);
        sectionTextView.setLayoutParams(params);
        sectionTextView.setText(ResourceHelper.getSafeString(getActivity(), StringIds.previewLabel));
        sectionTextView.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.foreground));
        sectionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        sectionTextView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        RelativeLayout parentLayout = LayoutFactory2.createContainer(getActivity(),
                LayoutFactory2.buildMarginParams(marginArgs, layoutHeight, ViewGroup.LayoutParams.MATCH_PARENT));
        int colorInt = DrawableUtils.getColorSafe(getActivity(), ColorRes.foreground);
        parentLayout.setBackgroundColor(colorInt);
        String sessionValue = ScanViews.getSessionValue(getActivity(), sectionNumber);

        int inputId = ViewIds.textArea;
        int dividerId = ViewIds.textAreaDivider;
        int color = DrawableUtils.getColorSafe(getActivity(), ColorRes.foreground);
		// The pair {0, 1} adds no BELOW rule and centres the input, so it sits at the top of the
		// container. Its container takes the textArea id, which is also handed to the divider's
		// factory call.
		parentLayout.addView(createInputLayout(inputId, new int[] { 0, 1 }, sessionValue));
        parentLayout.addView(ViewFactory.createSectionLayout(getActivity(), dividerId, inputId, color, 2, ViewGroup.LayoutParams.MATCH_PARENT, new int[]{0, 1, 0, 1}, false));
		parentLayout.addView(sectionTextView);

		return parentLayout;
	}

    /**
     * Wraps a five-line EditText in a container with 20 padding. A stateViewId of 0 leaves the
     * container without an id. A non-zero adjacentViewIds[0] places it below that view, and
     * adjacentViewIds[1] equal to 1 centres it horizontally. The id goes on the container, not on
     * the EditText.
     */
    private RelativeLayout createInputLayout(int stateViewId, int[] adjacentViewIds, String hintText) {
		RelativeLayout container = new RelativeLayout(getActivity());
		container.setBackgroundColor(-1447447);
		if (stateViewId != 0) {
			container.setId(stateViewId);
        }
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if ((adjacentViewIds != null) && (adjacentViewIds.length > 0)) {
            if (adjacentViewIds[0] != 0)
            {
                int below = RelativeLayout.BELOW;
                layoutParams.addRule(below, adjacentViewIds[0]);
            }
            if ((adjacentViewIds.length >= 2) && (adjacentViewIds[1] == 1))
			{
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			}
		}
		container.setLayoutParams(layoutParams);
		AppSettings appSettings = AppSettings.getInstance();
		float density = appSettings.getDensity();
		DrawableUtils.setPaddingDp(container, 20, density);

		// The EditText gets a margin of 10, scaled by density, on all four sides inside the padded
		// container.
		RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputParams.topMargin = DrawableUtils.scaleDimension(10, density);
        inputParams.bottomMargin = DrawableUtils.scaleDimension(10, density);
        inputParams.rightMargin = DrawableUtils.scaleDimension(10, density);
        inputParams.leftMargin = DrawableUtils.scaleDimension(10, density);

		final EditText editText = new EditText(getActivity());
        int whiteSmoke = DrawableUtils.getColorSafe(getActivity(), ColorRes.background);
        editText.setBackgroundColor(whiteSmoke);
		// A null hint becomes empty, so setHint is never given null.
		if (hintText == null)
		{
			hintText = "";
		}
		editText.setHint(hintText);
		editText.setLayoutParams(inputParams);
		editText.setLines(5);
        int color = DrawableUtils.getColorSafe(getActivity(), ColorRes.foreground);
        editText.setTextColor(color);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		// Every edit refreshes the preview. afterTextChanged passes the full text, or empty text
		// for a null Editable, to updateBrowser, which loads it into the WebView as HTML.
		editText.addTextChangedListener(new TextWatcher() {
			@Override
            public void afterTextChanged(Editable editable) {
                String text;
                if (editable != null) {
                    text = editable.toString();
                } else
				{
					text = "";
				}
				updateBrowser(text);
			}

			@Override
            public void beforeTextChanged(CharSequence cs, int sta, int coun, int af) {
            }

			@Override
            public void onTextChanged(CharSequence cs, int sta, int befor, int cou) {
            }
		});

		container.addView(editText);

		return container;
	}

	/**
	 * Does nothing when no dialog is held. Otherwise it dismisses the dialog if it is still
	 * showing and always drops the reference.
	 */
	private void dismissDialog() {
		if (alertDialog != null) {
			if (alertDialog.isShowing()) {
				alertDialog.dismiss();
            }
			alertDialog = null;
		}
	}

	/**
	 * wrap selects whether the stored text is wrapped before being shown.
	 */
	private void loadSectionText(boolean wrap) {
		// Restores the text area from the copy populateForm stored in fieldValues. Modes 1, 2, 7,
		// 8 and 9 read slot sectionMode. A String there is sent as is or wrapped; a null or
		// non-String value falls through to the empty send at the end. Missing or too short
		// fieldValues return without touching the text area.
		if (sectionMode == 1 || sectionMode == 2 || sectionMode == 7 ||
				sectionMode == 8 || sectionMode == 9) {
            if (fieldValues == null || fieldValues.length <= 0 || sectionMode >= fieldValues.length) {
				return;
			}
			if (fieldValues[sectionMode] != null && fieldValues[sectionMode] instanceof String) {
				if (wrap) {
                    sendValue(ViewIds.textArea, new FieldValueSource(null).wrapText((String) fieldValues[sectionMode]));
					return;
				} else {
                    sendValue(ViewIds.textArea, (String) fieldValues[sectionMode]);
					return;
				}
			}
		} else if (sectionMode == 19) {
            // Job duties sit in slot 12, so at least 13 entries are needed. Unlike the other
            // modes, this text is never wrapped.
            if (fieldValues == null || fieldValues.length < 13) {
				return;
			}
			if (fieldValues[12] != null && fieldValues[12] instanceof String) {
				sendValue(ViewIds.textArea, (String) fieldValues[12]);
				return;
			}
		} else {
			// Other modes leave the text area as it is.
			return;
		}
		sendValue(ViewIds.textArea, "");
	}
	
	/**
	 * Decides whether back should prompt. With fewer than 13 field values, or null text, it
	 * reports no change and back closes without a prompt.
	 */
	private boolean isTextChanged() {
		boolean textChanged = false;
		
		String textVal = getFieldValue(ViewIds.textArea);
		
		// Uses case-sensitive equals, as validateTextArea does, so a case-only edit raises the
		// save prompt and is stored. A null stored value counts as empty text, so typed text
		// raises the prompt; null text counts as unchanged.
		if (fieldValues != null && fieldValues.length >= 13 && textVal != null &&
				!(fieldValues[sectionMode] != null ? fieldValues[sectionMode] : "").equals(textVal))
		{
			textChanged = true;
		}
		
		return textChanged;
	}
	
	/**
	 * Finishes a save. For modes other than 19 and 7 it sends fixed marker strings to the
	 * callback, not the text. For modes 1, 2, 8 and 9, validateTextArea has already written any
	 * changed text to the summary, and mode 19 sent its text through sendFormValue. It closes the
	 * fragments in every mode.
	 */
	private void notifyFormUpdate() 
	{
		if (sectionMode != 19 && sectionMode != 7) {
            DebugLog.getInstance().logIfResumeModule("RFHFG", "htmlFormCallback --- not job duties");
			if (callback != null) {
				callback.onUpdateSessionData(sectionMode, "<form_update>", "<form data>");
            }
		}

		closeFragments();
	}

	/**
	 * Copies the summary field for sectionMode into fieldValues, which becomes the baseline for
	 * change checks and undo, then fills the text area. It returns early when there is no summary
	 * or fieldValues cannot hold slot sectionMode. The text is wrapped only while the session is
	 * active.
	 */
	private void populateForm() 
	{
		DebugLog.getInstance().logIfResumeModule("RFHFG", "populateForm --- BEG --- rsm:" + sectionMode);

		if (SessionManager.getInstance().getSummary() == null) {
            return;
        }

		String sText = null;
		
		if (sectionMode == 1)
		{	
			if (fieldValues == null || sectionMode >= fieldValues.length)
			{
                return;
            }
			
			if (SessionManager.getInstance().getSummary() != null)
			{
				sText = SessionManager.getInstance().getSummary().getSectionText();
            }
			
			fieldValues[sectionMode] = sText;
		} 
		else if (sectionMode == 2)
		{	
			if (fieldValues == null || sectionMode >= fieldValues.length)
			{
                return;
            }
			
			if (SessionManager.getInstance().getSummary() != null) 
			{
				sText = SessionManager.getInstance().getSummary().getNotes();
            }
			
			fieldValues[sectionMode] = sText;
		} 
		else if (sectionMode == 7)
		{	
			if (fieldValues == null || sectionMode >= fieldValues.length)
			{
                return;
            }
			
			if (SessionManager.getInstance().getSummary() != null)
			{
				sText = SessionManager.getInstance().getSummary().getContact();
            }
			
			fieldValues[sectionMode] = sText;
		} 
		else if (sectionMode == 8)
		{	
			if (fieldValues == null || sectionMode >= fieldValues.length)
			{
                return;
            }
			
			if (SessionManager.getInstance().getSummary() != null) 
			{
				sText = SessionManager.getInstance().getSummary().getAddress();
            }
			
			fieldValues[sectionMode] = sText;
		} 
		else if (sectionMode == 9) 
		{	
			if (fieldValues == null || sectionMode >= fieldValues.length)
			{
                return;
            }
			
			if (SessionManager.getInstance().getSummary() != null)
			{
				sText = SessionManager.getInstance().getSummary().getDescription();
            }
			
			fieldValues[sectionMode] = sText;
		} 
		else if (sectionMode == 19) 
		{	
			// jobDuties comes from the "job_duties" argument, and a null value becomes empty.
			sText = "" + (jobDuties != null ? jobDuties : "");
			
			// job duties are kept in slot 12 of the field values
			if (fieldValues != null && fieldValues.length >= 13) 
			{
				fieldValues[12] = sText;
            }
		} 
		else
		{
			// Unknown modes store no baseline. The text area is filled, unwrapped, from the
			// summary's lookup for that mode.
			populateTextArea(sectionMode, "", false);
			return;
        }
		
		populateTextArea(sectionMode, sText, SessionManager.getInstance().isActive());
	}
	
	/**
	 * Sends sP to the text area, wrapped when bWrap is true. A null or blank sP is replaced by a
	 * lookup for cd: through FieldValueSource when wrapping, straight from the summary otherwise,
	 * or empty when there is no summary. A looked-up value is not passed through wrapText. For
	 * example, sP "   " with bWrap false sends summary.lookupValue(cd).
	 */
	private void populateTextArea(int cd, String sP, boolean bWrap)
	{
		DebugLog.getInstance().logIfResumeModule("RFHFG", "populateTextArea --- CD:" +
				cd + ", sP:" + (sP != null ? sP : "") + ",bWrap:" + bWrap);
		
		String s = sP;
		
		if (sP == null || "".equals(sP.trim())) 
		{
			if (bWrap) 
			{
				s = new FieldValueSource(null).lookupValue(SessionManager.getInstance().getSummary(), cd);
			} 
			else
			{
				if (SessionManager.getInstance().getSummary() != null)
				{	
					s = SessionManager.getInstance().getSummary().lookupValue(cd);
				}
				else
				{
					s = "";
				}
			}
			
			DebugLog.getInstance().logIfResumeModule("RFHFG", "populateTextArea --- s:" + (s != null ? s : ""));
			
			sendValue(ViewIds.textArea, s);
		} 
		else
		{
			if (bWrap) 
			{
				s = new FieldValueSource(null).wrapText(s);
            }
			
			DebugLog.getInstance().logIfResumeModule("RFHFG", "populateTextArea --- s:" + (s != null ? s : ""));
			
			sendValue(ViewIds.textArea, s);
		}
		
		// Focus goes to the view with the textArea id, which is the input's container, only once
		// the fragment's view exists.
		if (getView() != null)
		{
			if (getView().findViewById(ViewIds.textArea) != null) 
			{
				getView().findViewById(ViewIds.textArea).requestFocus();
            }
		}
	}

	private void handleBack()
	{	
		// Contact and job duties never prompt: they go through validateEntry with action 0 and
		// then close.
		if (sectionMode == 19 || 
				sectionMode == 7)
		{
			if (!validateEntry(0)) 
			{
                return;
            }
			
            notifyFormUpdate();
			return;
		}
		
		// Other modes prompt only when the text differs from the baseline. Unchanged text closes
		// at once.
		boolean textChanged = isTextChanged();
		
		if (textChanged)
		{	
			dismissDialog();
			
			// Discard closes without writing. Save calls validateEntry with action 0.
			// Save-and-mark passes action 1, which also sets the field's flag in validateTextArea.
			AlertDialog.Builder builder = new MessageBuilder(getActivity(), 60);
			
			builder.setPositiveButton(ResourceHelper.getSafeString(getActivity(),
					StringIds.discard), new DialogInterface.OnClickListener()
			{
				@Override
                public void onClick(DialogInterface dialog, int which)
				{
					closeFragments();
					dialog.dismiss();
				}
			});
			
			builder.setNegativeButton(ResourceHelper.getSafeString(getActivity(),
					StringIds.save), new DialogInterface.OnClickListener()
			{
				@Override
                public void onClick(DialogInterface dialog, int which)
				{
                    // A false result would leave the dialog open and skip notifyFormUpdate.
                    if (!validateEntry(0))
					{	
						return;
					}
					
					dialog.dismiss();
					
					notifyFormUpdate();
				}
			});
			
			builder.setNeutralButton(ResourceHelper.getSafeString(getActivity(),
					StringIds.saveAndMark), new DialogInterface.OnClickListener()
			{
				@Override
                public void onClick(DialogInterface dialog, int which)
				{
                    if (!validateEntry(1))
					{	
						return;
					}
					
					dialog.dismiss();
					
					notifyFormUpdate();
				}
			});
			
			// No dialog is shown while the activity is finishing. alertDialog then stays null
			// after the earlier dismissDialog.
			if (getActivity() != null && !getActivity().isFinishing())
			{
				alertDialog = builder.show();
			}
		} 
		else
		{
			closeFragments();
		}
	}

	/**
	 * Asks before undoing. Confirming reloads the text area from the fieldValues baseline through
	 * loadSectionText, wrapping while the session is active, so edits since populateForm are
	 * dropped. The confirm button reuses the undo title string as its label.
	 */
	private void confirmUndo()
	{	
		dismissDialog();
		
		int res = StringIds.undoTitle;
		
		AlertDialog.Builder builder = new MessageBuilder(getActivity(), -1, 
				ResourceHelper.getSafeString(getActivity(), res),
                ResourceHelper.getSafeString(getActivity(), StringIds.undoMessage), false);
		
		builder.setPositiveButton(ResourceHelper.getSafeString(getActivity(), res),
                (dialog, which) -> {
                    loadSectionText(SessionManager.getInstance().isActive());
                    dialog.dismiss();
                });
		
		builder.setNegativeButton(ResourceHelper.getSafeString(getActivity(), StringIds.cancel),
                (dialog, which) -> dialog.dismiss());
		
		if (getActivity() != null && !getActivity().isFinishing())
		{
			alertDialog = builder.show();
		}
	}
	
	/**
	 * Update html content for browser.
	 * 
	 * @param s
	 *            String
	 */
	private void updateBrowser(String s)
	{
		DebugLog.getInstance().logIfResumeModule("RFHFG", "updateBrowser --- START s:" + (s != null ? s : ""));
		
		// The base URL points at the app assets only while general debugging is on; otherwise it
		// stays null.
		String baseUrl = null;
		
		// Does nothing when the view or the WebView is absent. The text is trimmed, and null loads
		// as an empty page.
		if (getView() != null) 
		{
			if (getView().findViewById(ViewIds.previewWebView) != null) 
			{
				DebugLog.getInstance().logIfResumeModule("RFHFG", "updateBrowser --- tg fnd");

				if (DebugLog.getInstance().getGeneralDebug())
				{
					baseUrl = "file:///android_asset/";
				}

                ((WebView) getView().findViewById(ViewIds.previewWebView)).
                        loadDataWithBaseURL(baseUrl, (s != null ? s.trim() : ""), "text/html", "UTF-8", null);
			}
		}
	}
	
	/**
	 * Used by mode 19. It passes the text area value, or empty for null, as both value arguments
	 * of onUpdateSessionData. Nothing is sent without a callback.
	 */
	private void sendFormValue()
	{	
		String textVal = getFieldValue(ViewIds.textArea);
		
		if (callback != null)
			callback.onUpdateSessionData(sectionMode, (textVal != null ? textVal : ""), (textVal == null ? "" : textVal));
	}
	
	/**
	 * Routes the save by mode. The five summary modes write through validateTextArea, mode 19
	 * sends its text to the callback, and other modes write nothing. Every branch returns true. An
	 * action of 1 comes only from the save-and-mark button.
	 */
	private boolean validateEntry(int action) {
		DebugLog.getInstance().logIfResumeModule("RFHFG", "ve --- cd:" +
				sectionMode);
		
        boolean result;
		
		if (sectionMode == 1 || 
				sectionMode == 2 ||
				sectionMode == 7 ||
				sectionMode == 8 ||
				sectionMode == 9)
		{	
			result = validateTextArea(sectionMode, action);
		} 
		else if (sectionMode == 19)
		{	
			sendFormValue();
			
			result = true;
		}  
		else 
		{
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Writes the text to the summary field for cd when it differs from the fieldValues baseline,
	 * and returns true in every case. Without a summary it returns before comparing. Without a
	 * baseline slot for cd, nothing counts as changed.
	 */
	private boolean validateTextArea(int cd, int action) 
	{
		String textVal = getFieldValue(ViewIds.textArea);
		
		DebugLog.getInstance().logIfResumeModule("RFHFG", "validateTextArea --- START --- md:" +
				cd + ", dt:" + (textVal != null ? textVal : ""));
		
		boolean isChanged = false;
		
		if (SessionManager.getInstance().getSummary() == null) 
		{
			return true;
        }
		
		if (fieldValues != null && fieldValues.length > cd)
		{	
			DebugLog.getInstance().logIfResumeModule("RFHFG", "validateTextArea --- data:" +
					(fieldValues[cd] != null ? fieldValues[cd].toString() : ""));

            // Changed means null versus non-null either way, or two strings differing, letter case
            // included. A non-String stored value with non-null text is never a change.
            if ((fieldValues[cd] == null && textVal != null) ||
                    (fieldValues[cd] != null && textVal == null) ||
                    (fieldValues[cd] != null && textVal != null &&
                            (fieldValues[cd] instanceof String) &&
                            (!((String) fieldValues[cd]).equals(textVal)))) {
                isChanged = true;
            }
		}
		
		if (isChanged)
		{
			DebugLog.getInstance().logIfResumeModule("RFHFG", "validateTextArea --- isChanged");
			
			// A change sets the pending flag when the summary already counts changes, and the
			// completed flag otherwise. For example, a change count of 0 gives pending false and
			// completed true.
			if (SessionManager.getInstance().getSummary().getChangeCount() > 0) 
			{	
				SessionManager.getInstance().getSummary().setPendingFlag(true);
				SessionManager.getInstance().getSummary().setCompletedFlag(false);
			} 
			else 
			{
				SessionManager.getInstance().getSummary().setPendingFlag(false);
				SessionManager.getInstance().getSummary().setCompletedFlag(true);
			}
			
			// Null text is stored as empty. Action 1 also sets the field's flag for section text,
			// notes, address and description; contact has no flag set here.
			if (cd == 1)
			{
				SessionManager.getInstance().getSummary().setSectionText(textVal != null ? textVal : "");

                if (action == 1) {
					SessionManager.getInstance().getSummary().setSectionTextFlag(true);
                }
			} 
			else if (cd == 2) 
			{	
				SessionManager.getInstance().getSummary().setNotes(textVal != null ? textVal : "");

                if (action == 1) {
					SessionManager.getInstance().getSummary().setNotesFlag(true);
                }
			}
			else if (cd == 7) 
			{
				SessionManager.getInstance().getSummary().setContact(textVal != null ? textVal : "");
			} 
			else if (cd == 8) 
			{
				SessionManager.getInstance().getSummary().setAddress(textVal != null ? textVal : "");

                if (action == 1) {
					SessionManager.getInstance().getSummary().setAddressFlag(true);
                }
			} 
			else if (cd == 9)
			{
				SessionManager.getInstance().getSummary().setDescription(textVal != null ? textVal : "");

                if (action == 1) {
					SessionManager.getInstance().getSummary().setDescriptionFlag(true);
                }
			}
		}
		
		return true;
	}

	@Override
    public void onPause()
	{
        // The dialog is dismissed here only when the activity is finishing; otherwise it stays
        // until onStop.
        if (getActivity() != null && getActivity().isFinishing()) {
			dismissDialog();
        }

		super.onPause();
	}

	@Override
	public void onHardwareBackPressed() {
        // The superclass handles the key first, then the same back flow as the arrow runs.
        super.onHardwareBackPressed();

        handleBack();
    }

	@Override
    public void onStop()
	{
		// Every stop dismisses the dialog, so it does not outlive the visible fragment.
		dismissDialog();

		super.onStop();
	}

	@Override
	public void onActivityCreated(Bundle b) {
        // Loads the first preview and then the form, using the view built in onCreateView. The
        // preview comes from the "preview_html" argument. A placeholder paragraph is used when
        // that argument is absent, null or blank; for example, "  <p>x</p> " loads as "<p>x</p>".
        super.onActivityCreated(b);

		DebugLog.getInstance().logIfResumeModule("RFHFG", "onStart --- BEG");
		String baseUrl = null;
		
		if (getView() != null)
		{	
			if (getView().findViewById(ViewIds.previewWebView) != null)
			{	
				DebugLog.getInstance().logIfResumeModule("RFHFG", "onStart -- has mark");

                String sDefaultHtml = "<!DOCTYPE HTML><html><body style=\"color:green;\"><p style=\"color:white;\">" +
                        ResourceHelper.getSafeString(getActivity(), StringIds.previewPlaceholder) +
                        "</p></body></html>";
				
                String sHtml = sDefaultHtml;
				if (getArguments() != null)
				{
                    sHtml = getArguments().getString("preview_html", sDefaultHtml);
                }

                if (DebugLog.getInstance().getGeneralDebug())
				{
					baseUrl = "file:///android_asset/";
                }
				((WebView) getView().findViewById(ViewIds.previewWebView)).
                        loadDataWithBaseURL(baseUrl, (sHtml != null && !"".equals(sHtml.trim()) ?
                                sHtml.trim() : sDefaultHtml), "text/html", "UTF-8", null);
			}
		}
		
		DebugLog.getInstance().logIfResumeModule("RFHFG", "onStart --- pf");
		
		// Fills the baseline and the text area only after the preview has been loaded.
		populateForm();
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vgContainer, Bundle b)
	{
		// Missing arguments give a header height of 0, mode 1 and empty job duties.
		int headHeight = 0;
		if (getArguments() != null)
		{
			headHeight = getArguments().getInt("header_height", 0);
		}
		
		sectionMode = 1;
		if (getArguments() != null)
		{
			sectionMode = getArguments().getInt("resumeSectionMode", 1);
		}
		
		jobDuties = "";
		if (getArguments() != null)
		{
			jobDuties = getArguments().getString("job_duties", "");
		}
        // initState runs after sectionMode is read, since it takes that value.
        initState(sectionMode);

        String sTitle = ScanViews.getSessionValue(getActivity(), sectionMode);
        TextView titleTextView = ViewFactory.createCenteredTextView(getActivity(), 0,
                DrawableUtils.getThemeColor(getActivity()), sTitle,
                DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
        titleTextView.setMaxLines(1);
        TextView closeButtonTextView = ViewFactory.createArrowTextButton(getActivity());
        closeButtonTextView.setId(ViewIds.backArrow);
		// The close arrow is shown and wired only for the known modes. For others it is INVISIBLE,
		// which keeps its space in the header.
		if (sectionMode == 1 || 
				sectionMode == 2 || 
				sectionMode == 7 ||
				sectionMode == 8 || 
				sectionMode == 9 || 
				sectionMode == 19) 
		{
			closeButtonTextView.setOnClickListener(this);
			closeButtonTextView.setVisibility(View.VISIBLE);
		} 
		else
		{
			closeButtonTextView.setVisibility(View.INVISIBLE);
        }
		RelativeLayout layoutHeaderLayout =
                ViewFactory.createRowLayout(getActivity(), ViewIds.header,
                        DrawableUtils.getColorSafe(getActivity(), ColorRes.background), headHeight, View.NO_ID);
		layoutHeaderLayout.addView(titleTextView);
        RelativeLayout undoButtonLayout = ViewFactory.createAccessibleButton(getActivity(),
                ResourceHelper.getSafeString(getActivity(),
                        StringIds.undoButtonLabel), this);
        // the built button carries the back buttons' id: undo keeps its own
        undoButtonLayout.setId(ViewIds.undoButton);
		layoutHeaderLayout.addView(undoButtonLayout);
		layoutHeaderLayout.addView(closeButtonTextView);
		// The margin arguments begin with headerDivider, the id of the divider line added below
		// the header.
		RelativeLayout layoutSection = createSectionLayout(sectionMode, new int[]{ViewIds.headerDivider, 0, 0, 1});
		WebView webView = new WebView(getActivity());
		webView.setId(ViewIds.previewWebView);
		RelativeLayout.LayoutParams webViewLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The WebView fills the space below the webViewAnchor view.
		webViewLayoutParams.addRule(RelativeLayout.BELOW, ViewIds.webViewAnchor);
		webView.setLayoutParams(webViewLayoutParams);
		WebSettings webSettings = webView.getSettings();
		// Pinch zoom works without the on-screen zoom buttons.
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		// The client only logs page events before deferring to the base WebViewClient.
		webView.setWebViewClient(new WebViewClient()
		{	
			@Override
			public void onLoadResource(WebView view, String url)
			{
				DebugLog.getInstance().logIfResumeModule("RFHFG", "onLoadResource --- BEG");
				super.onLoadResource(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) 
			{
				DebugLog.getInstance().logIfResumeModule("RFHFG", "onPageFinished --- BEG");
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) 
			{
				DebugLog.getInstance().logIfResumeModule("RFHFG", "onPageStarted --- BEG");
				super.onPageStarted(view, url, favicon);
			}
		});

		// Uses the same "ResumeFormHtmlFG" string that closeFragments passes to onDismissFragment.
		RelativeLayout layoutParent = ViewFactory.createColoredLayout(getActivity(),
                DrawableUtils.getColorSafe(getActivity(), ColorRes.background),
                this, "ResumeFormHtmlFG");
		// Children are added in order: header, header divider, editing block, then WebView.
		layoutParent.addView(layoutHeaderLayout);
        View v = ViewFactory.createDividerLine(getActivity(), ViewIds.headerDivider, ViewIds.header);
        layoutParent.addView(v);
		layoutParent.addView(layoutSection);
		layoutParent.addView(webView);

		return layoutParent;
	}

	@Override
    public void onClick(View v)
	{
		// Null views and ids other than the back and undo ids are ignored.
		if (v == null)
		{
			return;
		}
		
		// The back button, arrow and layout all add a trace entry and run handleBack.
		if (v.getId() == ViewIds.backButton || 
				v.getId() == ViewIds.backArrow || 
				v.getId() == ViewIds.backLayout)
		{	
			addFragmentTrace("|backFromResumeTextEntry");

            handleBack();
			return;
		}
		
		if (v.getId() == ViewIds.undoButton)
		{	
			addFragmentTrace("|undoResumeTextEntry");

            confirmUndo();
			return;
		}
	}

	protected void closeFragments()
	{
		// Hides the keyboard, then, only when a callback exists, dismisses this fragment and
		// ResumeNodesEditFG by name.
		hideKeyboard();
		
		if (callback != null)
		{
			callback.onDismissFragment("ResumeFormHtmlFG");
			callback.onDismissFragment("ResumeNodesEditFG");
		}
	}
	
}
