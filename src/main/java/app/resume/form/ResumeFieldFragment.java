/*
 * Shows a selectable list for one resume form field and reports the chosen entry through the
 * callback. onCreateView builds the header, an optional search box and the list, filling the list
 * from a value table, from the level-one entries or from the standard entries kept on the
 * session's current item. Field types 21, 22 and 23 form a stepping chain: a pick on 21 or 22 asks
 * the callback for the next level, applyFieldResult stores that level on the session item and
 * moves fieldType forward, and back presses move it back through refreshList. All three levels
 * share the session's current item and the one list adapter.
 */
package app.resume.form;

import android.animation.LayoutTransition;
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
import java.util.Locale;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.LanguageUtils;
import app.core.util.ResourceHelper;
import app.response.data.FieldValueSource;
import app.menu.model.MenuData;
import app.menu.model.MenuEntry;
import app.core.util.NumberUtils;
import app.session.NodeDialog;
import app.session.SessionManager;
import app.session.StringResources;
import app.ui.adapter.result.MixedRowAdapter;
import app.ui.layout.ViewFactory;

/*
 * Selection list for a resume form field. Field types 21, 22 and 23 are
 * cascading levels: picking an entry on one level loads the next one.
 */
public class ResumeFieldFragment extends FormSectionFragment implements View.OnClickListener,AdapterView.OnItemClickListener{

	/**
	 * Current level or field kind. It stays -3 until onCreateView reads the arguments, and becomes
	 * -3 again when no arguments are present. For the cascade it moves 21→22→23 in
	 * applyFieldResult and 23→22→21 in refreshList.
	 */
	private int fieldType = -3;
	

	/**
	 * Back handling shared by the header back button and the hardware back key. On level 22 or 23
	 * it redraws the previous level and stays open. Any other type, including 21, closes the
	 * fragment.
	 */
	protected void refreshState() {
		DebugLog.getInstance().logIfResumeModule("REFPFG", "onff --- ST");
		// levels 22 and 23 step back to the previous level instead of closing
		if(fieldType == 22 ||
		fieldType == 23){
			refreshList();
			
		}else{
			goBack();
		}
	}

