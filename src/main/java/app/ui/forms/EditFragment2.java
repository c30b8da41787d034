/*
 * Shows a full-screen panel holding only a title bar, with a back button and the edit title, on
 * the background colour. The host activity is taken as the navigation listener in onAttach. On
 * back it is asked to dismiss this fragment, and then the soft keyboard is hidden. A click on the
 * submit id asks the listener to navigate to module 18 with an empty string.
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

public class EditFragment2 extends BaseFragment implements OnClickListener {
	// Members.
	// *********************************************************************************************
	private NavigationListener listener = null;

	/**
	 * Runs the base back handling first, then asks the host to dismiss this fragment by class
	 * name. It hides the keyboard only while the fragment still has an activity.
	 */
	public void onHardwareBackPressed() {
		super.onHardwareBackPressed();
		if (listener != null) {
			listener.onDismissFragment(EditFragment2.class.getName());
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
		RelativeLayout.LayoutParams viewEditTitle = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		viewEditTitle.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		viewEditTitle.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

		// The title bar takes the theme colour and its height from ViewFactory.getViewHeight. The
		// title text is drawn in the background colour over it.
		RelativeLayout titlebar = ViewFactory.createRowLayout(getActivity(), ViewIds.TITLE_BAR, COLOR, ViewFactory.getViewHeight(getActivity(), 0), View.NO_ID);
		// Setup back button.
		titlebar.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.BACK), this));
		titlebar.addView(ViewFactory.createCenteredTextView(getActivity(), ViewIds.TITLE, DrawableUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND), ResourceHelper.getSafeString(getActivity(), StringIds.EDIT_TITLE), COLOR));
		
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
		DebugLog.getInstance().logDebug("JDPFG", "onClick --- Start");
		if (v == null) return;
		
		// Three different back ids all lead to onHardwareBackPressed.
		if (v.getId() == ViewIds.BACK_BUTTON || v.getId() == ViewIds.ACCESSIBLE_BACK || v.getId() == ViewIds.BACK_ICON) {
			DebugLog.getInstance().logDebug("JDPFG", "onClick --- BACK");
			
			onHardwareBackPressed();
			}
		else if (v.getId() == ViewIds.SUBMIT) {
			DebugLog.getInstance().logDebug("JDPFG", "onClick --- EDIT/SUBMIT");
			// Nothing happens on submit while no listener is attached.
			if (listener != null) {listener.navigateToModule("", 18);}
			}

	}
}
