/*
 * Shows a form list of AddressField rows built from the certificate record list, under a title bar
 * with a back or shortcut button and a next link. Next saves the text held at key 7 in the adapter
 * through SurveyManager.saveInputs and then asks listener for step 20. Back sends host to module 4
 * when "allow_shortcut" is set and records exist, otherwise to module 19. The same test picks the
 * back button's label, so label and destination agree. refreshJobOrders rebuilds the rows from the
 * current records.
 */
package app.survey.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.ui.validation.SurveyManager;
import app.form.item.AddressField;
import app.form.item.InputSpec;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.form.adapter.FormAdapter4;
import app.core.ext.DrawableUtils;
import app.ui.layout.ViewFactory;
import app.log.model.cert.CertRecordList;

public class JobOrderFragment extends BaseSurveyFragment implements View.OnClickListener {

	/**
	 * Filled from "allow_shortcut" in onCreateView and false without arguments; it feeds both the
	 * back label and the back destination.
	 */
	private boolean allowShortcut = false;
	
	@Override
	public void onClick(View v) {
		if(v == null) return;
		
		// relLabeledButton is handled as a back action along with close, back and cancel.
		if(v.getId() == ViewIds.closeButton || v.getId() == ViewIds.relLabeledButton || v.getId() == ViewIds.backButton ||
				v.getId() == ViewIds.cancelButton) {
			onHardwareBackPressed();
		} else if(v.getId() == ViewIds.nextButton || v.getId() == ViewIds.txtTrailing) {
			evaluateDirection(true);
		} 
	}
	
	/**
	 * Saving runs whether or not bForward is set, so false saves without moving. Navigation to
	 * step 20 still happens when the list or its FormAdapter4 is missing and nothing was saved.
	 */
	protected void evaluateDirection(boolean bForward) {
		//Save data
		if(getView() != null && getView().findViewById(ViewIds.jobOrderList) != null) {
    		ListView listView = ((ListView)getView().findViewById(ViewIds.jobOrderList));
    		if(listView.getAdapter() != null && 
    				listView.getAdapter() instanceof FormAdapter4) {
    			FormAdapter4 adapter = (FormAdapter4)listView.getAdapter();
    			
				SparseArray<String> savedTexts = adapter.getSavedTexts();
				if(savedTexts != null) {
		    		// Only key 7 is taken from the saved texts; an absent key gives an empty
		    		// string.
		    		String strRelatives = savedTexts.get(7, "");
		    		DebugLog.getInstance().logDebug("SJOI_FG", "evaluateDirection - strRelatives:" + (strRelatives!=null?strRelatives:""));
		    		
		    		// The text is saved under the same key 7 it was read from.
		    		InputSpec inputField = new InputSpec(strRelatives, 7);
					
					SurveyManager.getInstance().saveInputs(inputField);
				}
    		}
		}
		
		if(bForward && listener != null) {
				listener.handleNextStep(20);	
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		allowShortcut = getArguments() != null && getArguments().getBoolean("allow_shortcut");
		int iDefaultViewHeight = 0;
		if(getArguments() != null) {
			// Bundle.getInt without a default returns 0 when the key is missing.
			iDefaultViewHeight = getArguments().getInt("VIEW_HEIGHT");
		}
		// May be null; the label choice below checks for that, and the same value is passed to
		// AddressField as is.
		CertRecordList certRecList = SurveyManager.getInstance().getCertRecords();
		
		RelativeLayout.LayoutParams infoTitleParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		infoTitleParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		infoTitleParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		
		TextView titleTextView = new TextView(getActivity());
		titleTextView.setGravity(android.view.Gravity.CENTER);
		titleTextView.setId(ViewIds.titleText);
		titleTextView.setLayoutParams(infoTitleParam);
		titleTextView.setText(ResourceHelper.getSafeString(getActivity(), StringIds.jobOrderTitle));
		titleTextView.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.primaryText));
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		
		RelativeLayout titleLayout = ViewFactory.createRowLayout(getActivity(), ViewIds.titleBar, DrawableUtils.getColorSafe(getActivity(), ColorRes.panelBackground), iDefaultViewHeight, View.NO_ID);
		titleLayout.addView(titleTextView);
		// Shortcut label only when records exist and the shortcut is allowed, else the previous
		// label; onHardwareBackPressed uses the same test to choose its module.
		titleLayout.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), certRecList != null &&
				certRecList.getEntryCount() > 0 && allowShortcut ? StringIds.shortcutLabel : StringIds.previousLabel), this));
		titleLayout.addView(ViewFactory.createTrailingText(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.nextLabel), this));
		
		SparseArray<String> fieldHeaders = AddressField.buildFieldMap(certRecList);
		ArrayList<AddressField> adrFieldList = AddressField.buildFieldList(certRecList);
		
		RelativeLayout.LayoutParams listViewParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The list fills the space between the title divider and bottomBarId.
		listViewParam.addRule(RelativeLayout.BELOW, ViewIds.titleDivider);
		listViewParam.addRule(RelativeLayout.ABOVE, ViewIds.bottomBarId);

		ListView listView = new ListView(getActivity());
		listView.setId(ViewIds.jobOrderList);
		listView.setLayoutParams(listViewParam);
		listView.setAdapter(new FormAdapter4(getActivity(), adrFieldList, fieldHeaders));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		
		RelativeLayout rootLayout = ViewFactory.createColoredLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.panelBackground), this,  "NorvelJobOrderInfoFG");
		
		//pack whole area
		rootLayout.addView(titleLayout);
		rootLayout.addView(createInfoLink(JobOrderFragment.class.getName()));
		rootLayout.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.titleDivider, ViewIds.titleBar));
		rootLayout.addView(listView);
		
		return rootLayout;
	}

	/**
	 * Does nothing until the view exists. An existing FormAdapter4 is updated in place through
	 * updateItems, and the header map is only used when a new adapter must be made.
	 */
	public void refreshJobOrders() {

		CertRecordList certRecList = SurveyManager.getInstance().getCertRecords();
		//Job order fields
		if(getView() != null && getView().findViewById(ViewIds.jobOrderList) != null) {
    		ListView listView = ((ListView)getView().findViewById(ViewIds.jobOrderList));
    		SparseArray<String> fieldHeaders = AddressField.buildFieldMap(certRecList);
    		ArrayList<AddressField> adrFieldList = AddressField.buildFieldList(certRecList);
    		if(listView.getAdapter() != null && 
    				listView.getAdapter() instanceof FormAdapter4) {
    			((FormAdapter4)listView.getAdapter()).updateItems(true, adrFieldList);
    		} else {
    			listView.setAdapter(new FormAdapter4(getActivity(), adrFieldList, fieldHeaders));	
    		}
		}
	}
	
	private static SparseArray<String> AddressField_buildFieldMap(CertRecordList certRecList) {
		return AddressField.buildFieldMap(certRecList);
	}
	
	@Override
	public void onHardwareBackPressed() {
		// The base handling runs first, then the keyboard is hidden, then host navigates.
		super.onHardwareBackPressed();
		hideKeyboard();

		CertRecordList certRecList = SurveyManager.getInstance().getCertRecords();
		
		// Needs both allowShortcut and at least one record entry; a null record list falls to
		// module 19.
		if(allowShortcut && 
				certRecList != null && certRecList.getEntryCount() > 0) {
			if(host != null)
				host.navigateToModule(JobOrderFragment.class.getName(), 4);
		} else {
			if(host != null)
				host.navigateToModule(JobOrderFragment.class.getName(), 19);	
		}
	}
}
