/*
 * Builds a centered card in code that asks for a name, either for the session's current template
 * (entry type 1) or for the resume summary (type 0, the default). The type comes from the
 * "dataEntryType" argument and selects the title, subtitle, hint and save label, whether an edit
 * row appears, and where the cancel row is anchored. Saving writes the trimmed text into the
 * SessionManager singleton's template or summary, then reports to the host activity through
 * ResultView. In type 0, the edit path saves the name and then opens a show/hide dialog that sets
 * the summary's access level before navigating on. A single dialog field is shared by every dialog
 * path and is dismissed on stop.
 */
package app.resume.form;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.session.SessionManager;
import app.session.StringResources.ResultView;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.files.view.BaseFragment;
import app.ui.dialog.MessageBuilder;
import app.core.ext.DrawableUtils;
import app.ui.layout.ViewFactory;

import java.util.Locale;

public class NameEntryFragment extends BaseFragment {
	
	/**
	 * Set in onAttach and otherwise null; every later use checks for null before calling the host.
	 */
	protected ResultView host = null;
	
	/**
	 * Holds at most one dialog; each path that shows a dialog calls dismissDialog first, so the
	 * earlier dialog is closed and dropped before the field is replaced.
	 */
	private AlertDialog dialog = null;
	
	public NameEntryFragment() {
		super();
	}

	@Override
	public void onPause() {
		// Here the dialog is dismissed only when the activity is finishing; onStop dismisses it in
		// every case.
		if (getActivity() != null && getActivity().isFinishing()) {
			dismissDialog();
		}
		super.onPause();
	}
	
