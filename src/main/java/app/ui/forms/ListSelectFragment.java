/*
 * Offers four fixed size choices in a list under a title bar and reports the chosen one to the
 * host activity. Each MenuItem2 row carries a title and description from string resources and a
 * type from 4 to 7. A click sends that type through SizeListener.onSizeChanged, with 0 as the
 * second argument. The resumed flag blocks clicks until onStart or onResume, and again after
 * onPause or onStop. Back asks the host to dismiss this fragment and hides the keyboard; choosing
 * a size does not close the screen.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.util.ArrayList;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.util.DeviceHelper;
import app.core.util.ResourceHelper;
import app.files.view.BaseFragment;
import app.menu.SizeListener;
import app.menu.item.MenuItem2;
import app.ui.layout.ViewFactory;
import app.ui.list.MixedListAdapter;
import app.ui.listeners.NavigationListener;

public class ListSelectFragment extends BaseFragment implements OnClickListener {
	// Members.
	// *********************************************************************************************
	private SizeListener selectionListener = null;
	private NavigationListener listener = null;
	/**
	 * Starts false, so a row click counts only after onStart or onResume has run.
	 */
	private boolean resumed = false;

	@Override
	public void onPause() {
		resumed = false;
		super.onPause();
		}
	
	@Override
	public void onResume() {
		resumed = true;
		super.onResume();
		}
	
	public void onHardwareBackPressed() {
		super.onHardwareBackPressed();
		if (listener != null) {
			listener.onDismissFragment(ListSelectFragment.class.getName());
			}
		if (this.getActivity() != null) {
			DeviceHelper.hideKeyboard(this.getActivity());
			}
		}

	@Override
	public void onStart() {
		resumed = true;
		super.onStart();
		}

	@Override
	public void onStop() {
		resumed = false;
		super.onStop();
		}

	public void onAttach(Context activity) {
		super.onAttach(activity);
		// Both casts throw ClassCastException unless the host activity implements SizeListener and
		// NavigationListener.
		selectionListener = (SizeListener) activity;
		listener = (NavigationListener) activity;
		}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int COLOR = DrawableUtils.getThemeColor(getActivity());
		RelativeLayout titlebar = ViewFactory.createRowLayout(getActivity(), ViewIds.TITLE_BAR, COLOR, ViewFactory.getViewHeight(getActivity(), 0), View.NO_ID);
		// Setup back button.
		titlebar.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.BACK), this));
		titlebar.addView(ViewFactory.createCenteredTextView(getActivity(), ViewIds.TITLE, DrawableUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND), ResourceHelper.getSafeString(getActivity(), StringIds.SIZE_TITLE), COLOR));

		// LAYOUTPARMAS - ListView
		LayoutParams listLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The list is anchored directly below the title bar.
		listLayout.addRule(RelativeLayout.BELOW, ViewIds.TITLE_BAR);
		// ListView.
		ListView list = new ListView(getActivity());
		list.setId(ViewIds.SIZE_LIST);
		list.setLayoutParams(listLayout);

		ArrayList<MenuItem2> items = new ArrayList<MenuItem2>();
		// The rows appear in this order, and clicking the first to fourth row sends type 4, 5, 6
		// or 7 respectively.
		items.add(new MenuItem2(ResourceHelper.getSafeString(getActivity(), StringIds.FIRST_SIZE_TITLE), ResourceHelper.getSafeString(getActivity(), StringIds.FIRST_SIZE_DESCRIPTION), 4));
		items.add(new MenuItem2(ResourceHelper.getSafeString(getActivity(), StringIds.SECOND_SIZE_TITLE), ResourceHelper.getSafeString(getActivity(), StringIds.SECOND_SIZE_DESCRIPTION), 5));
		items.add(new MenuItem2(ResourceHelper.getSafeString(getActivity(), StringIds.THIRD_SIZE_TITLE), ResourceHelper.getSafeString(getActivity(), StringIds.THIRD_SIZE_DESCRIPTION), 6));
		items.add(new MenuItem2(ResourceHelper.getSafeString(getActivity(), StringIds.FOURTH_SIZE_TITLE), ResourceHelper.getSafeString(getActivity(), StringIds.FOURTH_SIZE_DESCRIPTION), 7));
		
		MixedListAdapter adapter = new MixedListAdapter(getActivity(), items);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// A missing adapter, a null row or a row that is not MenuItem2 ends the click
				// without effect. The resumed check comes only after the item has been fetched.
				if (parent == null) return;
				if (parent.getAdapter() == null) return;
				if (parent.getAdapter().getItem(position) == null) return;
				if (!(parent.getAdapter().getItem(position) instanceof MenuItem2)) return;
				// Get the type.
				MenuItem2 item = (MenuItem2) parent.getAdapter().getItem(position);
				// Check the fragment is active.
				if (!resumed) return;
				// Set the size.
				if (selectionListener != null) {selectionListener.onSizeChanged(item.getType(), 0);}
				}
			});
		
		// Create top level layout.
		RelativeLayout mainTable = ViewFactory.createLayout(getActivity(),  DrawableUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND), 0, View.NO_ID, "");  
		// The divider is placed under the title bar by id, so the title bar is added first.
		mainTable.addView(titlebar);
		mainTable.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.DIVIDER, ViewIds.TITLE_BAR));
		mainTable.addView(list);
		return mainTable;
		}

	@Override
	public void onClick(View v) {
		if (v == null) return;
		
		// Any of the three back ids dismisses this fragment and hides the keyboard, the same as
		// the hardware back key.
		if (v.getId() == ViewIds.BACK_BUTTON || v.getId() == ViewIds.ACCESSIBLE_BACK || v.getId() == ViewIds.BACK_ICON) {
			onHardwareBackPressed();
			}

	}
}
