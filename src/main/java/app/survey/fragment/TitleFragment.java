/*
 * Shows a survey step with a header, a fixed progress bar, and a one-field form list that holds a
 * title, and writes the edited title to the SurveyManager singleton. onCreateView fills the field
 * from the stored record's title or, when that is blank, from a default string plus the record
 * number. submitTitle reads the field back from the list's FormAdapter2 under key 1, the same key
 * used when building the inputs. Back saves without advancing and asks host to navigate; next
 * saves and asks listener for step 5.
 */
package app.survey.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.log.model.cert.CertRecordList;
import app.ColorRes;
import app.StringIds;
import app.StyleIds;
import app.ViewIds;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.ui.validation.SurveyManager;
import app.form.item.ContactMessages;
import app.form.item.InputSpec;
import app.form.adapter.FormAdapter2;
import app.core.ext.DrawableUtils;
import app.ui.layout.ViewFactory;

public class TitleFragment extends BaseSurveyFragment implements View.OnClickListener {

    /**
     * Saves only when the view exists, the list is found, and its adapter is a FormAdapter2;
     * otherwise nothing is stored, yet with show_dialog true the listener is still asked for the
     * next step. A missing value at key 1 is stored as an empty string, inside a single InputSpec
     * with ids 1 and 116.
     */
    private void submitTitle(boolean show_dialog) {
        if (getView() != null && getView().findViewById(ViewIds.title_list) != null) {
            ListView lv = (ListView) getView().findViewById(ViewIds.title_list);
            if (lv.getAdapter() != null && lv.getAdapter() instanceof FormAdapter2) {
                SparseArray<String> values = ((FormAdapter2) lv.getAdapter())
                                                .getInputValues();
                if (values != null) {
                    String title_value = values.get(1, "");
                    SurveyManager.getInstance().saveInputs(new InputSpec[] {
                        new InputSpec(title_value, 1, 116)});
                }
            }
        }
        if (show_dialog && listener != null) {
            listener.handleNextStep(5);
        }
    }

	@Override
	public void onHardwareBackPressed() {
		// Saving runs after the keyboard is hidden and before host navigation, while the list can
		// still be found in the view.
		super.onHardwareBackPressed();
        hideKeyboard();
        submitTitle(false);
        if (host != null) {
            host.navigateToModule(TitleFragment.class.getName(), 4);
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        DebugLog.getInstance().logDebug("STFUi_FG",
            "onCreateView --- START");

		// Stays 0 when there are no arguments or no "VIEW_HEIGHT" key.
		int headerHeight = 0;
		if (getArguments() != null) {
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
		twTitle.setText(ResourceHelper.getSafeString(getActivity(), StringIds.title_header));
		twTitle.setTextColor(DrawableUtils
				.getColorSafe(getActivity(), ColorRes.header_text));
		twTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		// create header
		RelativeLayout headerView = ViewFactory.createRowLayout(
            getActivity(),
            ViewIds.header_layout,
            DrawableUtils.getColorSafe(getActivity(), ColorRes.background),
            headerHeight,
            View.NO_ID);
		headerView.addView(ViewFactory.createAccessibleButton(getActivity(),
				ResourceHelper.getSafeString(getActivity(), StringIds.title_back), this));
		headerView.addView(twTitle);
		headerView.addView(ViewFactory.createTrailingText(
            getActivity(),
            ResourceHelper.getSafeString(getActivity(), StringIds.next),
            this));

		RelativeLayout.LayoutParams lpSeperator = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpSeperator.addRule(RelativeLayout.BELOW, ViewIds.header_divider);

		// create progress bar, progress 10 of 150
		ProgressBar bar = new ProgressBar(getActivity(), null,
				android.R.attr.progressBarStyleHorizontal, StyleIds.horizontal_progress_bar);
		bar.setId(ViewIds.title_progress_bar);
		bar.setLayoutParams(lpSeperator);
		// Progress is 10 out of a maximum of 150, and the bar is stretched threefold vertically to
		// make it thicker.
		bar.setMax(150);
		bar.setProgress(10);
		bar.setScaleY(3f);
		if (bar.getProgressDrawable() != null) {
			// mutate gives this bar its own drawable state, so the tint applied next does not
			// spread to other views that share the same drawable.
			bar.getProgressDrawable().mutate();
			DrawableUtils.tintDrawable(bar.getProgressDrawable(),
					DrawableUtils.getColorSafe(
                        getActivity(),
                        ColorRes.progress),
                    0);
		}

		// Add form items
		RelativeLayout.LayoutParams lpList = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The list fills the space between the progress bar and the view with id bottomBarId.
		lpList.addRule(RelativeLayout.BELOW, ViewIds.title_progress_bar);
		lpList.addRule(RelativeLayout.ABOVE, ViewIds.bottomBarId);

		ListView lv = new ListView(getActivity());
		lv.setId(ViewIds.title_list);
		lv.setLayoutParams(lpList);

		CertRecordList record = SurveyManager.getInstance().getCertRecords();

		ArrayList<ContactMessages> values = new ArrayList<ContactMessages>();
		String defaultTitle = ResourceHelper.getSafeString(getActivity(), StringIds.default_title);
		String title = "";
		// A stored title is used only if it is non-null and not blank after trimming. Otherwise
		// the title is the default string, a space, and the record number, with 0 when there is no
		// record; for example, a default string D and number 7 give "D 7".
		if (record != null
				&& (record.getTitle() != null && !"".equals(record.getTitle()
						.trim()))) {
			title = record.getTitle();
		} else {
			title = defaultTitle + " "
					+ ((record != null) ? record.getNumber() : 0);
		}

		// The form item and the inputs entry share key 1, which is the key submitTitle later
		// reads.
		values.add(new ContactMessages(1, title, true));
		SparseArray<String> inputs = new SparseArray<String>();
		inputs.put(1, title);

		// Create the adapter to converts the array to views
		FormAdapter2 formAdapter;
		formAdapter = new FormAdapter2(getActivity(), values, inputs);
        lv.setAdapter(formAdapter);

		RelativeLayout view = ViewFactory.createColoredLayout(
            getActivity(),
            DrawableUtils.getColorSafe(getActivity(), ColorRes.background),
            this,
            "SosaTitleUiFG");
		view.addView(headerView);
		view.addView(createInfoLink(TitleFragment.class.getName()));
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
		// Header back controls take the same path as the hardware back key; a null view or any
		// other id does nothing.
		if (v.getId() == ViewIds.back_button || v.getId() == ViewIds.relLabeledButton || v.getId() == ViewIds.back_label
				|| v.getId() == ViewIds.back_icon) {
			onHardwareBackPressed();
		} else if (v.getId() == ViewIds.next_button || v.getId() == ViewIds.txtTrailing) {
			// Next button clicked, go to next step
			submitTitle(true);
		}
	}

	/**
	 * Only logs the visibility change after the inherited handling; nothing is reloaded when the
	 * fragment is shown again.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
        DebugLog.getInstance().logDebug(
            "STFUi_FG",
            "onHiddenChanged --- START, hidden:" + hidden);
	}
}
