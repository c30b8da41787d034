/*
 * Builds a screen that lists the ways to apply for a job, using data that the attaching activity
 * supplies through the ViewListener presenter. onCreateView builds a header with a title and a
 * back button, a divider, and a ListView with an empty ApplyListAdapter. onActivityCreated then
 * fills that adapter from getApplyMethods. Tapping a method the user has not yet applied to passes
 * its type to the presenter. Back, close, done or the hardware back key tell both the host and the
 * presenter to close.
 */
package app.applyoptions;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.response.JobDetailResponse;
import app.application.model.JobApplication;
import app.core.ext.DrawableUtils;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.geo.service.ViewListener;
import app.ui.adapter.ApplyListAdapter;
import app.ui.layout.ViewFactory;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.geo.service.item.ApplicationMethod;
import app.geo.service.item.TextBase;
import app.geo.service.item.TextItem;

import java.util.ArrayList;

public class ApplyOptionsFragment extends HostAwareFragment implements android.view.View.OnClickListener {

	/**
	 * Set from the context in onAttach. While it is null, getApplyMethods reads a fresh
	 * JobDetailResponse and row taps only log.
	 */
	private ViewListener presenter = null;

	/**
	 * Get the matching apply methods based on the type which did come from the
	 * delegate
	 *
	 * @return list of available methods
	 */
	private ArrayList<TextBase> getApplyMethods() {

		// sett can still end up null if getApplicationData returns null, so every later check
		// tests sett first.
		JobDetailResponse sett = null;
		if (presenter != null) {
			sett = presenter.getApplicationData();
		} else {
			sett = new JobDetailResponse();
		}
	  	ArrayList<TextBase> list=new ArrayList<TextBase>();

		// A non-blank hiring requirement is only logged here and adds no row.
		if(sett!=null && sett.getRequirements() != null && sett.getRequirements().getHiringRequirements()!=null
						&& !"".equals(sett.getRequirements().getHiringRequirements().trim() ) ) {
			DebugLog.getInstance().logIfMoap("MAOFG", "getApplyMethods --- Requirements are not null");

		}

		// A citizenship message that is non-blank after trim goes in first, as a plain TextItem,
		// so it shows above the methods; the item click listener ignores it because it is not an
		// ApplicationMethod.
		if(sett!=null && sett.getMustBeUsCitizenMessage() != null
				&& !"".equals(sett.getMustBeUsCitizenMessage().trim() ) ) {
			DebugLog.getInstance().logIfMoap("MAOFG", "getApplyMethods --- getUSCitizenMessage is NOT null");
			list.add(new TextItem( sett.getMustBeUsCitizenMessage() ));

		} else {
			DebugLog.getInstance().logIfMoap("MAOFG", "getApplyMethods --- no message");

		}

		if(sett!=null && sett.getAllowedApplyOptions() != null && sett.getAllowedApplyOptions().size()>0) {
			DebugLog.getInstance().logIfMoap("MAOFG", "getApplyMethods --- apply options are not null");
			for (JobApplication option : sett.getAllowedApplyOptions()) {

				// An option is kept only if it is non-null, has a non-empty description (not
				// trimmed, so "  " passes) and has an id of at least 0. For example, an id of -1
				// drops the option.
				if (option != null
						&& option.getMethodDescription() != null
						&& !"".equals(option.getMethodDescription())
						&& option.getApplicationId() >=0) {

					DebugLog.getInstance().logIfMoap("MAOFG", "getApplyMethods --- method description is not null or blank");

					ApplicationMethod meth = new ApplicationMethod();

					// Reviewed is set only for options already applied to; the click listener uses
					// it to ignore taps on those rows.
					if(option.isAlreadyApplied()) {
						DebugLog.getInstance().logIfMoap("MAOFG", "getApplyMethods --- already applied");
						meth.setReviewed(option.isAlreadyApplied());
					} else {
						DebugLog.getInstance().logIfMoap("MAOFG", "getApplyMethods --- has not applied");
					}

					if(option.getAppliedDate() != null) {
						DebugLog.getInstance().logIfMoap("MAOFG", "getApplyMethods --- applied date: " + option.getAppliedDate());
						meth.setAppliedDate(option.getAppliedDate());
					}

					if(option.getDisclaimerMessage() != null) {
						DebugLog.getInstance().logIfMoap("MAOFG", "getApplyMethods --- disclaimer: " + option.getDisclaimerMessage());
						meth.setDisclaimer(option.getDisclaimerMessage());
					}

					if(option.getMethodDescription() != null) {
						DebugLog.getInstance().logIfMoap("MAOFG", "getApplyMethods --- description: " + option.getMethodDescription());
						meth.setText(option.getMethodDescription());
					} else {
						meth.setText("");
					}

					// A null or empty long description becomes empty notes, so notes are never
					// null.
					if(option.getLongDescription() != null && !option.getLongDescription().equalsIgnoreCase("")) {
						DebugLog.getInstance().logIfMoap("MAOFG", "getApplyMethods --- long description: " + option.getLongDescription());
						meth.setNotes(option.getLongDescription());
					} else {
						meth.setNotes("");
					}

					// Ids 1 to 9, 13 and 14 keep their value as the method type. Every other id,
					// including 0 and 10 to 12, becomes type 0.
					switch(option.getApplicationId()) {
						case 1:
							meth.setMethodType(1);
							break;
						case 2:
							meth.setMethodType(2);
							break;
						case 3:
							meth.setMethodType(3);
							break;
						case 4:
							meth.setMethodType(4);
							break;
						case 5:
							meth.setMethodType(5);
							break;
						case 6:
							meth.setMethodType(6);
							break;
						case 7:
							meth.setMethodType(7);
							break;
						case 8:
							meth.setMethodType(8);
							break;
						case 9:
							  meth.setMethodType(9);
							  break;
						case 13: {
							meth.setMethodType(13);
							break;
						}
						case 14: {
							meth.setMethodType(14);
							break;
						}
						default:
							  meth.setMethodType(0);
					  }

					DebugLog.getInstance().logIfMoap("MAOFG", "getApplyMethods --- method:" + meth.toString());
					// Methods keep the server's order and follow any citizenship message.
					list.add(meth);

				}
			}
		}

		// The list may be empty but is never null.
		DebugLog.getInstance().logIfMoap("MAOFG", "getApplyMethods --- list is not null and has a size of " + list.size());
		return list;
	}
	
