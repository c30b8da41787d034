/*
 * Builds a row of three equal-width spinners for month, day and year, anchored to the bottom of
 * the screen and sized from the screen's shorter side. It also turns the entered month, day and
 * year into a date string for the host activity. onAttach takes the host as both the date receiver
 * and the navigation listener. onCreateView reads the dateType argument, which is later passed
 * back with the date. On the done click, onClick reads three text views by id through getTextById
 * and converts the month name with monthToNumber. It then pads the day, sends the string if the
 * day and year are numeric and the month is known, and closes the screen.
 */
package app.ui.forms;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.TextView;

import app.ViewIds;
import app.core.util.DeviceHelper;
import app.files.view.BaseFragment;
import app.core.util.NumberUtils;
import app.ui.listeners.NavigationListener;
import app.vos.api.data.DateSelectionListener;

public class DatePickerFragment extends BaseFragment implements OnClickListener {
	// Members.
	// *********************************************************************************************
	private boolean resumed = true;
	/**
	 * Read from the "dateType" argument in onCreateView, or -1 when there are no arguments or no
	 * such key. It is handed back unchanged in onDateSelected.
	 */
	private int dateType = -1;
	private DateSelectionListener dateCallback = null;
	private NavigationListener listener = null;

	// DATA
	// *********************************************************************************************
	private String[] monthNames = new String[] {
			"January",
			"February",
			"March",
			"April",
			"May",
			"June",
			"July",
			"August",
			"September",
			"October",
			"November",
			"December"};
	
	// METHOD - getTextById
	// *********************************************************************************************
	private String getTextById(int id) {
		// Returns the text of the view with this id in the current view tree. It falls back to an
		// empty string when there is no view, no such view or no text, so callers never get null.
		// A view with this id that is not a TextView throws ClassCastException at the cast.
		String returnText = "";
		
		if (getView() != null && getView().findViewById(id) != null) {
			TextView view = (TextView) getView().findViewById(id);
			
			if (view.getText() != null) {returnText = view.getText().toString();}
			}
		
		return returnText;
		}

	// METHOD - monthToNumber
	// *********************************************************************************************
	private String monthToNumber(String name) {
		// Maps a full English month name, matched with exact case, to its two-digit number: for
		// example, "March" becomes "03". Any other text maps to an empty result, and then onClick
		// sends no date.
		switch (name) {
			case "January": return "01";
			case "February": return "02";
			case "March": return "03";
			case "April": return "04";
			case "May": return "05";
			case "June": return "06";
			case "July": return "07";
			case "August": return "08";
			case "September": return "09";
			case "October": return "10";
			case "November": return "11";
			case "December": return "12";
			
			default: return "";
			}
		}
	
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
			listener.onDismissFragment(DatePickerFragment.class.getName());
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
		
		// Both casts throw ClassCastException unless the host activity implements
		// DateSelectionListener and NavigationListener.
		dateCallback = (DateSelectionListener) activity;
		listener = (NavigationListener) activity;
		}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Get the date type.
		dateType = ((getArguments() != null) ? getArguments().getInt("dateType", -1) : -1);

		// Create the month spinner.
		LinearLayout.LayoutParams monthParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Each spinner gets weight 33 out of the row's weight sum of 99, so each takes a third of
		// the width.
		monthParams.weight = 33.0f;
		Spinner monthSpinner = new Spinner(getActivity());
		monthSpinner.setId(ViewIds.MONTH_SPINNER);

		// Create the day spinner.
		LinearLayout.LayoutParams dayParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dayParams.weight = 33.0f;
		Spinner daySpinner = new Spinner(getActivity());
		daySpinner.setId(ViewIds.DAY_SPINNER);
		
		// Create the year spinner.
		LinearLayout.LayoutParams yearParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		yearParams.weight = 33.0f;
		Spinner yearSpinner = new Spinner(getActivity());
		yearSpinner.setId(ViewIds.YEAR_SPINNER);
		
		
		// Work-out how high the date-picker should be.
		int height = 0;
		// Get display details.
		DisplayMetrics metrics = DeviceHelper.getDisplayMetrics(getActivity());
		
		// Determine if the spinner should be a quarter of the screen width or height. Whichever is shortest.
		if (metrics.widthPixels > 0 && metrics.heightPixels > 0) {
			// The height is a quarter of the shorter side. On a 1080 by 1920 pixel display, 1080 /
			// 4 gives 270 pixels.
			height = ((metrics.widthPixels < metrics.heightPixels) ? metrics.widthPixels / 4 : metrics.heightPixels / 4);
			}

		// Create the date-picker layout.
		RelativeLayout.LayoutParams datePickerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ((height > 0) ? height : LayoutParams.WRAP_CONTENT));
		// Pins the spinner row to the bottom of the full-screen parent layout.
		datePickerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		
		LinearLayout datePicker = new LinearLayout(getActivity());
		datePicker.setOrientation(LinearLayout.HORIZONTAL);
		datePicker.setLayoutParams(datePickerParams);
		datePicker.setWeightSum(99.0f);
		datePicker.addView(monthSpinner, monthParams);
		datePicker.addView(daySpinner, dayParams);
		datePicker.addView(yearSpinner, yearParams);

		// Create the top layout.
		LayoutParams mainLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		RelativeLayout mainLayout = new RelativeLayout(getActivity());
		mainLayout.setLayoutParams(mainLayoutParams);
		mainLayout.addView(datePicker);
		
		return mainLayout;
		}

	@Override
	public void onClick(View v) {
		if (v == null) return;

		if (v.getId() == ViewIds.DATE_DONE) {
			// The numeric check below uses trimmed values, but the date string uses day and year
			// as read, apart from a padded day. For example, day "7" and month "March" give year +
			// "-03-07 12:00:00".
			String day = getTextById(ViewIds.DAY_TEXT);
			String year = getTextById(ViewIds.YEAR_TEXT);
			// Year goes through unpadded, while the month is converted to two digits.
			String month = monthToNumber(getTextById(ViewIds.MONTH_TEXT));
			// A single-digit day is padded to two digits.
			if (day.trim().length() == 1) {day = "0" + day.trim();}
			
			// Set the date.
			if (NumberUtils.isNumeric(year.trim()) && NumberUtils.isNumeric(day.trim()) && !month.isEmpty()) {
				// Day and year are checked as numeric. An unrecognised month sends no date. The
				// screen closes whether or not a date was sent.
				if (dateCallback != null) {dateCallback.onDateSelected(dateType, year + "-" + month + "-" + day + " 12:00:00");}
				}

			// Close this view.
			onHardwareBackPressed();
			}

		}
}
