/*
 * Shows a pickable list of AnswerValue options for one input type, with an optional text filter
 * and an a–z letter column for jumping. onCreateView reads "InputType" and "VIEW_HEIGHT" from the
 * arguments and builds every view, with the search field and clear button hidden.
 * onActivityCreated then reads "isLocation", reveals the search controls for wide types, loads
 * optionList through getOptionsForType and fills the list. Each edit refilters the untouched
 * optionList into the adapter. Picking a row hands the type, the chosen value and isCustomType to
 * listener and asks host to dismiss the fragment.
 */
package app.survey.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.ui.validation.SurveyManager;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.form.adapter.InputOptionAdapter;
import app.form.adapter.LabelAdapter;
import app.core.ext.DrawableUtils;
import app.ui.layout.ViewFactory;
import app.log.model.AnswerValue;
import app.log.model.cert.CertRecordList;
import app.suite.common.model.records.EduEntry;
import app.log.model.entity.LeaveEntry;

public class InputOptionFragment extends BaseSurveyFragment implements View.OnClickListener {

	/**
	 * Set in onCreateView, and -1 when there are no arguments; it picks the data source, whether
	 * the letter column exists and whether search is shown.
	 */
	private int inputType = 0;
	/**
	 * Filled in onActivityCreated from "isLocation" and only passed back unchanged to listener
	 * when a row is picked.
	 */
	private boolean isCustomType = false;
	/**
	 * Full, unfiltered source list; it stays null until onActivityCreated, and while it is null
	 * filterOptions yields an empty list.
	 */
	private ArrayList<AnswerValue> optionList = null;
	
	@Override
	public void onClick(View v) {
		if(v == null) return;
		
		// Back, close and cancel all go through onHardwareBackPressed, so each one hides the
		// keyboard before dismissing.
		if(v.getId() == ViewIds.backButton || v.getId() == ViewIds.closeButton || v.getId() == ViewIds.cancelButton) {
			onHardwareBackPressed();
		} else if(v.getId() == ViewIds.clearButton) {
			// Setting empty text fires the TextWatcher, which reruns applyFilter with "" and so
			// brings back the full list.
			if(getView() != null && getView().findViewById(ViewIds.searchInput) != null) {
				((EditText)getView().findViewById(ViewIds.searchInput)).setText("");
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int iDefaultViewHeight = 0;
		if(getArguments() != null) {
			iDefaultViewHeight = getArguments().getInt("VIEW_HEIGHT", 0);
		}
		
		if(getArguments() != null) {
			// A missing key gives -1, which is in none of the type sets below, so
			// getOptionsForType falls through to SurveyManager.getOptions.
			inputType = getArguments().getInt("InputType", -1);
		} else {
			inputType = -1;
		}
		
		RelativeLayout titleLayout = ViewFactory.createRowLayoutWithPosition(getActivity(), ViewIds.titleBar, DrawableUtils.getColorSafe(getActivity(), ColorRes.panelBackground), iDefaultViewHeight, ViewIds.titleDivider, true);
		titleLayout.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.returnLabel), this));
		titleLayout.addView(ViewFactory.createCenteredTextView(getActivity(), 0, DrawableUtils.getColorSafe(getActivity(), ColorRes.titleText), ResourceHelper.getSafeString(getActivity(), StringIds.inputOptionTitle), DrawableUtils.getColorSafe(getActivity(), ColorRes.panelBackground)));
		