	@Override
	public void onStop() {
		dismissDialog();
		super.onStop();
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast throws ClassCastException if the attaching context does not implement
		// ResultView.
		host = (ResultView) context;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// The density-scaled value for 1 is used as the margin between every row and the card
		// edges.
		int paddingSize = DrawableUtils.scaleDimension(1, AppSettings.getInstance().getScreenDensity());
		
		// Stays 0 when there are no arguments or the key is absent; only the exact value 1 selects
		// the template texts.
		int entryType = 0;
		
		if (getArguments() != null) {
			entryType = getArguments().getInt("dataEntryType", 0);
		}
		
		RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpTitle.topMargin = paddingSize;
		lpTitle.leftMargin = paddingSize;
		lpTitle.rightMargin = paddingSize;
		
		TextView tvTitle = new TextView(getActivity());
		tvTitle.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
		tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
		tvTitle.setEms(16);
		tvTitle.setId(ViewIds.titleId);
		tvTitle.setLayoutParams(lpTitle);
		tvTitle.setText(ResourceHelper.getSafeString(getActivity(), (entryType == 1)? StringIds.titleTypeOne : StringIds.titleTypeZero));
		tvTitle.setTextColor(DrawableUtils.getThemeColor(getActivity()));
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
		
		RelativeLayout.LayoutParams lpSubTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Rows chain vertically: each row sits below, and is aligned to, the divider added after
		// the previous row (see the createDividerLine calls that pair a divider id with the row
		// above it).
		lpSubTitle.addRule(RelativeLayout.BELOW, ViewIds.titleDividerId);
		lpSubTitle.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.titleDividerId);
		lpSubTitle.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.titleDividerId);
		lpSubTitle.bottomMargin = paddingSize;
		
		TextView tvSubTitle = new TextView(getActivity());
		tvSubTitle.setGravity(Gravity.CENTER_HORIZONTAL);
		tvSubTitle.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
		tvSubTitle.setId(ViewIds.subtitleId);
		tvSubTitle.setLayoutParams(lpSubTitle);
		tvSubTitle.setPadding(0, DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity()), 0, DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity()));
		tvSubTitle.setText(ResourceHelper.getSafeString(getActivity(), (entryType == 1)? StringIds.subtitleTypeOne : StringIds.subtitleTypeZero));
		tvSubTitle.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.bodyText));
		tvSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
		
		RelativeLayout.LayoutParams lpName = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpName.addRule(RelativeLayout.BELOW, ViewIds.subtitleDividerId);
		lpName.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.subtitleDividerId);
		lpName.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.subtitleDividerId);
		lpName.bottomMargin = paddingSize;
		
		EditText etName = new EditText(getActivity());
		etName.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
		etName.setGravity(Gravity.CENTER_HORIZONTAL);
		// Type 1 uses its own hint string; type 0 reuses the type-0 title string as the hint.
		etName.setHint((entryType == 1)? ResourceHelper.getSafeString(getActivity(), StringIds.hintTypeOne) : ResourceHelper.getSafeString(getActivity(), StringIds.titleTypeZero));
		etName.setId(ViewIds.inputId);
		etName.setInputType(InputType.TYPE_CLASS_TEXT);
		etName.setLayoutParams(lpName);
		etName.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.bodyText));
		etName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
		
		RelativeLayout.LayoutParams lpSave = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpSave.addRule(RelativeLayout.BELOW, ViewIds.inputDividerId);
		lpSave.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.inputDividerId);
		lpSave.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.inputDividerId);
		lpSave.bottomMargin = paddingSize;
		
		TextView tvSave = new TextView(getActivity());
		tvSave.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
		tvSave.setGravity(Gravity.CENTER);
		tvSave.setId(ViewIds.saveId);
		tvSave.setLayoutParams(lpSave);
		tvSave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// The type is read back from the tag set on this view below, not from entryType; a
				// missing or non-Integer tag is treated as 0.
				addFragmentTrace("|saveAndExit");
        		
        		Integer tViewId = null;
        		
        		if (view != null && view.getTag() != null && view.getTag() instanceof Integer) {
        			tViewId = (Integer) view.getTag();
        		}

            	// onSaveResult runs only when saveEntry succeeded; a rejected name leaves the card
            	// open with no message from this button.
            	if (saveEntry((tViewId != null)? tViewId.intValue() : 0)) {
        			
            		onSaveResult((tViewId != null)? tViewId.intValue() : 0);
            		
        		}
            	
			}
			
		});
		tvSave.setPadding(0, DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity()), 0, DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity()));
		// Type 0 gets save label, space, join word, space, exit label; type 1 gets the save label
		// alone.
		tvSave.setText(ResourceHelper.getSafeString(getActivity(), StringIds.saveLabel) + ((entryType == 0)? (" " + ResourceHelper.getSafeString(getActivity(), StringIds.joinWord) + " " + ResourceHelper.getSafeString(getActivity(), StringIds.exitLabel)) : ""));
		tvSave.setTag(Integer.valueOf(entryType));
		tvSave.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.accent));
		tvSave.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
		tvSave.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		
		TextView tvEdit = null;
		
		// Only type 0 has the edit row, which saves the summary name and then asks for its access
		// level.
		if (entryType == 0) {
			RelativeLayout.LayoutParams lpEdit = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lpEdit.bottomMargin = paddingSize;
			lpEdit.addRule(RelativeLayout.BELOW, ViewIds.saveDividerId);
			lpEdit.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.saveDividerId);
			lpEdit.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.saveDividerId);
			
			tvEdit = new TextView(getActivity());
			tvEdit.setGravity(Gravity.CENTER);
			tvEdit.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
			tvEdit.setId(ViewIds.editId);
			tvEdit.setLayoutParams(lpEdit);
			tvEdit.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {
					addFragmentTrace("|editSelected");
			    	
	    			// Always saves as type 0, i.e. into the summary, whatever the tag holds; on
	    			// success the access-level dialog follows, otherwise a MessageBuilder dialog
	    			// is shown instead.
	    			if (saveEntry(0)) {
	    				
		    			showActionDialog();
		    			
	    			} else {
	    				
	    				// No dialog is created once the activity is gone or finishing.
	    				if (getActivity() != null && !getActivity().isFinishing()) {
	    					
		    				dismissDialog();
		    				
		    				dialog = new MessageBuilder(getActivity(), 58).show();
		    				
	    				}
	    				
	    			}
					
				}
				
			});
			tvEdit.setTag(Integer.valueOf(0));
			tvEdit.setPadding(0, DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity()), 0, DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity()));
			tvEdit.setText(ResourceHelper.getSafeString(getActivity(), StringIds.editLabel));
			tvEdit.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.accent));
			tvEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
			tvEdit.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			
		}
		
		RelativeLayout.LayoutParams lpCancel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpCancel.bottomMargin = paddingSize;
		// Cancel follows the save divider in type 1, and the edit divider otherwise, because the
		// edit row and its divider are only added in type 0.
		lpCancel.addRule(RelativeLayout.BELOW, (entryType == 1)? ViewIds.saveDividerId : ViewIds.editDividerId);
		lpCancel.addRule(RelativeLayout.ALIGN_LEFT, (entryType == 1)? ViewIds.saveDividerId : ViewIds.editDividerId);
		lpCancel.addRule(RelativeLayout.ALIGN_RIGHT, (entryType == 1)? ViewIds.saveDividerId : ViewIds.editDividerId);
		
		TextView tvCancel = new TextView(getActivity());
		tvCancel.setGravity(Gravity.CENTER);
		tvCancel.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
		tvCancel.setId(ViewIds.cancelId);
		tvCancel.setLayoutParams(lpCancel);
		tvCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addFragmentTrace("|cancelNameEntry");
		    	
				cancelEntry();
			}
			
		});
		tvCancel.setPadding(0, DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity()), 0, DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity()));
		tvCancel.setText(ResourceHelper.getSafeString(getActivity(), StringIds.cancelLabel));
		tvCancel.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.cancelText));
		tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
		tvCancel.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		
		RelativeLayout.LayoutParams lpLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The card keeps its wrapped size and is centered inside the accent-colored outer layout.
		lpLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		
		RelativeLayout relLayout = new RelativeLayout(getActivity());
		relLayout.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
		relLayout.setLayoutParams(lpLayout);
		relLayout.addView(tvTitle);
		relLayout.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.titleDividerId, ViewIds.titleId));
		relLayout.addView(tvSubTitle);
		relLayout.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.subtitleDividerId, ViewIds.subtitleId));
		relLayout.addView(etName);
		relLayout.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.inputDividerId, ViewIds.inputId));
		relLayout.addView(tvSave);
		relLayout.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.saveDividerId, ViewIds.saveId));
		
		if (tvEdit != null) {
			relLayout.addView(tvEdit);
			relLayout.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.editDividerId, ViewIds.editId));
		}
		
		relLayout.addView(tvCancel);

		// The outer layout's click handler only writes a debug log; tapping outside the card does
		// not close it.
		RelativeLayout relMain = ViewFactory.createColoredLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.accent), new OnClickListener() {

			@Override
			public void onClick(View v) {
	    		DebugLog.getInstance().logDebug("RNEFG", "onClick --- relMain");
			}
			
		}, "ResumeNameEntryFG");

		relMain.addView(relLayout);
		
		return relMain;
		
	}
	
	/**
	 * Can be called repeatedly; the field is cleared even when the dialog was already hidden.
	 */
	private void dismissDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}
	
	/**
	 * Positive button sets access level "1", negative sets "0"; both then finish the entry through
	 * applyAccessLevel.
	 */
	private void showActionDialog() {
		dismissDialog();
    	
    	if (getActivity() != null && !getActivity().isFinishing()) {
    		
    		AlertDialog.Builder alertBuilder = new MessageBuilder(getActivity(), 48);
    		alertBuilder.setPositiveButton(ResourceHelper.getSafeString(getActivity(), StringIds.showLabel), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
	        		addFragmentTrace("|accessLevelShow");
	        		
	    			applyAccessLevel("1");
					
				}
    			
    		});
    		alertBuilder.setNegativeButton(ResourceHelper.getSafeString(getActivity(), StringIds.hideLabel), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
	        		addFragmentTrace("|accessLevelHide");
					
	        		applyAccessLevel("0");
					
				}
    			
    		});
    		
    		// Checked again right before show, since the builder calls above run against the same
    		// activity.
    		if (!getActivity().isFinishing()) {
    			dialog = alertBuilder.show();
    		}
    		
    	}
	}
	
	/**
	 * Hides the keyboard first, then asks the host to navigate using this fragment's tag and 1;
	 * without a host only the keyboard is hidden.
	 */
	private void finishEntry() {
    	hideKeyboard();

    	if (host != null) {
			host.navigateToModule("ResumeNameEntryFG", 1);
    	}
	}
	
	/**
	 * An update flag is set only for a summary with a positive id; new summaries were already
	 * flagged for insert in saveEntry. A null level is stored as "0". finishEntry runs even when
	 * there is no summary.
	 */
	private void applyAccessLevel(String accessLevel) {
		if (SessionManager.getInstance().getSummary() != null) {
			if (SessionManager.getInstance().getSummary().getId() > 0) SessionManager.getInstance().getSummary().setNeedsUpdate(true);
			SessionManager.getInstance().getSummary().setAccessLevel((accessLevel != null)? accessLevel : "0" );
		}
		
		finishEntry();
	}
	
	// Type 1 renames the current template; any other type renames the resume summary.
	private boolean saveEntry(int tViewId) {
		// The input is found through the fragment's view, so the method returns false before the
		// view exists or after it is destroyed.
		if (getView() != null && getView().findViewById(ViewIds.inputId) != null) {
			EditText input = (EditText) getView().findViewById(ViewIds.inputId);
			
			// Blank input is rejected: "   " trims to "" and falls through to false.
			if (input.getText() != null && !"".equals(input.getText().toString().trim())) {
				
				if (tViewId == 1) {
					if (SessionManager.getInstance().getTemplate() != null) {
						// names reserved for system templates are rejected
						if (!input.getText().toString().toLowerCase(Locale.US).trim().contains("system template") && !input.getText().toString().toLowerCase(Locale.US).trim().contains("plantilla de sistema")) {
	
							SessionManager.getInstance().getTemplate().setSystemTemplate(false);
							// Newlines are removed before trimming, so "  Dev\nCV " is stored as
							// "DevCV".
							SessionManager.getInstance().getTemplate().setTemplateName(input.getText().toString().replace("\n", "").trim());
				    		// The renamed template is marked non-system, given id 0 and flagged
				    		// for insert.
				    		SessionManager.getInstance().getTemplate().setTemplateId(0);
				    		SessionManager.getInstance().getTemplate().setNeedsInsert(true);
							
							return true;
						}
					}
				} else {
					if (SessionManager.getInstance().getSummary() != null) {
						// A summary with id 0 or below is flagged for insert; one with a positive
						// id keeps its flags, and its name is replaced either way.
						if (SessionManager.getInstance().getSummary().getId() <= 0) {
							SessionManager.getInstance().getSummary().setNeedsInsert(true);
						}
						SessionManager.getInstance().getSummary().setName(input.getText().toString().replace("\n", "").trim());
	
						return true;
					}
				}
			}
			
		}
		
		// Also reached when the template or summary for the chosen type is null in the session.
		return false;
	}
	
	/**
	 * Type 1 goes straight to finishEntry. Type 0 sends update code 12 to the host and then
	 * dismisses the card; with no host, nothing happens, not even hiding the keyboard.
	 */
	private void onSaveResult(int tViewId) {
		if (tViewId == 1) {
			finishEntry();
		} else {
			if (host != null) {
				host.onUpdateResumeSession(12, "", -1);
				cancelEntry();
			}
		}
	}
	
	/**
	 * Hides the keyboard, then asks the host to remove the fragment by the same
	 * "ResumeNameEntryFG" tag used for navigation; without a host, only the keyboard is hidden.
	 */
	protected void cancelEntry() {
		hideKeyboard();
		
		if (host != null) {
			host.onDismissFragment("ResumeNameEntryFG");
		}
	}
	
}
