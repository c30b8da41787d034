/*
 * Shows a survey step with a header, a fixed progress bar, and a three-row list built from the
 * stored record's extras 22 and 23. onCreateView builds the rows and attaches an ItemAdapter, and
 * populateList rebuilds the same rows into the list's existing adapter. Tapping a row does not
 * edit it here; instead the fragment asks listener to show input options for the row's type id.
 * Unlike the sibling steps, neither back nor next stores anything: back asks host to navigate, and
 * next asks listener for step 17.
 */
package app.survey.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.log.model.cert.CertRecordList;
import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.core.util.ResourceHelper;
import app.ui.validation.SurveyManager;
import app.form.item.ExtraItem;
import app.form.adapter.ItemAdapter;
import app.core.ext.DrawableUtils;
import app.ui.layout.ViewFactory;

public class YouthSurveyFragment extends BaseSurveyFragment implements View.OnClickListener {

	@Override
	public void onHardwareBackPressed() {
		// Back only hides the keyboard and navigates through host; no answers are saved on this
		// path.
		super.onHardwareBackPressed();
        hideKeyboard();
        if (host != null) {
            host.navigateToModule(YouthSurveyFragment.class.getName(), 16);
        }
	}

	/**
	 * With show_dialog false this does nothing. With true it asks listener for step 17, the same
	 * number passed when showing input options.
	 */
	protected void notifyComplete(boolean show_dialog) {
        if (show_dialog && listener != null) {
            listener.handleNextStep(17);
        }
    }