		//edittext param
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		textParams.leftMargin = DrawableUtils.scaleDimension(1, (AppSettings.getInstance().getDensity()));
		// The field sits above the list divider, left of the clear button and spans the same top
		// and bottom as it, so the two share one row.
		textParams.addRule(RelativeLayout.ABOVE, ViewIds.listDivider);
		textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		textParams.addRule(RelativeLayout.LEFT_OF, ViewIds.clearButton);
		textParams.addRule(RelativeLayout.ALIGN_TOP, ViewIds.clearButton);
		textParams.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.clearButton);
		
		//clear button
		RelativeLayout.LayoutParams clearParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		clearParams.addRule(RelativeLayout.ABOVE, ViewIds.listDivider);
		clearParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		clearParams.rightMargin = DrawableUtils.scaleDimension(1, (AppSettings.getInstance().getDensity()));
		clearParams.leftMargin = DrawableUtils.scaleDimension(1, (AppSettings.getInstance().getDensity()));
		
		TextView clearTextView = new TextView(getActivity());
		clearTextView.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.panelBackground));
		clearTextView.setId(ViewIds.clearButton);
		clearTextView.setOnClickListener(this);
		DrawableUtils.setPaddingDp(clearTextView, 5, AppSettings.getInstance().getDensity());
		clearTextView.setLayoutParams(clearParams);
		clearTextView.setText(ResourceHelper.getSafeString(getActivity(), StringIds.clearLabel));
		clearTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		// Stays hidden unless onActivityCreated finds a wide input type.
		clearTextView.setVisibility(View.GONE);
		
		final EditText searchEditText = new EditText(getActivity());
		searchEditText.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.panelBackground));
		searchEditText.setId(ViewIds.searchInput);
		searchEditText.setLayoutParams(textParams);
		searchEditText.setVisibility(View.GONE);
		
		searchEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Each edit filters the full optionList again rather than the last result, so
				// deleting characters widens the list again.
				applyFilter(s.toString());
			}
		});
		
		RelativeLayout.LayoutParams listViewParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, DrawableUtils.scaleDimension(200, (AppSettings.getInstance().getDensity())));
		listViewParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

		ListView listView = new ListView(getActivity());
		listView.setId(ViewIds.optionList);
		listView.setLayoutParams(listViewParam);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DebugLog.getInstance().logDebug("SI+FG", "onItemClick --- START");
				
				// Only AnswerValue rows are acted on; any other row is ignored and nothing is sent
				// or dismissed.
				if(parent != null && parent.getItemAtPosition(position) != null &&
						parent.getItemAtPosition(position) instanceof AnswerValue) {
					
					DebugLog.getInstance().logDebug("SI+FG", "onItemClick --- inputType:" + inputType + 
						", bIsCustomType:" + isCustomType + ", input option:" + parent.getItemAtPosition(position).toString());
					// listener hears the choice before host removes the fragment; either one may
					// be absent and is then skipped.
					if(listener != null)
						listener.updateInputOption(inputType, (AnswerValue)parent.getItemAtPosition(position), isCustomType);
					if(host != null)
						host.onDismissFragment(InputOptionFragment.class.getName());

				}
			}
		});
		
		ListView letterSelectorView = null;
		DebugLog.getInstance().logDebug("SI_FG", "OCV inputType:" + inputType);
		// Only the types in usesLetterSelector get the letter column; the others show the list at
		// full width.
		if(usesLetterSelector(inputType)) {
			DebugLog.getInstance().logDebug("SI_FG", "OCV show selector");
			
			int iWidth =  DrawableUtils.scaleDimension(50, (AppSettings.getInstance().getDensity()));
			
			RelativeLayout.LayoutParams selectorParams = new RelativeLayout.LayoutParams(
					iWidth, DrawableUtils.scaleDimension(200, (AppSettings.getInstance().getDensity())));
			// Same height as the list and right-aligned, so the 50-unit column lies over the right
			// edge of the list.
			selectorParams.addRule(RelativeLayout.ALIGN_TOP, ViewIds.optionList);
			selectorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			selectorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			
			letterSelectorView = new ListView(getActivity());
			letterSelectorView.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.panelBackground));
			letterSelectorView.setId(ViewIds.letterSelector);
			letterSelectorView.setLayoutParams(selectorParams);
			
			// Matching in scrollToLetter ignores case, so labels whose first character is not a
			// Latin letter can never be jumped to.
			String strLetters[] = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z" };
			ArrayList<String> strItems = new ArrayList<String>(Arrays.asList(strLetters));
			
			letterSelectorView.setAdapter(new LabelAdapter(getActivity(), strItems));
			letterSelectorView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(parent != null && parent.getAdapter() != null && 
							parent.getAdapter().getItem(position) != null &&
								parent.getAdapter().getItem(position) instanceof String) {
						scrollToLetter((String)parent.getAdapter().getItem(position));
					}
				}
			});
		}
				
		RelativeLayout rootLayout = ViewFactory.createColoredLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.screenBackground), this,  "NorvelInputFG");
		// Children are placed by ID rules, but later views draw on top, so the letter column is
		// added after the list to stay visible over it.
		rootLayout.addView(listView);
		if(letterSelectorView != null)
			rootLayout.addView(letterSelectorView);
		
		rootLayout.addView(ViewFactory.createDivider(getActivity(), ViewIds.listDivider, ViewIds.optionList));
		rootLayout.addView(clearTextView);
		rootLayout.addView(searchEditText);
		rootLayout.addView(ViewFactory.createDivider(getActivity(), ViewIds.titleDivider, ViewIds.clearButton));
		rootLayout.addView(titleLayout);
		rootLayout.addView(ViewFactory.createDivider(getActivity(), ViewIds.topDivider, ViewIds.titleBar));
		
		return rootLayout;
	}

	/**
	 * Types 71, 72, 74, 75, 80, 81, 85 and 88 get the column; all of them are also wide types, so
	 * the column never appears without the search field, while 70, 73 and 84 get search only.
	 */
	private boolean usesLetterSelector(int iInputType) {
		return (iInputType == 71 ||
		 iInputType == 81 ||
		 iInputType == 85 ||
		 iInputType == 72 ||
		 iInputType == 74 ||
		 iInputType == 75 ||
		 iInputType == 80 ||
		 iInputType == 88);
	}
	
	/**
	 * Wide types are 70 to 75, 80, 81, 84, 85 and 88; for these the search field and clear button
	 * are made visible.
	 */
	private boolean isWideInputType(int iInputType) {
		return (iInputType == 80 ||
		 iInputType == 81 ||
		 iInputType == 84 ||
		 iInputType == 85 ||
		 iInputType == 88 ||
		 (iInputType >= 70 && iInputType <= 75));
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Read here instead of in onCreateView; it is only used at click time, which comes after
		// this runs.
		isCustomType = getArguments() != null && getArguments().getBoolean("isLocation", false);
		
		boolean bWideInputType = isWideInputType(inputType);
		if(getView() != null && getView().findViewById(ViewIds.searchInput) != null &&
				bWideInputType)
    		getView().findViewById(ViewIds.searchInput).setVisibility(View.VISIBLE);
    	
    	if(getView() != null && getView().findViewById(ViewIds.clearButton) != null &&
				bWideInputType)
    		getView().findViewById(ViewIds.clearButton).setVisibility(View.VISIBLE);
		
		//Need to get option list for type
    	optionList = getOptionsForType(inputType);
    	
    	// An empty filter returns copies of every option that has a non-null label.
    	ArrayList<AnswerValue> filterList = filterOptions("");
    	if(getView() != null && getView().findViewById(ViewIds.optionList) != null) {
    		ListView listView = ((ListView)getView().findViewById(ViewIds.optionList));
    		// On the first run the list has no adapter, so the else branch creates one; a later
    		// run replaces the contents of the existing adapter in place.
    		if(listView.getAdapter() != null && 
    				listView.getAdapter() instanceof InputOptionAdapter) {
    			InputOptionAdapter adapter = (InputOptionAdapter)listView.getAdapter();
    			adapter.resetItems();
	    		adapter.getItems().addAll(filterList);
				adapter.notifyDataSetChanged();
    		} else {
    			listView.setAdapter(new InputOptionAdapter(getActivity(), filterList));	
    		}
    	}
	}

	/**
	 * Resolves the option source for a type. For 9/10 and 60–62 it takes the first record entry
	 * with a non-null list for that type, or an empty list if there is none. getCertRecords() is
	 * dereferenced without a null check, so it must return a record list for those types.
	 */
	private ArrayList<AnswerValue> getOptionsForType(int iInputType) {
		if(iInputType == 9 || iInputType == 10) {
			CertRecordList certRecList = SurveyManager.getInstance().getCertRecords();
			EduEntry eduEntry = null;
			if(certRecList.getEduEntries() != null && certRecList.getEduEntries().size() > 0) {
				for(int j=0;j<certRecList.getEduEntries().size();j++) {
				   if(certRecList.getEduEntries().get(j) != null) {
					   EduEntry candidate = certRecList.getEduEntries().get(j);
					   if(candidate.getOptions(iInputType) != null) {
						   eduEntry = candidate;
						   break;
					   }
				   }
				}	
			}
				
			// Entries are searched in order, and the first one with a non-null list for this type
			// wins.
			return eduEntry != null ? eduEntry.getOptions(iInputType) : (new ArrayList<AnswerValue>());
		} else if(iInputType == 80 ||
				iInputType == 81 ||
				iInputType == 84 ||
				iInputType == 85 ||
				iInputType == 88) {
			// Types 80, 81, 84, 85 and 88 share the common option list with 70 to 75 below.
			return SurveyManager.getInstance().getCommonOptions();
		} else if(iInputType == 60 ||
				iInputType == 61 ||
				iInputType == 62) {
			CertRecordList certRecList = SurveyManager.getInstance().getCertRecords();
			
			LeaveEntry leaveEntry = null;
			if(certRecList.getLeaveEntries() != null && certRecList.getLeaveEntries().size() > 0) {
				for(int j=0;j<certRecList.getLeaveEntries().size();j++) {
				   if(certRecList.getLeaveEntries().get(j) != null) {
					   LeaveEntry candidate = certRecList.getLeaveEntries().get(j);
					   if(candidate.getOptions(iInputType) != null) {
						   leaveEntry = candidate;
						   break;
					   }
						   
				   }
				}	
			}
				
			return leaveEntry != null ? leaveEntry.getOptions(iInputType) : (new ArrayList<AnswerValue>());
		} else if(iInputType >= 70 && iInputType <= 75) {
			return SurveyManager.getInstance().getCommonOptions();
		}
		
		// Every other type, including -1, asks SurveyManager for that type's own list.
		return SurveyManager.getInstance().getOptions(iInputType);
	}
	
	/**
	 * Follows the same replace-in-place steps as onActivityCreated, so the list keeps its adapter
	 * while the text changes.
	 */
	private void applyFilter(String strInput) {
		ArrayList<AnswerValue> filterList = filterOptions(strInput);
    	if(getView() != null && getView().findViewById(ViewIds.optionList) != null) {
    		ListView listView = ((ListView)getView().findViewById(ViewIds.optionList));
    		if(listView.getAdapter() != null && 
    				listView.getAdapter() instanceof InputOptionAdapter) {
    			InputOptionAdapter adapter = (InputOptionAdapter)listView.getAdapter();
    			adapter.resetItems();
	    		adapter.getItems().addAll(filterList);
				adapter.notifyDataSetChanged();
    		} else {
    			listView.setAdapter(new InputOptionAdapter(getActivity(), filterList));	
    		}
    	}
	}

	/**
	 * A label is kept when the trimmed, Locale.US-lowercased input occurs anywhere in its
	 * lowercased label; with input " Ab " the label "Cab" matches because "cab" contains "ab".
	 * Options with a null label are dropped even for empty input, each kept one is added as
	 * copy(), and strInput must not be null.
	 */
	private ArrayList<AnswerValue> filterOptions(String strInput) {
		ArrayList<AnswerValue> filterList = new ArrayList<AnswerValue>();
		if(optionList != null && optionList.size() > 0) {
			for(AnswerValue option :  optionList) {
				if(option != null && 
						option.getLabel() != null) {
					if("".equals(strInput.trim()) || 
							strInput.trim().length() == 0 ||
							(option.getLabel() != null && 
								option.getLabel().toLowerCase(Locale.US).contains(strInput.toLowerCase(Locale.US).trim()))) {
						filterList.add(option.copy());	
					}
				}
			}
		}
		
		return filterList;
	}

	/**
	 * Scans the adapter's current, possibly filtered items and compares the first character of
	 * each trimmed label, ignoring case. With items "  apple", "Banana", "berry", tapping "b"
	 * scrolls to position 1. A blank letter, or no match, leaves the list where it is.
	 */
	private void scrollToLetter(String strLetter) {
		
		if(strLetter == null || "".equals(strLetter.trim())) return;
		if(getView() != null && getView().findViewById(ViewIds.optionList) != null) {
    		ListView listView = ((ListView)getView().findViewById(ViewIds.optionList));
    		if(listView.getAdapter() != null && 
    				listView.getAdapter() instanceof InputOptionAdapter) {
    			int iCurrPosition = -1;
    			for(int i=0; i < listView.getAdapter().getCount(); i++) {
    				
    				if(listView.getAdapter().getItem(i) != null &&
    						listView.getAdapter().getItem(i) instanceof AnswerValue) {
    					AnswerValue optionValue = (AnswerValue)listView.getAdapter().getItem(i);
    					
    					if(optionValue.getLabel() != null && 
    							optionValue.getLabel().trim().length() > 0) {
    						String strOptionLabel = optionValue.getLabel().trim().substring(0, 1);
    						
    						// The loop stops at the first match, so the first label starting with
    						// the letter is the one scrolled to.
    						if(strOptionLabel.toLowerCase(Locale.US).equals(strLetter.toLowerCase(Locale.US))) {
    							iCurrPosition = i;
    							break;
    						}
    						
    					}
    				}
    			}
    			
    			if(iCurrPosition >= 0) {
    				listView.smoothScrollToPosition(iCurrPosition);
    			}
    		}
		}
	}
	
	@Override
	public void onHardwareBackPressed() {
		// The keyboard the search field may have opened is closed before host removes the
		// fragment.
		hideKeyboard();
		if(host != null)
			host.onDismissFragment(InputOptionFragment.class.getName());
	}
}
