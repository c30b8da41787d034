/*
 * Shows a screen with a title bar, a back button and a list of InfoItem rows, where clicking a row
 * makes it the only checked row, or unchecks it if it was already checked. onCreateView adds the
 * title bar, then a divider, then the ListView. The list is placed below the divider by id, so all
 * three must sit in the same RelativeLayout. The selectable flag is set by the lifecycle callbacks
 * and gates row clicks. Back, from the hardware key or from the title-bar button through onClick,
 * ends with the host activity being asked to dismiss this fragment by class name.
 */
package app.ui.forms;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.util.ArrayList;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.files.view.BaseFragment;
import app.ui.layout.ViewFactory;
import app.ui.list.StyledListAdapter;
import app.ui.listeners.NavigationListener;
import app.vos.items.InfoItem;

public class CheckableListFragment extends BaseFragment implements OnClickListener {
	// Members.
	// *********************************************************************************************
	private boolean selectable = true;
	private NavigationListener listener = null;

	// METHOD: clearOtherChecked
	//**********************************************************************************************
	private void clearOtherChecked(int keepPosition) {
		if (getView() != null && getView().findViewById(ViewIds.CHECKABLE_LIST) != null) {
			ListView list = (ListView) getView().findViewById(ViewIds.CHECKABLE_LIST);
			// Check for the data.
			if (list.getAdapter() == null || list.getAdapter().getCount() <= 0 || !(list.getAdapter() instanceof StyledListAdapter)) {return;}

			// Remove other ticked items.
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				// Make sure not to clear the checked of the current item.
				if (i != keepPosition && list.getAdapter().getItem(i) != null && list.getAdapter().getItem(i) instanceof InfoItem) {
					((InfoItem) list.getAdapter().getItem(i)).setChecked(false);
					}
				}

			// Update the list.
			((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
			}
		}

	@Override
	public void onPause() {
		selectable = false;
		super.onPause();
		}

	@Override
	public void onResume() {
		selectable = true;
		super.onResume();
		}

	public void onHardwareBackPressed() {
		super.onHardwareBackPressed();

		if (listener != null) {
			listener.onDismissFragment(CheckableListFragment.class.getName());
			}
		}

	@Override
	public void onStart() {
		selectable = true;
		super.onStart();
		}

	@Override
	public void onStop() {
		selectable = false;
		super.onStop();
		}

	public void onAttach(Context activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException unless the host activity implements
		// NavigationListener.
		listener = (NavigationListener) activity;
		}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Create the screen.
		int THEME = DrawableUtils.getThemeColor(getActivity());
		RelativeLayout titlebar = ViewFactory.createRowLayout(getActivity(), ViewIds.TITLE_BAR, THEME, ViewFactory.getViewHeight(getActivity(), 0), View.NO_ID);

		// Setup accessible back button.
		titlebar.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.BACK), this));
		titlebar.addView(ViewFactory.createCenteredTextView(getActivity(), ViewIds.TITLE, DrawableUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND), ResourceHelper.getSafeString(getActivity(), StringIds.CHECK_LIST_TITLE), THEME));

		// LAYOUTPARMAS - ListView
		LayoutParams listLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The list's top is tied to the divider's id. The divider is added below, under the title
		// bar.
		listLayout.addRule(RelativeLayout.BELOW, ViewIds.DIVIDER);
		// ListView.
		ListView list = new ListView(getActivity());
		list.setId(ViewIds.CHECKABLE_LIST);
		list.setLayoutParams(listLayout);

		// The adapter is created with an empty list of InfoItem rows.
		list.setAdapter(new StyledListAdapter(getActivity(), new ArrayList<InfoItem>()));
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Each guard returns without change: nothing is toggled while not selectable, or
				// when the clicked position holds no InfoItem.
				if (!selectable || parent == null) {return;}
				if (parent.getAdapter() == null) {return;}
				if (parent.getAdapter().getItem(position) == null) {return;}
				if (!(parent.getAdapter().getItem(position) instanceof InfoItem)) {return;}
				
				// Get the info item.
				InfoItem infoItem = (InfoItem) parent.getAdapter().getItem(position);
				// Clear the other items. clearOtherChecked skips the clicked one by position.
				clearOtherChecked(position);
				
				// Tick clicked item.
				if (infoItem.isChecked()) {
					// clearOtherChecked has already cleared every other row, so clicking the
					// checked row leaves none checked. For example, with row 1 checked, clicking
					// row 2 clears row 1 and checks row 2. Clicking row 2 again leaves all rows
					// unchecked.
					infoItem.setChecked(false);
					}
				else {
					infoItem.setChecked(true);
					}
				
				// Show the updated data item.
				((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
				}
			});

		// Create top level layout.
		RelativeLayout layout = ViewFactory.createLayout(getActivity(),  DrawableUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND), 0, View.NO_ID, "");
		
		// The views are added in the order title bar, divider, list, and each later view refers to
		// an earlier sibling by id.
		layout.addView(titlebar);
		layout.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.DIVIDER, ViewIds.TITLE_BAR));
		layout.addView(list);
		return layout;
		}

	@Override
	public void onClick(View v) {
		DebugLog.getInstance().logDebug("CPFG", "onClick --- START");
		if (v == null) {return;}

		// Any of the three back ids takes the same path as the hardware back key.
		if (v.getId() == ViewIds.BACK_BUTTON || v.getId() == ViewIds.ACCESSIBLE_BACK || v.getId() == ViewIds.BACK_ICON) {
			onHardwareBackPressed();
			}
		}
}
