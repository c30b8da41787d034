/*
 * Builds a configuration screen entirely in code: a toolbar with a back button and a right-aligned
 * action label sits above a list backed by OptionAdapter. populateList fills that list with four
 * fixed rows followed by the caller's terminal entries. Tapping a NavMenuItem row marks it
 * selected, and tapping any other MenuItem2 row that is not a header navigates to another module.
 * The action label looks in the adapter for the selected NavMenuItem; if that item is valid, the
 * label dismisses this fragment and adds module 5 with the item's description, and otherwise it
 * shows a message dialog. The host and the selection listener come from the attaching context, and
 * the dialog is closed on pause and on stop.
 */
package app.kiosk;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.files.view.BaseFragment;
import app.menu.items.MenuItem2;
import app.menu.items.NavMenuItem;
import app.menu.items.SimpleMenuItem;
import app.ui.dialog.MessageBuilder;
import app.ui.layout.ScanWidgets;
import app.ui.layout.ViewFactory;
import app.ui.list.options.OptionAdapter;
import app.ui.listeners.NavigationListener;
import app.vos.api.finder.TerminalFinder;

import java.util.ArrayList;

/**
 * Configuration page
 *
 */
public class KioskConfigFragment extends BaseFragment implements View.OnClickListener
{
	/*
	The host will listen for navigation events
	 */
	private NavigationListener host = null;

	/** common dialog for messages */
	private AlertDialog dialog = null;

	/**
	 * Set in onAttach only when the context implements the listener interface; otherwise it stays
	 * null and notifySelectionListener does nothing.
	 */
	private TerminalFinder.TerminalFinderListener selectionListener = null;

	private boolean dialogAllowed = true;

	public KioskConfigFragment()
	{
		super();
	}

	/**
	 * Apply list selection.
	 * @param index position of the selected item
	 */
	private void applySelection(int index)
	{
		String LOG_TAG = "KCFG";
		DebugLog.getInstance().logDebug(LOG_TAG, "applySelection --- START");
		// Returns early when the fragment is detached or the list is not yet in the activity's
		// view hierarchy, for example before the view from onCreateView is attached.
		if(getActivity() == null || getActivity().findViewById(ViewIds.OPTIONS_LIST) == null) { return; }
		ListView listView  = getActivity().findViewById(ViewIds.OPTIONS_LIST);
		// The position from onItemClick is passed on unchanged, so it counts the four fixed rows
		// that populateList puts first.
		if(listView.getAdapter() == null || !(listView.getAdapter() instanceof OptionAdapter)) { return; }
		((OptionAdapter)listView.getAdapter()).selectIndex(index);
	}

	/**
	 * Mark dialogs as not allowed and dismiss the dialog that is showing, if any.
	 */
	private void dismissDialog()
	{
		dialogAllowed = false;
		if(dialog != null)
		{
			if(dialog.isShowing())
			{
				dialog.dismiss();
			}
			// The reference is cleared even when the dialog was not showing, so onClick later sees
			// no dialog and builds a new one.
			dialog = null;
		}
	}

	/**
	 * If there is a listener, notify them of an update in terminal selection
	 */
	private void notifySelectionListener()
	{
		if(selectionListener != null)
		{
			selectionListener.onSelectionChanged();
		}
	}

