/*
 * Shows a full-screen panel with a title bar that holds a back button and the info title. The host
 * activity, taken as the navigation listener on attach, is asked on back to dismiss this fragment,
 * and then the soft keyboard is hidden.
 */
package app.ui.forms;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.ResourceHelper;
import app.files.view.BaseFragment;
import app.ui.layout.ViewFactory;
import app.ui.listeners.NavigationListener;

public class InfoFragment extends BaseFragment implements OnClickListener {
	// Members.
	// *********************************************************************************************
	private NavigationListener listener = null;

	/**
	 * Runs the base handling first, then dismisses by class name. It hides the keyboard only while
	 * an activity is attached.
	 */
	public void onHardwareBackPressed() {
		super.onHardwareBackPressed();
		if (listener != null) {
			listener.onDismissFragment(InfoFragment.class.getName());
			}
		if (this.getActivity() != null) {
			DeviceHelper.hideKeyboard(this.getActivity());
			}
		}

	public void onAttach(Context activity) {
		super.onAttach(activity);
		// Throws ClassCastException unless the host activity implements NavigationListener.
		listener = (NavigationListener) activity;
		}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		DebugLog.getInstance().logDebug("CSFG", "onCreateView --- START");
		int COLOR = DrawableUtils.getThemeColor(getActivity());
		RelativeLayout titlebar = ViewFactory.createRowLayout(getActivity(), ViewIds.TITLE_BAR, COLOR, ViewFactory.getViewHeight(getActivity(), 0), View.NO_ID);
		// Setup back button.
		titlebar.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.BACK), this));
		// The title text is drawn in the background colour over the theme-coloured bar.
		titlebar.addView(ViewFactory.createCenteredTextView(getActivity(), ViewIds.TITLE, DrawableUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND), ResourceHelper.getSafeString(getActivity(), StringIds.INFO_TITLE), COLOR));

		// Create top level layout.
		RelativeLayout layout = new RelativeLayout(getActivity());
		layout.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND));
		LayoutParams layoutParmas = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(layoutParmas);

		layout.addView(titlebar);
		return layout;
		
		}

	@Override
	public void onClick(View v) {
		DebugLog.getInstance().logDebug("MJFG", "onClick --- Start");
		if (v == null) return;
		
		// Back is recognised by BACK_ARROW, ACCESSIBLE_BACK or BACK_ICON; any other id is ignored.
		if (v.getId() == ViewIds.BACK_ARROW || v.getId() == ViewIds.ACCESSIBLE_BACK || v.getId() == ViewIds.BACK_ICON) {
			DebugLog.getInstance().logDebug("MJFG", "onClick --- BACK");
			
			onHardwareBackPressed();
			}
		
		}

	}
