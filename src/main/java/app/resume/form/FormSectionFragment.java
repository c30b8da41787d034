package app.resume.form;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.menu.model.MenuEntry;
import app.session.SessionManager;
import app.session.StringResources;
import app.core.util.ResourceHelper;
import app.files.view.BaseFragment;
import app.core.ext.DrawableUtils;
import app.ui.layout.LayoutFactory2;
import app.ui.layout.ScanViews;
import app.ui.layout.ViewFactory;
import app.ui.widgets.FilteredEditText;
import app.response.data.Certification;
import app.response.data.ContactInfo;
import app.response.data.ResumeData;
import app.response.data.CourseItem;
import app.response.data.DetailItem;
import app.response.data.GroupItem;

public class FormSectionFragment extends BaseFragment {

	protected StringResources.ResultView callback = null;

	protected boolean listening = false;

	protected Object[] fieldValues = new Object[20];

	/*
	 * returns a typical edit row with a clear button
	 * and sets the text entry hint for the given field
	 * this does NOT set the text values when the view is created,
	 * these values must be reassigned by filling the panel
	 */
	protected RelativeLayout buildTextEntryRow(int fieldId, int entryType, int maxLen,
											   int hintId, int labelId, int clearId, int layoutId, boolean allowNumbers, int errId) {
		FilteredEditText editor;
		RelativeLayout inputRow;

		editor = LayoutFactory2.createEditText(this.getActivity(), false, entryType,
				ResourceHelper.getSafeString(this.getActivity(), hintId),
				LayoutFactory2.buildPaddingParams(true, true, DrawableUtils.getPaddingArray(1)),
				clearId
		);

		editor.setAllowNumbers(allowNumbers);
		if(errId > 0){
			//maxchar
			editor.setFilters(new InputFilter[]{
					new InputFilter.LengthFilter(errId)
			});
		}
		editor.setSingleLine();
		editor.setSanitize(true);

		editor.addTextChangedListener(new StringResources.TextChangeWatcher(labelId, new StringResources.IndexCallback() {
			@Override
			public void onIndexChanged(int newIndexValue) {
				// Listeners act only while listening is true, so filling the panel with listening
				// false does not toggle the label visibility.
				if(FormSectionFragment.this.listening) {
					LayoutFactory2.toggleVisibility(FormSectionFragment.this.getView(), false,  newIndexValue);
				}
			}
		}));

		editor.setOnFocusChangeListener(new StringResources.FocusListener(labelId, new StringResources.IndexCallback() {
			@Override
			public void onIndexChanged(int newIndexValue) {
				if(FormSectionFragment.this.listening) {
					LayoutFactory2.toggleVisibility(FormSectionFragment.this.getView(), true,  newIndexValue);
				}
			}
		}));
		inputRow = ViewFactory.createPaddedLayout(this.getActivity(), fieldId,
				DrawableUtils.getColorSafe(this.getActivity(), ColorRes.entryRowBackground),
				LayoutFactory2.buildRuleParams(false, new int[] {maxLen, 0,0,0,1}));
		inputRow.addView(editor);

		inputRow.addView(LayoutFactory2.createImageButton(this.getActivity(), labelId, entryType, fieldId,
				0, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The clear button carries its target field id as an Integer tag; any
						// other tag makes the click do nothing.
						if(v!= null && v.getTag()!=null && v.getTag() instanceof Integer) {
							//make sure this is cleared
							FormSectionFragment.this.addFragmentTrace("|clearTextEntry");
							//and the imageview
							v.setVisibility(View.GONE);
							//propagate the clear value
							FormSectionFragment.this.sendValue((int) ((Integer) v.getTag()), "");
						}
					}
				}));
		return inputRow;
	}

	/*
	 * retruns trheview string at erquested ifd
	 */
	protected String getViewText(int fieldId){
		return ScanViews.getViewText(this.getView(), fieldId);

	}

	/*
	 * sets the text into requested view
	 */
	protected void sendValue(int destId, String propValue){

		this.sendValueWith(destId, propValue, null);

	}

	/*
	 * sets the text into requested view
	 */
	protected void sendValueWith(int destId, String propValue, Object controlValue){
		this.dispatchValue(destId, propValue, controlValue, true);
	}

	/*
	 * sets the text into requested view
	 */
	protected void dispatchValue(int destId, String propValue, Object controlValue, boolean triggerUpdate){
			ScanViews.setLayoutText(this.getView(), destId, propValue,
					controlValue, triggerUpdate
					);
	}

	/*
	 * reset the cached section values to their defaults
	 */
	protected void initState(int visibleView){

		// Slot 0 holds the visible view, slot 11 the summary read by obtainCachedItem; slots 13 to
		// 19 start null.
		this.fieldValues[0] = visibleView;
		this.fieldValues[1] = "";
		this.fieldValues[2] = "";

		this.fieldValues[3] = new Certification();
		this.fieldValues[4] = new ContactInfo();
		this.fieldValues[5] = new DetailItem();
		this.fieldValues[6] = new CourseItem();
		this.fieldValues[7] = "";
		this.fieldValues[8] = "";
		this.fieldValues[9] = "";
		this.fieldValues[10] = new GroupItem();

		//reset and reload this
		this.fieldValues[11] = new ResumeData();
		this.fieldValues[12] = "";

		this.fieldValues[13] = null;
		this.fieldValues[14] = null;
		this.fieldValues[15] = null;
		this.fieldValues[16] = null;
		this.fieldValues[17] = null;
		this.fieldValues[18] = null;
		this.fieldValues[19] = null;

	}

	/*
	 * return the country tlocalized title
	 * this must be given a correct key as input whch can be blank
	 * the returnd key is teh loalized version of the two character key passed in
	 * or this key if invalid
	 */
	protected String resolveCountryName(String keyCountry, ArrayList<MenuEntry> countries){
		//not parsed
		if(keyCountry == null ||  "".equals(keyCountry.trim()) || countries == null)return "";
		//only parse if the key is 2 chars long
		if(keyCountry.trim().length() == 2){
			for(MenuEntry menuItem : countries){
				if(menuItem!=null && menuItem.isComplete() && menuItem.getKey().toLowerCase(Locale.US).trim().equals(keyCountry.toLowerCase(Locale.US).trim())){
					//this is the country value
					return menuItem.getData();
				}
			}
		}
		// Keys that are not two characters, or have no match, come back unchanged and untrimmed.
		return keyCountry;
	}

	/*
	 * tregured with the given check box id, verifiies its checked state
	 */
	protected boolean isCheckBoxChecked(int fieldId){

		// Returns false for id 0, a missing view or a view that is not a CheckBox.
		if(!(fieldId!=0 && this.getView()!=null && this.getView().findViewById(fieldId)!=null && this.getView().findViewById(fieldId) instanceof CheckBox))
			return false;
		return  ((CheckBox)(this.getView().findViewById(fieldId))).isChecked();
	}

	/*
	 * finds the content summary from the
	 * fieldValues array, by parsing the arrays entry at 11
	 * or from the session seshMode
	 */
	protected ResumeData obtainCachedItem(boolean parseCache){
		ResumeData summary;

		//the cached intance or creates
		if(parseCache && this.fieldValues!=null && this.fieldValues.length >=20 && (	this.fieldValues[11] instanceof ResumeData)){
			//return
			return (ResumeData) this.fieldValues[11];
		}
		//else createa a new istancewa nd set to sthe active session mode
		//and save
		if(SessionManager.getInstance().getSessionMode() !=null){
			summary = SessionManager.getInstance().getSessionMode().getSummary();
		}else{
			summary = new ResumeData();
		}
		if(this.fieldValues!=null && this.fieldValues.length >=20){
			this.fieldValues[11] = summary;
		}

		return summary;
	}

	protected String getFieldValue(int fieldId){
		return ScanViews.getViewText(this.getView(), fieldId);
	}

	protected int generateUniqueId()
	{
		// The value changes only every 100 ms, so calls within the same 100 ms return the same id.
		return (int) ((System.currentTimeMillis() / 100l) * -1);

	}

	protected String getFieldLabel(int fieldId){
		return ScanViews.getViewTag(this.getView(), fieldId);
	}

	/*
	 * return a string pair of the field id and the given labeled
	 * tag, the first item is the tag the second the get value
	 */
	protected String[] getFieldPair(int fieldId){
		// Never returns null entries; a missing view or missing label or value gives "".
		if(this.getView()!=null && this.getView().findViewById(fieldId) !=null){
			//there must be a view with the given
			String[] vals = new String[]{"",""};
			String sd = this.getFieldLabel(fieldId);
			String rd = this.getFieldValue(fieldId);
			if(sd == null)sd="";
			if(rd == null)rd="";
			vals[0] = sd;
			vals[1] = rd;
			//slot
			return vals;
		}

		return new String[] {"",""};

	}

	/*
	 * tests to verify that a non 0 int value exists
	 * the key can be a resource id can be 0
	 */
	protected boolean hasNonZero(int[] testFields){
		// An empty array gives false.
		if(testFields.length>0){
			for(Integer testField: testFields){
				if(testField!=null && testField != 0){
					return true;
				}
			}
		}
		return false;
	}

	protected boolean isFieldEnabled(int fieldId){
		return ScanViews.hasViewText(this.getView(), fieldId);
	}

	protected void applyFieldState(View mainLayout, int fieldId){
		LayoutFactory2.highlightView(mainLayout, fieldId);
	}

	/*
	 * for a single string this strips the digit characters from the string
	 * and returns the remaining characters
	 * phoneFix keeps every character, digits included
	 */
	protected String stripDigits(String value, boolean phoneFix){
		String val = value;
		char[] vals;
		StringBuilder nval;
		// Null or blank input gives "". Without phoneFix "a1b2" becomes "ab"; with phoneFix it
		// stays "a1b2".
		if(val==null || "".equals(val.trim()))return "";
		//else strip the data uu needed
		vals = val.toCharArray();
		nval = new StringBuilder();
		for(final char tc: vals){
			// phoneFix keeps every character, digits included.
			if((!Character.isDigit(tc)) || phoneFix){
				nval.append(tc);
			}
		}
		val = nval.toString();
		return val;
	}

	/*
	 * returns the field value passed through stripDigits
	 */
	protected String getDigitsOnly(int fieldId, boolean phoneFix){
		return this.stripDigits(this.getFieldValue(fieldId), phoneFix);
	}

	/*
	 * set the checked state depending o the state
	 */
	protected void setCheckBoxChecked(int fieldId, boolean checkedState){
		// Returns silently when there is no layout or no view with this id.
		if(this.getView() == null || this.getView().findViewById(fieldId) == null)return;
		((CheckBox)(this.getView().findViewById(fieldId))).setChecked(checkedState);
	}

	/*
	 * if the ison country value  for unitedstates
	 * boolean ios set here to decide it the fields are visible
	 * for a given countryISO
	 */
	protected void updateCountryVisibility(String isoCountry){
		boolean countryState = false;
		int countryVis;
		if(this.getView() == null)return;
		//updte
		if(isoCountry !=null && isoCountry.toLowerCase(Locale.US).trim().equals("us") ){
			//this is allowed to have info
			countryState = true;
		}
		//now udate
		countryVis = (countryState)? View.VISIBLE : View.GONE;
		if(this.getView().findViewById(ViewIds.addressLineRow) !=null){
			this.getView().findViewById(ViewIds.addressLineRow).setVisibility(countryVis);
		}
		if(this.getView().findViewById(ViewIds.stateLineRow) !=null){
			this.getView().findViewById(ViewIds.stateLineRow).setVisibility(countryVis);
		}

		if(this.getView().findViewById(ViewIds.stateEntry) !=null){
			this.getView().findViewById(ViewIds.stateEntry).setVisibility(countryVis);
			//now remove if gong
			if(countryVis == View.GONE){
				// Clears the hidden state without triggering an update, so no edit is propagated
				// from the reset.
				this.dispatchValue(ViewIds.stateEntry, "", null, false);
			}
		}
		if(this.getView().findViewById(ViewIds.zipEntry) !=null){
			this.getView().findViewById(ViewIds.zipEntry).setVisibility(countryVis);
			//get the section filter
			int secMode = (this.getArguments() !=null)? this.getArguments().getInt("resumeSectionMode", 1) : 1;
			//now remove if gong
			if(countryVis == View.GONE && secMode != 5){
				this.dispatchValue(ViewIds.zipEntry, "", null, false);
			}
		}
		if(this.getView().findViewById(ViewIds.taxLineRow) !=null){
			// The tax row is the inverse of the other rows; INVISIBLE keeps its space in the
			// layout, unlike GONE.
			this.getView().findViewById(ViewIds.taxLineRow).setVisibility((countryState)? View.INVISIBLE : View.VISIBLE);
		}
	}

	/*
	 * simple view set
	 * array hold integers
	 */
	protected void showViews(final int[] setValues){
		if(setValues.length>0){
			View mainLayout = this.getView();
			for(int setValue : setValues){
				Integer fieldId = setValue;
				//a valid othery value
				if(fieldId!=null && fieldId.intValue() != 0){
					//good
					this.applyFieldState(mainLayout, fieldId.intValue());
				}
			}
		}
	}

	/*
	 * set the default text into the given view
	 */
	protected void setDefaultLabel(){
		if(this.getView()!=null && this.getView().findViewById(ViewIds.defaultLabel) !=null && (this.getView().findViewById(ViewIds.defaultLabel) instanceof TextView)){
			TextView tv = (TextView) this.getView().findViewById(ViewIds.defaultLabel);
			tv.setText(ResourceHelper.getSafeString(this.getActivity(), StringIds.defaultLabelText));
			tv.setTag(1);
		}

	}

	/*
	 * the standard entry selection listener hook
	 *
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		//make sure we can support the activity class
		//as a listener
		this.callback = (StringResources.ResultView) context;
	}

}