	@Override
	public void onPause()
	{
		// Closes any dialog first, so a message does not stay on screen after the fragment is
		// paused.
		dismissDialog();
		super.onPause();
	}
	@Override
	public void onResume()
	{
		super.onResume();
		dialogAllowed=true;
	}
	@Override
	public void onHardwareBackPressed()
	{
		// Sends the host to "KioskConfigurationFG" with code 1; without a host, back presses are
		// ignored.
		if(host != null) {host.navigateToModule("KioskConfigurationFG", 1);}
	}
	@Override
	public void onStop()
	{
		dismissDialog();
		super.onStop();
	}
	/**
	 * Fill the option list with the fixed entries and the available terminal options
	 */
	public void populateList(ArrayList<NavMenuItem> values)
	{
		if(getActivity() == null || getActivity().findViewById(ViewIds.OPTIONS_LIST) == null) { return; }
		ArrayList<MenuItem2> items = new ArrayList<>();
		// The fixed rows fill positions 0 to 3 (header, mode row, subheader, nav row), so the
		// first entry in values lands at position 4.
		items.add(new SimpleMenuItem(ResourceHelper.getSafeString(getActivity(), StringIds.HEADER_TITLE),""));

		items.add(new MenuItem2(
			ResourceHelper.getSafeString(getActivity(), StringIds.MODE_TITLE),
			ResourceHelper.getSafeString(getActivity(), StringIds.MODE_TITLE),
			true));

		items.add(new SimpleMenuItem(ResourceHelper.getSafeString(getActivity(), StringIds.HEADER_SUBTITLE),""));

		items.add(new NavMenuItem(
			ResourceHelper.getSafeString(getActivity(), StringIds.NAV_TITLE),
			ResourceHelper.getSafeString(getActivity(), StringIds.NAV_DESCRIPTION),
			false));

		// A null or empty values list leaves only the four fixed rows.
		if(values != null && values.size() > 0)
		{
			items.addAll(values);
		}
		ListView listView  = getActivity().findViewById(ViewIds.OPTIONS_LIST);
		// Reuses the existing OptionAdapter and clears it first, so repeated calls replace entries
		// instead of appending; a new adapter is made only when none of that type is set.
		if(listView.getAdapter() != null && listView.getAdapter() instanceof OptionAdapter)
		{
			((OptionAdapter)listView.getAdapter()).clear();
			((OptionAdapter)listView.getAdapter()).addItems(items);
		}
		else
		{
			listView.setAdapter(new OptionAdapter(getActivity(), items));
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The selection listener is told again on every onActivityCreated call, after the superclass has run.
		notifySelectionListener();
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		if(context instanceof NavigationListener){host = (NavigationListener) context;}
		if(context instanceof TerminalFinder.TerminalFinderListener)
		{
			selectionListener = (TerminalFinder.TerminalFinderListener)context;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final String LOG_TAG = "KCFG";

		int textColor = DrawableUtils.getThemeColor(getActivity());
		RelativeLayout toolbar = ViewFactory.createRowLayout (
			getActivity(),
			ViewIds.HEADER_ROW,
			DrawableUtils.getColorSafe(getActivity(), ColorRes.PAGE_BACKGROUND),
			AppSettings.getInstance().getBackgroundColor(),
			View.NO_ID);
		// This fragment is the click listener, and in onClick any of the four back or close ids
		// leads to onHardwareBackPressed.
		toolbar.addView(
			ViewFactory.createAccessibleButton(getActivity(),
				ResourceHelper.getSafeString(getActivity(), StringIds.BACK_LABEL),
				this));

		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		toolbar.addView(
			ScanWidgets.createTextView(getActivity(), textColor, 0,
				ViewIds.ACTION_BUTTON,
				ResourceHelper.getSafeString(getActivity(), StringIds.ACTION_LABEL),
				this, 0, rlp));

		RelativeLayout.LayoutParams optionsParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT,
			RelativeLayout.LayoutParams.MATCH_PARENT);
		// Places the list below the toolbar, which depends on the toolbar carrying the HEADER_ROW
		// id.
		optionsParams.addRule(RelativeLayout.BELOW, ViewIds.HEADER_ROW);

		ListView options = new ListView(getActivity());
		options.setId(ViewIds.OPTIONS_LIST);
		options.setLayoutParams(optionsParams);
		// Starts with an empty OptionAdapter so that populateList, applySelection and onClick
		// always find an adapter of the expected type.
		options.setAdapter(new OptionAdapter(getActivity(), new ArrayList<MenuItem2>()));
		options.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				// SimpleMenuItem and NavMenuItem are both stored as MenuItem2, so they must be
				// tested before the MenuItem2 branch or that branch would catch them.
				if(parent == null || parent.getAdapter() == null    ||
					!(parent.getAdapter() instanceof OptionAdapter) ||
					parent.getItemAtPosition(position) == null) {return;}
				else if(parent.getItemAtPosition(position) instanceof SimpleMenuItem)
				{
					DebugLog.getInstance().logDebug(LOG_TAG, "onItemClick --- ignore headers. These are just decorations.");
				}
				else if(parent.getItemAtPosition(position) instanceof NavMenuItem)
				{
					DebugLog.getInstance().logDebug(LOG_TAG, "onItemClick --- updated selections");
					applySelection(position);
				}
				else if(parent.getItemAtPosition(position) instanceof MenuItem2)
				{
					DebugLog.getInstance().logDebug(LOG_TAG, "onItemClick --- navigate to data entry configuration screen");
					if(host != null) {host.navigateToModule("KioskConfigurationFG", 4);}
				}
			}
		});

		RelativeLayout mainView = ViewFactory.createLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.PAGE_BACKGROUND),
			0, View.NO_ID, "");
		mainView.addView(toolbar);
		mainView.addView(options);
		return mainView;
	}
	@Override
	public void onClick(View view)
	{
		if(view == null)            {return;}
		if(view.getId() == ViewIds.BACK_BUTTON || view.getId() == ViewIds.HOME_BUTTON ||
			view.getId() == ViewIds.CLOSE_BUTTON || view.getId() == ViewIds.relLabeledButton)
		{
			onHardwareBackPressed();
		}
		else if(view.getId() == ViewIds.ACTION_BUTTON)
		{
			// The same detached or missing-list guard as applySelection, so the action does
			// nothing before the view exists.
			if(getActivity() == null || getActivity().findViewById(ViewIds.OPTIONS_LIST) == null) { return; }

			ListView listView  = getActivity().findViewById(ViewIds.OPTIONS_LIST);
			if(listView.getAdapter() == null || listView.getAdapter().getCount() <= 0 ||
				!(listView.getAdapter() instanceof OptionAdapter))  {return; }

			OptionAdapter adapter = (OptionAdapter)listView.getAdapter();
			NavMenuItem navMenuItem = null;
			// Keeps the last NavMenuItem seen but stops at the first selected one. With nav rows
			// at positions 3 and 5 and only 5 selected, the loop ends holding row 5. If none is
			// selected, it holds the last nav row, and the getSelected check below rejects it.
			for(int index=0; index < adapter.getCount(); index++)
			{
				if(adapter.getItem(index) != null && adapter.getItem(index) instanceof  NavMenuItem)
				{
					navMenuItem = (NavMenuItem)adapter.getItem(index);
					if(navMenuItem.getSelected()) {break;}
				}
			}
			// make sure the option was selected and that it was valid
			if(navMenuItem != null && navMenuItem.getSelected() && navMenuItem.isValid())
			{
				if(host != null)
				{
					// This fragment is dismissed before module 5 is added with its extras.
					host.onDismissFragment("KioskConfigurationFG");
					Bundle extras = new Bundle();
					// The description is passed as a char array under "GREETING_BODY", and
					// bFirstStart is set to true.
					extras.putCharArray("GREETING_BODY", navMenuItem.getDescription().toCharArray());
					extras.putBoolean("bFirstStart", true);
					host.addModule(5, extras);
				}
				return;
			}

			// Any visible dialog is closed before the field is replaced, so repeated taps do not
			// stack message dialogs.
			if(dialog != null && dialog.isShowing())
			{
				dialog.dismiss();
			}
			dialog = new MessageBuilder(getActivity(), 86,false).show();
		}
	}
}
