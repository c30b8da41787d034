/*
 * Shows a title bar with a back button, a divider, and a full-height text list below them. The
 * list is backed by a SingleTextAdapter that starts with no TextItem rows. The resumed flag is
 * true from onStart or onResume and false after onPause or onStop. Row clicks return at once while
 * it is false; otherwise a click has no further effect. Back, from the hardware key or any of
 * three back ids, asks the host activity to dismiss this fragment by class name.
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
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.files.view.BaseFragment;
import app.ui.layout.ViewFactory;
import app.ui.list.SingleTextAdapter;
import app.geo.service.item.TextItem;
import app.ui.listeners.NavigationListener;

public class EmptyListFragment extends BaseFragment implements OnClickListener {
	// Members.
	// *********************************************************************************************
	private boolean resumed = true;
	/**
	 * The host activity, set in onAttach and used only to dismiss this fragment.
	 */
	private NavigationListener listener = null;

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
			listener.onDismissFragment(EmptyListFragment.class.getName());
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
		// The cast throws ClassCastException unless the host activity implements
		// NavigationListener.
		listener = (NavigationListener) activity;
		}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		DebugLog.getInstance().logDebug("JOOccFG", "onCreateView --- START");
		int COLOR = DrawableUtils.getThemeColor(getActivity());
		RelativeLayout.LayoutParams viewEditTitle = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		viewEditTitle.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		viewEditTitle.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

		RelativeLayout titlebar = ViewFactory.createRowLayout(getActivity(), ViewIds.TITLE_BAR, COLOR,  ViewFactory.getViewHeight(getActivity(), 0), View.NO_ID);

		// Setup back button.
		titlebar.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.BACK), this));
		titlebar.addView(ViewFactory.createCenteredTextView(getActivity(), ViewIds.TITLE, DrawableUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND), ResourceHelper.getSafeString(getActivity(), StringIds.TEXT_LIST_TITLE), COLOR));

		// LAYOUTPARMAS - ListView
		LayoutParams listLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The list sits below the divider, and the divider is placed under the title bar by its
		// id.
		listLayout.addRule(RelativeLayout.BELOW, ViewIds.DIVIDER);
		// ListView.
		ListView list = new ListView(getActivity());
		list.setId(ViewIds.TEXT_LIST);
		list.setLayoutParams(listLayout);

		// The adapter is created with an empty list of TextItem rows.
		list.setAdapter(new SingleTextAdapter(getActivity(), new ArrayList<TextItem>()));
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Check the fragment is active.
				if (!resumed) return;
				}
			});

		// Create top level layout.
		RelativeLayout layout = new RelativeLayout(getActivity());
		// The background colour is set directly on a new RelativeLayout that fills its parent.
		layout.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(),ColorRes.BACKGROUND));
		LayoutParams layoutParmas = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(layoutParmas);

		// The title bar, divider and list are added in this order into one layout so their
		// id-based rules resolve.
		layout.addView(titlebar);
		layout.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.DIVIDER, ViewIds.TITLE_BAR));
		layout.addView(list);
		return layout;
		}

	@Override
	public void onClick(View v) {
		DebugLog.getInstance().logDebug("JOOccFG", "onClick --- Start");
		if (v == null) return;
		
		// Each of the three back ids leads to the same dismissal as the hardware back key.
		if (v.getId() == ViewIds.BACK_BUTTON || v.getId() == ViewIds.ACCESSIBLE_BACK || v.getId() == ViewIds.BACK_ICON) {
			DebugLog.getInstance().logDebug("JOOccFG", "onClick --- BACK");
			
			onHardwareBackPressed();
			}

	}
}
