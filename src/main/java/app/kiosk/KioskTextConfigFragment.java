/*
 * Builds a kiosk editor screen with a top bar (title, back and save) and two label-plus-input
 * pairs for a greeting title and body, laid out top to bottom by RelativeLayout id rules. onAttach
 * captures the host context as a navigation listener and as a terminal callback when it implements
 * those interfaces, and every later use of either is null-checked. Back, from hardware or the
 * on-screen button, asks the navigator for code 3. Save reads both inputs, sends a
 * ConfigurationEvent, dismisses this screen and the configuration screen, and adds module 5 with
 * the texts as char arrays.
 */
package app.kiosk;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.files.view.BaseFragment;
import app.handler.TerminalMessages;
import app.ui.listeners.NavigationListener;
import app.scan.ConfigurationEvent;
import app.core.util.AppSettings;
import app.core.util.ResourceHelper;
import app.core.ext.DrawableUtils;
import app.ui.layout.ScanWidgets;
import app.ui.layout.ViewFactory;
import app.ColorRes;
import app.StringIds;
import app.ViewIds;

public class KioskTextConfigFragment extends BaseFragment
	implements View.OnClickListener
{
	/**
	 * Set in onAttach only when the context implements NavigationListener; otherwise it stays null
	 * and navigation calls are skipped.
	 */
	private NavigationListener navigator = null;
	/**
	 * Set in onAttach only when the context implements TerminalCallback; when null, save still
	 * navigates but sends no configuration event.
	 */
	private TerminalMessages.TerminalCallback resultListener = null;
	
	/**
	 * This override and the onResume, onStop and onActivityCreated overrides only forward to the
	 * superclass.
	 */
	@Override
	public void onPause() 
	{	
		super.onPause();
	}
	
	@Override
	public void onResume() 
	{	
		super.onResume();
	}
	
	/**
	 * Unlike the scan screen, no superclass handler is called here; only the navigator is asked to
	 * go to code 3.
	 */
	@Override
	public void onHardwareBackPressed()
	{
		if(navigator != null)
		{
			navigator.navigateToModule("KioskTextConfigFG", 3);
		}
	}
	
	@Override
	public void onStop() 
	{
		super.onStop();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Called when the fragment attaches to the context
	 * */
	@Override
	public void onAttach(Context context) 
	{
		super.onAttach(context);

		// The context may implement either interface, both or neither; each cast is guarded
		// separately.
		if(context instanceof NavigationListener)
			navigator = (NavigationListener)context;
		
		if(context instanceof TerminalMessages.TerminalCallback)
			resultListener = (TerminalMessages.TerminalCallback)context;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{	
		int bgColor = DrawableUtils.getThemeColor(getActivity());				//Background Color for Edit Screen
		
		// The same string is the top bar text and the title input's hint.
		String titleText = ResourceHelper.getSafeString(getActivity(), StringIds.greetingTitleHint);
		
		int screenWidth = AppSettings.getInstance().getPanelWidth();
		
		RelativeLayout topLayout = ViewFactory.createRowLayout(
				 getActivity(), 
				 ViewIds.topBar, 
				 DrawableUtils.getColorSafe(getActivity(), ColorRes.primary), 
				 screenWidth, 
				 View.NO_ID);
		
				TextView topTextView = 
						ViewFactory.createCenteredTextView(
							getActivity(), 
							View.NO_ID, 
							DrawableUtils.getColorSafe(getActivity(), ColorRes.primaryText), 
							titleText, 
							DrawableUtils.getColorSafe(getActivity(), ColorRes.primary));
				
				topTextView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
				topLayout.addView(topTextView);
				
				topLayout.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.back), this));
				
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
	
				// The saveButton id routes taps on this view to the save branch of onClick.
				topLayout.addView(
						ScanWidgets.createTextView(
							getActivity(), 
							bgColor, 
							0,
							ViewIds.saveButton, 
							ResourceHelper.getSafeString(getActivity(), StringIds.save), 
							this, 
							Integer.valueOf(0), 
							params));
				
		// Used as the left margin of both labels and as both side margins of both inputs.
		int margins = DrawableUtils.scaleDimension(20, AppSettings.getInstance().getDensity());
		RelativeLayout.LayoutParams greetingLabelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        greetingLabelParams.addRule(RelativeLayout.BELOW, ViewIds.topDivider);//Divider line ABOVE
        greetingLabelParams.leftMargin = margins;
                    
        TextView greetingLabel = new TextView(getActivity());
        greetingLabel.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.labelBackground));
        greetingLabel.setGravity(Gravity.CENTER_VERTICAL);
        // The greetingTitleLabel id anchors the title input below it.
        greetingLabel.setId(ViewIds.greetingTitleLabel);
        greetingLabel.setLayoutParams(greetingLabelParams);
        greetingLabel.setText(ResourceHelper.getSafeString(getActivity(), StringIds.greetingTitleLabel));
        greetingLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    
        RelativeLayout.LayoutParams greetingInputParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        greetingInputParams.leftMargin = margins;
        greetingInputParams.rightMargin = margins;
        greetingInputParams.addRule(RelativeLayout.BELOW, ViewIds.greetingTitleLabel);
                    
        EditText greetingInput = new EditText(getActivity());
        greetingInput.setGravity(Gravity.CENTER_VERTICAL);
        greetingInput.setHint(ResourceHelper.getSafeString(getActivity(), StringIds.greetingTitleHint));
        // onClick reads the title back from this id on save.
        greetingInput.setId(ViewIds.greetingTitleInput);
        greetingInput.setLayoutParams(greetingInputParams);
        greetingInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    
        RelativeLayout.LayoutParams greetingBodyLabelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        greetingBodyLabelParams.addRule(RelativeLayout.BELOW, ViewIds.greetingTitleInput);
        greetingBodyLabelParams.leftMargin = margins;
                    
        TextView greetingBodyLabel = new TextView(getActivity());
        greetingBodyLabel.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.labelBackground));
        greetingBodyLabel.setGravity(Gravity.CENTER_VERTICAL);
        // This label carries the greetingBody id, the same id the scan screen gives its greeting
        // text; the body input is placed below it by that id.
        greetingBodyLabel.setId(ViewIds.greetingBody);
        greetingBodyLabel.setLayoutParams(greetingBodyLabelParams);
        greetingBodyLabel.setText(ResourceHelper.getSafeString(getActivity(), StringIds.greetingBodyLabel));
        greetingBodyLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    
        RelativeLayout.LayoutParams greetingBodyInputParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        greetingBodyInputParams.addRule(RelativeLayout.BELOW, ViewIds.greetingBody);
        // BELOW the label plus ALIGN_PARENT_BOTTOM stretches the body input from under the label
        // to the bottom of the screen.
        greetingBodyInputParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        greetingBodyInputParams.leftMargin = margins;
        greetingBodyInputParams.rightMargin = margins;
                    
        EditText greetingBodyInput = new EditText(getActivity());
        // Text starts at the top of the stretched field.
        greetingBodyInput.setGravity(Gravity.TOP);
        // onClick reads the body back from this id on save.
        greetingBodyInput.setId(ViewIds.greetingBodyInput);
        greetingBodyInput.setLayoutParams(greetingBodyInputParams);
        greetingBodyInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        
        
        
        RelativeLayout returnLayout = 
        		ViewFactory.createLayout(
        				getActivity(), 
        				DrawableUtils.getColorSafe(getActivity(), ColorRes.primary), 
        				0, 
        				View.NO_ID, 
        				"");
		
		returnLayout.addView(topLayout);
		returnLayout.addView(
				ViewFactory.createDividerLine(
						getActivity(), 
						ViewIds.topDivider, 
						ViewIds.topBar));
		returnLayout.addView(greetingLabel);
		returnLayout.addView(greetingInput);
		returnLayout.addView(greetingBodyLabel);
		returnLayout.addView(greetingBodyInput);
		
		return returnLayout;
	}
	
	/**
	 * Returns the text of the EditText with this id, searched in the activity's whole view tree;
	 * an absent activity, a missing view or a view that is not an EditText gives an empty string,
	 * never null.
	 */
	private String getEditTextValue(int editTextId)
	{
		String value = "";
		
		EditText edtView = null;
		
		if(getActivity()!= null 
				&& getActivity().findViewById(editTextId) != null 
				&& getActivity().findViewById(editTextId) instanceof EditText)
		{
			edtView = (EditText)getActivity().findViewById(editTextId);
			if(edtView.getText()!= null)
				value = edtView.getText().toString();
		}
		
		return value;
	}
	
	@Override
	public void onClick(View v) 
	{
		if(v == null)
			return;
	
		// All four back ids run the same path as the hardware back.
		if(	v.getId() == ViewIds.backIcon || 
				v.getId() == ViewIds.backButton ||
				v.getId() == ViewIds.backLabel || v.getId() == ViewIds.relLabeledButton)	//back button handled
		{
			onHardwareBackPressed();
		}
		else if(v.getId() == ViewIds.saveButton) 	//Save button	
		{
			String greetingTitle = getEditTextValue(ViewIds.greetingTitleInput);
			String greetingBody = getEditTextValue(ViewIds.greetingBodyInput);
			
			// Order is the configuration event first, then both screen names to onDismissFragment,
			// then result 5. Either value may be an empty string.
			if(resultListener != null)
				resultListener.addConfiguration(
						new ConfigurationEvent(greetingTitle, greetingBody, true));
			
			if(navigator != null)
				navigator.onDismissFragment("KioskConfigurationFG");
			if(navigator != null)
				navigator.onDismissFragment("KioskTextConfigFG");
			
			Bundle bundle = new Bundle();
			// Text goes out as char arrays, the first form the scan screen looks for under
			// GREETING_BODY; an empty body becomes an empty array, which the scan screen treats as
			// missing and replaces with a String value or its default.
			bundle.putCharArray("GREETING_TITLE", greetingTitle.toCharArray());
			bundle.putCharArray("GREETING_BODY", greetingBody.toCharArray());				
			
			if(navigator != null)
				navigator.addModule(5, bundle);
		}
	}
}