	@Override
	public void onHardwareBackPressed() {
		super.onHardwareBackPressed();
		// Runs after the superclass handler, so the level step-back or the dismissal happens on
		// top of whatever the base class does.
		refreshState();
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		int headerHeight 	= 0;
		// header_height sets the title row height and defaults to 0 when it is missing.
		if(getArguments() != null) headerHeight = getArguments().getInt("header_height", 0);

		int primaryColor	= DrawableUtils.getThemeColor(getActivity());
		// One unit scaled by the app scale factor, used as the search box margin on all four
		// sides.
		int pad				= DrawableUtils.scaleDimension(1,AppSettings.getInstance().getScaleFactor());
		
		// field_type defaults to 0 when the bundle lacks the key, but fieldType becomes -3 when
		// there is no bundle at all.
		fieldType	= getArguments()!=null ? getArguments().getInt("field_type",0) : -3;
		// cd is the current value of the field and ck its current key. Both are used below to
		// preselect an entry.
		String cd	= getArguments()!=null ? getArguments().getString("field_data", "") : "";
		String ck	= getArguments()!=null ? getArguments().getString("field_key", "") : "";
		DebugLog.getInstance().logIfResumeModule("RFFFG","hh:" + headerHeight +", pc"+ primaryColor + ",cfg:"+fieldType +", cd:"+(cd!=null ? cd :"") +", ck:"+(ck!=null ? ck :""));
		
		TextView  title_tv = ViewFactory.createTitleView(getActivity(), 0, primaryColor,
				StringResources.getTitle(getActivity(), fieldType), DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
		title_tv.setEms(10);
		
		RelativeLayout 	
			titleRow	= ViewFactory.createRowLayout(getActivity(), ViewIds.header_layout, DrawableUtils.getColorSafe(getActivity(), ColorRes.background), headerHeight, 0);
				titleRow.addView(title_tv);
				titleRow.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.back), this));
		
		RelativeLayout.LayoutParams inputRowLp =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Placing the search row below header_divider works only because that divider view is
		// added to the same RelativeLayout further down.
		inputRowLp.addRule(RelativeLayout.BELOW,ViewIds.header_divider);

		RelativeLayout 	
		textInputLayout = new RelativeLayout(getActivity());
				textInputLayout.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.accent));
				// The search row keeps its id even when it has no EditText, because the list is
				// placed below search_layout.
				textInputLayout.setId(ViewIds.search_layout);
				textInputLayout.setLayoutParams(inputRowLp);
				
		// Only the cascading levels 21 to 23 get a search box. Other field types show the plain
		// list with an empty accent-colored row in its place.
		if(fieldType > 20 && fieldType < 24) {

			RelativeLayout.LayoutParams eds_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			eds_lp.topMargin 	= pad;
			eds_lp.bottomMargin = pad;
			eds_lp.rightMargin	= pad;
			eds_lp.leftMargin 	= pad;

			EditText myEditText 	= new EditText(getActivity());
			myEditText.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
			myEditText.setHint(ResourceHelper.getSafeString(getActivity(),StringIds.search_hint));
			myEditText.setLayoutParams(eds_lp);
			myEditText.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.accent));
			myEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			myEditText		.addTextChangedListener(new TextWatcher() {
								
								@Override
								public void onTextChanged(CharSequence s, int start, int before, int count) {}
								@Override
								public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
								
								@Override
								public void afterTextChanged(Editable s) {
									// Each edit re-filters the list. A null Editable is treated as
									// an empty query, which restores the full level.
									onQueryChanged(s!=null ?s.toString():"");
								}
							});	
			textInputLayout.addView(myEditText);
		}
				
		ArrayList<MenuEntry> items = new ArrayList<>();
				
		MenuEntry item;
			
		// Any type other than 5 or 21, including 22 and 23, takes its rows from the
		// FieldValueSource tables for fieldType. Type 21 uses the session's level-one entries, and
		// type 5 uses its standard entries.
		if(fieldType != 5 && fieldType != 21) {
					
			FieldValueSource settings = new FieldValueSource(null);
			String[] loAll	= settings.getValues(fieldType,LanguageUtils.isSpanish());
					String[] loAllDisplay	= settings.getDisplayValues(fieldType);
					
					if(loAll!= null && loAll.length>0) {
						for (int i = 0; i < loAll.length; i++) {
							// Values and display texts are paired by index. A value with no
							// display text at the same index is skipped, as is a null value. For
							// example, 4 values and 3 display texts give at most 3 rows. A null
							// display text becomes an empty label.
							if(loAll[i]!=null && (i<loAllDisplay.length)) {
								item = new MenuEntry(loAllDisplay[i]!=null ?loAllDisplay[i]:"",
										loAll[i] ,String.valueOf(fieldType));
								items.add(item);
							}
						}
					}
		}else if(fieldType == 21) {
					    	
			if(SessionManager.getInstance().getCurrentItem()!=null 
							&& SessionManager.getInstance().getCurrentItem().getLevelOneEntries() !=null ) {
						items.addAll(SessionManager.getInstance().getCurrentItem().getLevelOneEntries());
			}
		
		}else if(fieldType == 5) {
					
			if(SessionManager.getInstance().getCurrentItem()!=null 
			&& SessionManager.getInstance().getCurrentItem().getStandardEntries() !=null ) {
					items.addAll(SessionManager.getInstance().getCurrentItem().getStandardEntries());
			}
		}
			
		if(items.size()>0) {
			if(fieldType == 21) {
				DebugLog.getInstance().logIfResumeModule("RFFFG","onCr ---- "+fieldType +", cd:"+(cd!=null ? cd :"")+", ck:"+(ck!=null ? ck :""));
				// Type 21 is preselected by key instead of by data. Only a numeric key that the
				// current item accepts through isCipCode is used.
				if( NumberUtils.isNumeric(ck)
									&& SessionManager.getInstance().getCurrentItem().isCipCode(ck) ) {
					DebugLog.getInstance().logIfResumeModule("RFFFG","onCr ---- is CIP");
					// entries sharing the first two characters of the key are preselected
					String subKey = ck.trim().substring(0,2);
									for (MenuEntry mi : items) {
										if(mi!=null && mi.isComplete()) {
											if(mi.getKey().trim().length()>=2 
															&& mi.getKey().substring(0,2).equals(subKey)) {
												mi.setSelected(true);
											}else {
												mi.setSelected(false);
											}
										}
									}
								}	
			}else if(cd != null && !"".equals(cd.trim())) {
						for (MenuEntry mi : items) {
							if(mi!=null && mi.isComplete()) {
								if(mi.getData().trim().equals(cd.trim())) {
									mi.setSelected(true);
								}else {
									mi.setSelected(false);
								}
							}
						}
					}		
		}
				
		// A cancel row is always appended last, even when the list is empty. Its key and data are
		// both the localized cancel text, and onItemClick matches it by that text.
		items.add(new MenuEntry(ResourceHelper.getSafeString(getActivity(),StringIds.cancel), 
				ResourceHelper.getSafeString(getActivity(),StringIds.cancel)));
				
		RelativeLayout.LayoutParams listLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		// Placed below search_layout, so the list sits directly under the search row, or under its
		// empty placeholder.
		listLp.addRule(RelativeLayout.BELOW,ViewIds.search_layout);
		
		ListView listField = new ListView(getActivity());
				listField.setId(ViewIds.field_list);
				listField.setLayoutParams(listLp);
				listField.setLayoutTransition(new LayoutTransition());
	    		// The adapter gets the local list, which then holds entries owned by the session
	    		// item. Setting their selection flags here changes the session copies too.
	    		listField.setAdapter(new MixedRowAdapter(getActivity(),items));
	    		listField.setOnItemClickListener(this);
	      		
				
		RelativeLayout oview 		= ViewFactory.createColoredLayout(getActivity(),DrawableUtils.getColorSafe(getActivity(), ColorRes.background), this,"ResumeFormFieldsFG");
				oview.addView(titleRow);
				oview.addView(textInputLayout);
				// The header divider is added after the title row because the search row's layout
				// rule points to its id.
				oview.addView(ViewFactory.createSectionLayout(getActivity(), ViewIds.header_divider, ViewIds.header_layout, DrawableUtils.getColorSafe(getActivity(), ColorRes.accent), 2, RelativeLayout.LayoutParams.MATCH_PARENT,null,false));
				oview 		.addView(listField);
			
		return oview;
	}
	

	/**
	 * Receives the entries for the next cascade level. It first clears the progress UI and makes
	 * sure a session current item exists, so later code can write into it.
	 */
	public void applyFieldResult(MenuData pgd) {
		if(callback!=null){
			callback.clearProgressUI();
		}
		if(SessionManager.getInstance().getCurrentItem()==null) {
			SessionManager.getInstance().setCurrentItem(new NodeDialog.CurrentItem());
		}
		
		if(pgd != null && pgd.getEntries()!=null ){
			
			// cts stays 0 when the data source or its level is missing or not numeric. In that
			// case nothing is stored on the session, but fieldType still advances and the list
			// still shows the new entries.
			int cts = 0;
    		if(pgd.getDataSource()!=null && NumberUtils.isNumeric(pgd.getDataSource().getLevel())) {
    			cts = Integer.valueOf(pgd.getDataSource().getLevel());

        		String setKey = null;
        		// When the data source carries a String tag, each entry is stamped with that tag,
        		// trimmed, as its set key.
        		if(pgd.getDataSource()!=null && pgd.getDataSource().getTag()!=null && 
        				pgd.getDataSource().getTag() instanceof String) {
        			setKey = (String)pgd.getDataSource().getTag();
        			
        			if(pgd.getEntries().size()> 0) {
        				for (MenuEntry mi : pgd.getEntries()) {
        					if(mi!=null) {
        						mi.setKeyOfSet(setKey.trim());
        					}
        				}
                	}	
        		}
				
				// Level 22 results replace the session's level-two entries and level 23 results
				// the level-three entries. Any other numeric level is only displayed.
				if(	cts == 22) {
		    		SessionManager.getInstance().getCurrentItem().setLevelTwoEntries(pgd.getEntries());
		    		
		    	}else if(	cts == 23) {
		    		SessionManager.getInstance().getCurrentItem().setLevelThreeEntries(pgd.getEntries());
		    		
		    	}
        	}
			
			// fieldType advances one step regardless of the level reported by the data source.
			// Level 23 stays at 23.
			if(fieldType == 21) 
				fieldType	= 22;
			else if(fieldType == 22) 
				fieldType	= 23;
			
			
			// Without a view the entries are still stored and the level still advances, but
			// nothing is redrawn.
			if(getView()!=null && getView().findViewById(ViewIds.field_list)!=null) {
				
				ListView lists = (ListView)getView().findViewById(ViewIds.field_list);
				if(lists.getAdapter() !=null && lists.getAdapter() instanceof MixedRowAdapter) {

					((MixedRowAdapter)lists.getAdapter()).setItems(pgd.getEntries());
				}
			}
		}
	}	
	
	
	@Override
	public void onClick(View v) {
		if(v==null) return;
		// The back button built in onCreateView may report its button, icon or label id. All three
		// lead to the same back handling.
		if(v.getId() == ViewIds.back_button || v.getId() == ViewIds.back_icon
				|| v.getId() == ViewIds.back_label) {
			addFragmentTrace("|backFromResumeFieldSelection");
			refreshState();
		}
	}

	/**
	 * Steps the cascade back one level by refilling the adapter from the session: level-one
	 * entries when leaving 22, level-two entries when leaving 23. Null entries are dropped.
	 */
	private void refreshList() {
		// Returning early here also skips the fieldType decrement below, so without a view the
		// level does not change.
		if(getView()==null || getView().findViewById(ViewIds.field_list)==null) 
			return;
		ArrayList<MenuEntry> items = new ArrayList<>();
		if(fieldType == 22) {
			
			if(SessionManager.getInstance().getCurrentItem()!=null 
					&& SessionManager.getInstance().getCurrentItem().getLevelOneEntries() !=null 
					&& SessionManager.getInstance().getCurrentItem().getLevelOneEntries().size() >0) {
				for (MenuEntry mi : SessionManager.getInstance().getCurrentItem().getLevelOneEntries()) {
					if(mi!=null) {
						items.add(mi);
					}
				}
			}
		
		}else	if(fieldType == 23) {
			
			if(SessionManager.getInstance().getCurrentItem()!=null 
					&& SessionManager.getInstance().getCurrentItem().getLevelTwoEntries() !=null 
					&& SessionManager.getInstance().getCurrentItem().getLevelTwoEntries().size() >0) {
				for (MenuEntry mi : SessionManager.getInstance().getCurrentItem().getLevelTwoEntries()) {
					if(mi!=null) {
						items.add(mi);
					}
				}
			}
		}
		
		ListView listField = (ListView)getView().findViewById(ViewIds.field_list);
		if(listField.getAdapter() !=null &&listField.getAdapter() instanceof MixedRowAdapter) {
				MixedRowAdapter adapter = (MixedRowAdapter)listField.getAdapter();
					adapter.clear();
					// The refilled list holds only session entries, without the cancel row.
					adapter.setItems(items);
		}
		
		// The decrement comes after the refill because the switch above picks the list by the
		// level being left. Reversing the order would show the wrong level.
		if(fieldType == 22) {
			fieldType = 21;
		}else if(fieldType == 23) {
			fieldType = 22;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		
		// Reads the row from the adapter by position, not from the parent argument, so the tapped
		// row is whatever the adapter currently holds after any filtering or level change.
		if(getView() ==null || getView().findViewById(ViewIds.field_list) ==null) 
			return;
		
		addFragmentTrace("|onItemClick");
		
		ListView listField = (ListView)getView().findViewById(ViewIds.field_list);
		
		if(	listField.getAdapter() != null
						&& listField.getAdapter().getCount() >0
						&& listField.getAdapter() instanceof MixedRowAdapter 
						&& position >= 0
						&& listField.getAdapter().getItem(position) != null
						&& listField.getAdapter().getItem(position) instanceof MenuEntry) {

			MenuEntry item	= (MenuEntry)listField.getAdapter().getItem(position);
					if(item == null) 
						return;
					
					// The cancel row is recognized by its text containing "cancel" in key or data,
					// ignoring case with Locale.US. Any real entry whose text contains that word
					// also closes the fragment.
					if((item.getKey()!= null && item.getKey().toLowerCase(Locale.US).contains("cancel")) 
							||(item.getData()!= null && item.getData().toLowerCase(Locale.US).contains("cancel"))) {
						goBack();
					
					}	else if((item.getKey()!= null && item.getKey().toLowerCase(Locale.US).contains("no selection"))) {
						if(callback !=null) {
							callback.onUpdateSessionData(fieldType,"ResumeFormFieldsFG", new MenuEntry("", ""));
						}
					}else 
						switch (fieldType) {
				   
						// The last level reports under 21, the first level's type, and closes. The
						// caller receives a single result for the whole cascade.
						case 23:
							
							if(callback !=null) {
								callback.onUpdateSessionData(21,"ResumeFormFieldsFG", item);
							}
							goBack();
							
							break;

						case 22:
							// Levels 21 and 22 mark the pick in the session list and ask the
							// callback for the next level's entries, keyed by the pick. A key of
							// "0" only marks it, and the level stays where it is.
							markSelected(item,fieldType);
							if(item.getKey() != null && (!"0".equals(item.getKey().trim()))) {
								
								if(callback !=null) {
									callback.showMessage(item.getKey(), 23);
								}
								
							}
							
							break;
							
						case 21:
							markSelected(item,fieldType);
							if(item.getKey() != null && (!"0".equals(item.getKey().trim()))) {
								if(callback !=null) {
									callback.showMessage(item.getKey(), 22);
								}
							}
							break;
						// Non-cascading types report the pick under their own type and close.
						default:
							if(callback !=null) {
								callback.onUpdateSessionData(fieldType,"ResumeFormFieldsFG", item);
							}
							goBack();
							break;
						}
			
				}
			
		
	}
	
	/**
	 * Keeps at most the matching keys selected in the session list for the given level: complete
	 * entries with the same trimmed key are selected and all other complete ones are cleared.
	 * Level 23 has no branch, and an incomplete pick changes nothing.
	 */
	private void markSelected(MenuEntry selected,int action) {
		if(selected !=null && selected.isComplete()) {
			if(action == 22) {
				if( SessionManager.getInstance().getCurrentItem()!=null
								&& SessionManager.getInstance().getCurrentItem().getLevelTwoEntries()!=null) {
					for (MenuEntry mi : SessionManager.getInstance().getCurrentItem().getLevelTwoEntries()) {
						if(mi!=null && mi.isComplete()) {
							if(mi.getKey().trim().equals(selected.getKey().trim())) {
								mi.setSelected(true);
							}else {
								mi.setSelected(false);
							}
						}
					}
				}
	    	}else if(action == 21) {
				if( SessionManager.getInstance().getCurrentItem()!=null
								&& SessionManager.getInstance().getCurrentItem().getLevelOneEntries()!=null) {
					for (MenuEntry mi : SessionManager.getInstance().getCurrentItem().getLevelOneEntries()) {
						if(mi!=null && mi.isComplete()) {
							if(mi.getKey().trim().equals(selected.getKey().trim())) {
								mi.setSelected(true);
							}else {
								mi.setSelected(false);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Hides the keyboard before dismissing. The tag passed here matches the one used when
	 * reporting results.
	 */
	protected void goBack() {
		
		hideKeyboard();
		
		if(callback!=null){
			callback.onDismissFragment("ResumeFormFieldsFG");
		}
	}
	

	/**
	 * Search is active only on the cascade levels. Other types never get the search box, so they
	 * never reach this path.
	 */
	private void	onQueryChanged(final String query) {

		switch (fieldType) {
		
		case 21:
		case 22:
		case 23:
			filterList(query);

			break;
		default:
			break;
		}
	}
	
	
	
	/**
	 * Filters the current level's session entries on a case-insensitive substring of key or data,
	 * with the query trimmed. For example, "eng" keeps an entry whose data is "Engineering". A
	 * blank query restores the whole level. Incomplete entries are never shown while a query is
	 * active.
	 */
	private void  filterList(String q) {

		if(getView()==null || getView().findViewById(ViewIds.field_list)==null) 
			return;
		
		ListView listField = (ListView)getView().findViewById(ViewIds.field_list);
		
		ArrayList<MenuEntry> items = new ArrayList<>();	
		switch (fieldType) {
		
		case 21:
			
			// Missing or empty session entries, or an unexpected adapter, leave the displayed list
			// as it is.
			if( SessionManager.getInstance().getCurrentItem()==null ||
									SessionManager.getInstance().getCurrentItem().getLevelOneEntries()==null 
									|| SessionManager.getInstance().getCurrentItem().getLevelOneEntries().size()<=0
								|| listField.getAdapter() == null
								|| !(listField.getAdapter() instanceof MixedRowAdapter)
									) {
								return;
							}
			if(q != null && !"".equals(q.trim())) {
				for (MenuEntry i : SessionManager.getInstance().getCurrentItem().getLevelOneEntries()) {
					if(i!=null && i.isComplete()) {
						// On level 21 the key is lowercased but not trimmed. Levels 22 and 23 also
						// trim it.
						if(	i.getKey().toLowerCase(Locale.US).contains(q.toLowerCase(Locale.US).trim())||
								i.getData().toLowerCase(Locale.US).trim().contains(q.toLowerCase(Locale.US).trim())) {
							items.add(i);
						}
					}
				}
			}else {
				items.addAll(SessionManager.getInstance().getCurrentItem().getLevelOneEntries());
			}
			
			((MixedRowAdapter)listField.getAdapter()).setItems(items);

			break;
		case 22:
			
			if( SessionManager.getInstance().getCurrentItem()==null ||
					SessionManager.getInstance().getCurrentItem().getLevelTwoEntries()==null 
					|| SessionManager.getInstance().getCurrentItem().getLevelTwoEntries().size()<=0
					|| listField.getAdapter() == null
					|| !(listField.getAdapter() instanceof MixedRowAdapter)
						) {
					return;
				}
			if(q != null && !"".equals(q.trim())) {
				for (MenuEntry i : SessionManager.getInstance().getCurrentItem().getLevelTwoEntries()) {
					if(i!=null && i.isComplete()) {
						if(	i.getKey().toLowerCase(Locale.US).trim().contains(q.toLowerCase(Locale.US).trim())
									||i.getData().toLowerCase(Locale.US).trim().contains(q.toLowerCase(Locale.US).trim())) {
							items.add(i);
						}
					}
				}
			}else {
				items.addAll(SessionManager.getInstance().getCurrentItem().getLevelTwoEntries());
			}
			
			((MixedRowAdapter)listField.getAdapter()).setItems(items);
			break;
			
		case 23:
			
			if( SessionManager.getInstance().getCurrentItem()==null ||
					SessionManager.getInstance().getCurrentItem().getLevelThreeEntries()==null 
					|| SessionManager.getInstance().getCurrentItem().getLevelThreeEntries().size()<=0
					|| listField.getAdapter() == null
					|| !(listField.getAdapter() instanceof MixedRowAdapter)
						) {
					return;
				}
			if(q != null && !"".equals(q.trim())) {
				for (MenuEntry i : SessionManager.getInstance().getCurrentItem().getLevelThreeEntries()) {
					if(i!=null && i.isComplete()) {
						if(	i.getKey().toLowerCase(Locale.US).trim().contains(q.toLowerCase(Locale.US).trim())
									||i.getData().toLowerCase(Locale.US).trim().contains(q.toLowerCase(Locale.US).trim())) {
							items.add(i);
						}
					}
				}
			}else {
				items.addAll(SessionManager.getInstance().getCurrentItem().getLevelThreeEntries());
			}
			
			((MixedRowAdapter)listField.getAdapter()).setItems(items);
			
			break;

		// Other types have no session levels to filter, so their list stays as built.
		default:
			break;
		}
		
	}


}