    /**
     * Does nothing when the view or the list does not exist yet. If an ItemAdapter is already
     * attached, it is cleared and given the new rows through setItems, without the inputs array.
     * Otherwise a new adapter is created with both rows and inputs.
     */
    public void populateList() {
        CertRecordList record = SurveyManager
            .getInstance()
            .getCertRecords();

        // Populate valeus from data
        ArrayList<ExtraItem> values = new ArrayList<ExtraItem>();
        // Extra 22 is read once and reused for row 2's input and for row 3's flag. It may be null,
        // which the flag test checks for.
        String youth_survey_one_string = (record != null) ? record.getExtra(22) : "";

        // Row 1 is built with only its key. Rows 2 and 3 carry a key, an extra id, the stored
        // value, and a boolean flag.
        values.add(new ExtraItem(1));
        values.add(new ExtraItem(
            2,
            22,
            (record != null) ? record.getExtra(22) : "",
            true));
        // Row 3's flag is true only when extra 22, trimmed and lower-cased, equals "yes". For
        // example, " Yes " gives true, while "no", "" or null give false, so row 3 depends on the
        // answer in row 2.
        values.add(new ExtraItem(
            3,
            23,
            (record != null) ? record.getExtra(23) : "",
            youth_survey_one_string != null &&
                "yes".equals(youth_survey_one_string.toLowerCase().trim())));

        // SparseArray needs to have the same size as values
        SparseArray<String> inputs = new SparseArray<String>();
        inputs.put(1, "");
        inputs.put(2, youth_survey_one_string);
        inputs.put(3,
            (record != null) ? record.getExtra(23) : "");

        if (getView() != null && getView().findViewById(ViewIds.youth_survey_list) != null) {
            ListView lv = (ListView) getView().findViewById(
                ViewIds.youth_survey_list);
            if (lv.getAdapter() != null && lv.getAdapter() instanceof ItemAdapter) {
                ItemAdapter adapter = (ItemAdapter) lv.getAdapter();
                adapter.clear();
                adapter.setItems(false, values);
            } else {
                // No adapter yet, create one with the current values
                ItemAdapter formAdapter = new ItemAdapter(
                    getActivity(), values, inputs);
                lv.setAdapter(formAdapter);
            }
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        int headerHeight = 0;
        if (getArguments() != null) {
            // Stays 0 when there are no arguments or no "VIEW_HEIGHT" key.
            headerHeight = getArguments().getInt("VIEW_HEIGHT");
        }
		// Create header textview
		RelativeLayout.LayoutParams lpFramentTitle = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpFramentTitle.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		lpFramentTitle.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

		TextView twTitle = new TextView(getActivity());
		twTitle.setGravity(Gravity.CENTER);
		twTitle.setId(ViewIds.fragment_title);
		twTitle.setLayoutParams(lpFramentTitle);
		twTitle.setText(ResourceHelper.getSafeString(getActivity(), StringIds.youth_survey_header));
		twTitle.setTextColor(DrawableUtils.getColorSafe(
            getActivity(),
            ColorRes.header_text));
		twTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		// create header
		RelativeLayout topBar = ViewFactory.createRowLayout(
            getActivity(),
            ViewIds.header_layout,
            DrawableUtils.getColorSafe(getActivity(), ColorRes.background),
            headerHeight,
            View.NO_ID);
		topBar.addView(ViewFactory.createAccessibleButton(getActivity(),
				ResourceHelper.getSafeString(getActivity(), StringIds.youth_survey_back),
                this));
		topBar.addView(twTitle);
		topBar.addView(ViewFactory.createTrailingText(getActivity(),
				ResourceHelper.getSafeString(getActivity(), StringIds.next),
                this));

		RelativeLayout.LayoutParams lpSeperator = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpSeperator.addRule(RelativeLayout.BELOW, ViewIds.header_divider);

		// create progress bar, progress 120 of 150
		ProgressBar bar = new ProgressBar(getActivity(), null,
				android.R.attr.progressBarStyleHorizontal);
		bar.setId(ViewIds.youth_survey_progress_bar);
		bar.setLayoutParams(lpSeperator);
		bar.setMax(150);
		// Progress is 120 of 150, and the bar is stretched threefold vertically. The drawable is
		// mutated before tinting so the tint stays on this bar alone.
		bar.setProgress(120);
		bar.setScaleY(3f);
		if (bar.getProgressDrawable() != null) {
			bar.getProgressDrawable().mutate();
			DrawableUtils.tintDrawable(bar.getProgressDrawable(),
					DrawableUtils.getColorSafe(getActivity(), ColorRes.progress),
					0);
		}

		CertRecordList record = SurveyManager
				.getInstance().getCertRecords();

		// Populate values from data
		ArrayList<ExtraItem> values = new ArrayList<ExtraItem>();
		// These rows repeat the construction in populateList, so any change to keys, extra ids, or
		// the "yes" rule has to be made in both places.
		String youth_survey_one_string = (record != null) ? record.getExtra(22) : "";

		values.add(new ExtraItem(1));
		values.add(new ExtraItem(
            2,
            22,
            (record != null) ? record.getExtra(22) : "",
            true));
		values.add(new ExtraItem(
            3,
            23,
            (record != null) ? record.getExtra(23) : "",
            youth_survey_one_string != null && "yes"
					.equals(youth_survey_one_string.toLowerCase().trim())));

		// SparseArray needs to have the same size as values
		SparseArray<String> inputs = new SparseArray<String>();

		// Keys 1 to 3 match the rows' keys, and row 1 has an empty input.
		inputs.put(1, "");
		inputs.put(2, youth_survey_one_string);
		inputs.put(3,
            (record != null) ? record.getExtra(23) : "");

		// Add form items
		RelativeLayout.LayoutParams lpList = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpList.addRule(RelativeLayout.BELOW, ViewIds.youth_survey_progress_bar);
		// The list fills the space between the progress bar and the view with id bottomBarId.
		lpList.addRule(RelativeLayout.ABOVE, ViewIds.bottomBarId);

		ListView lv = new ListView(getActivity());
		lv.setId(ViewIds.youth_survey_list);
		lv.setLayoutParams(lpList);

		// Create the adapter to converts the array to views
		ItemAdapter formAdapter = new ItemAdapter(getActivity(), values, inputs);
		lv.setAdapter(formAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                long id)
            {
                // Ignores taps when the adapter view is empty or the tapped position holds no
                // ExtraItem; the instanceof test also covers null items.
                if (parent == null || parent.getCount() == 0 ||
                        parent.getItemAtPosition(position) == null ||
                        !(parent.getItemAtPosition(position) instanceof ExtraItem)) {
                    return;
                } // get item from adapter
                ExtraItem entry = (ExtraItem) parent
                    .getItemAtPosition(position);
                if( listener != null ) {
                    // Passes this class name, step 17, and the row's type id, leaving the choice
                    // UI to the listener; nothing happens if listener is null.
                    listener.displayInputOptions(YouthSurveyFragment.class.getName(),
                        17, entry.getTypeId());
                }
            }
        });

		RelativeLayout view = ViewFactory.createColoredLayout(
            getActivity(),
            DrawableUtils.getColorSafe(getActivity(), ColorRes.background),
            this,
            "SosaYouthSurveyFG");

		view.addView(topBar);
		view.addView(createInfoLink(YouthSurveyFragment.class.getName()));
		view.addView(ViewFactory.createDividerLine(
            getActivity(),
            ViewIds.header_divider,
            ViewIds.header_layout));
		view.addView(bar);
		view.addView(lv);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v == null)
			return;
		// Header back controls follow the hardware back path. Next only notifies, because this
		// fragment reads no values back from the list.
		if (v.getId() == ViewIds.back_label || v.getId() == ViewIds.relLabeledButton || v.getId() == ViewIds.back_button
				|| v.getId() == ViewIds.back_icon) {
			onHardwareBackPressed();
		} else if (v.getId() == ViewIds.next_button || v.getId() == ViewIds.txtTrailing) {
			// Next button clicked, go to next step
			notifyComplete(true);
		}
	}
}