	@Override
	public void onHardwareBackPressed() {
		// Order: hide the keyboard, ask the host to dismiss this fragment by class name, then have
		// the presenter close with true. A missing listener just skips its step.
		super.onHardwareBackPressed();
		hideKeyboard();
		if(host!=null) {
			host.onDismissFragment(ApplyOptionsFragment.class.getName());
		}
		if(presenter!=null) {
			presenter.closeApply(true);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The data is read before the view check, so the presenter is queried even when there is
		// no list to fill.
		final ArrayList<TextBase> list= getApplyMethods();
		// Returns without filling anything when the view or the list built in onCreateView is
		// absent.
		if(getView()==null || getView().findViewById(ViewIds.applyList)==null) {
			return;
		}
		ListView listview = (ListView) getView().findViewById(ViewIds.applyList);
		// Replaces the contents of the adapter set in onCreateView and notifies it so the rows
		// redraw; a new adapter is set only when some other adapter is present.
		if(listview.getAdapter()!=null && listview.getAdapter() instanceof ApplyListAdapter) {
			ApplyListAdapter adapter = (ApplyListAdapter) listview.getAdapter();
			adapter.clearItems();
			adapter.getItems().addAll(list);
			adapter.notifyDataSetChanged();
		} else {
			listview.setAdapter(new ApplyListAdapter(getActivity(), list));
		}
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A context that does not implement ViewListener throws ClassCastException here.
		presenter = (ViewListener) context;
	}

	/**
	 * Creates the header and the list view with its adapter. Applies layout
	 * properties and listeners
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// VIEW_HEIGHT is read only when getArguments() is non-null; otherwise the header row gets height 0.
		final int height_row = getArguments() != null ? getArguments().getInt("VIEW_HEIGHT") : 0;
		// Centres the title both ways within the header row.
		RelativeLayout.LayoutParams layt = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layt.addRule( RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE  );
		layt.addRule( RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE ); 
		TextView title = new TextView(getActivity());
		title.setGravity(Gravity.CENTER_VERTICAL + Gravity.CENTER_HORIZONTAL);
		title.setId(ViewIds.titleText);
		title.setLayoutParams(layt);
		title.setText(ResourceHelper.getSafeString(getActivity(), StringIds.applyOptionsTitle));
		title.setTextColor( DrawableUtils.getThemeColor(getActivity()));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		// The header row uses the screen background colour and the height read above.
		RelativeLayout lay = ViewFactory.createRowLayout(getActivity(), ViewIds.headerLayout, DrawableUtils.getColorSafe(getActivity(), ColorRes.screenBackground),
				height_row, View.NO_ID);
		lay.addView(title);
		// This fragment is the button's click listener, so taps reach onClick.
		lay.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.backLabel), this));

		layt=new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Places the list below the divider, matched by the divider's id.
		layt.addRule(RelativeLayout.BELOW, ViewIds.headerDivider);

		ListView apply_list= new ListView(getActivity());
		apply_list.setId(ViewIds.applyList);
		// Starts with an empty adapter so the list is valid before onActivityCreated fills it.
		apply_list.setAdapter(new ApplyListAdapter(getActivity(), new ArrayList<TextBase>()));
		apply_list.setLayoutParams(layt);
		apply_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only ApplicationMethod rows in an ApplyListAdapter react; text rows and null
				// items are ignored.
				if ( parent.getAdapter().getItem(position) != null &&
						parent.getAdapter() instanceof ApplyListAdapter &&
						parent.getAdapter().getItem(position) instanceof ApplicationMethod) {
					ApplicationMethod meth = (ApplicationMethod) parent.getAdapter().getItem(position);
					if(meth.isReviewed()) {
						//this is already applied to. we don't want to reopen it
						DebugLog.getInstance().logIfMoap("MoAppOpsFG", "onItemClick --- has already applied, return ");
						return;
					} else {
						DebugLog.getInstance().logIfMoap("MoAppOpsFG", "onItemClick --- method:" + ApplicationMethod.typeName(meth.getMethodType()));
						if (presenter != null) {
							// the host records the mapped method type, which is 0 for unrecognised ids,
							// before askQuestionsAsNeeded.
							presenter.setSelectedMethodId(meth.getMethodType());
							presenter.askQuestionsAsNeeded();
						}
					}
				}
			}
		});

		// This fragment is also passed as a listener for the coloured root layout.
		RelativeLayout mainl = ViewFactory.createColoredLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.screenBackground), this, "MobileApplyOptionsFG");

		mainl.addView(lay);
		// The divider gets its own id plus the header's id.
		mainl.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.headerDivider, ViewIds.headerLayout));
		mainl.addView(apply_list);
		return mainl;
	}


	@Override
	public void onClick(View view) {
		if(view ==null) return;
		// Back, close and done all take the same path as the hardware back key.
		if(view.getId() == ViewIds.backButton || view.getId() == ViewIds.closeButton || view.getId() == ViewIds.doneButton) {
			onHardwareBackPressed();
		}
	}
}
