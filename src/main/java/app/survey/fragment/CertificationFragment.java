/*
 * Builds a survey screen with a header, an HTML certification text shown in a WebView, and two
 * checkboxes, and records the checkbox states in the SurveyManager singleton. onCreateView sets
 * the checkboxes' starting states from the stored CertRecordList. saveChoices later reads the
 * boxes back by view id through isBoxChecked, so both depend on the ids set during view creation.
 * Back, from the hardware key or a header button, saves without advancing and then asks host to
 * navigate. The next button saves and then asks listener for step 22. host and listener are
 * inherited, and each is null-checked before use.
 */
package app.survey.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.log.model.cert.CertRecordList;
import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.core.util.AppSettings;
import app.core.util.ResourceHelper;
import app.ui.validation.SurveyManager;
import app.core.ext.DrawableUtils;
import app.ui.layout.ViewFactory;

public class CertificationFragment extends BaseSurveyFragment implements View.OnClickListener {

    /**
     * Returns false instead of failing when the view is not yet created or no view has that id, so
     * a save before onCreateView stores false for both checks. The cast assumes the found view is
     * a CheckBox.
     */
    private boolean isBoxChecked(int check_id) {
        if (getView() != null && getView().findViewById(check_id) != null) {
            return ((CheckBox) getView().findViewById(check_id)).isChecked();
        }
        return false;
    }

	@Override
	public void onHardwareBackPressed() {
		// Runs the inherited back handling first, then hides the keyboard. It stores the checkbox
		// states before control passes to host, while the views it reads are still in place.
		super.onHardwareBackPressed();
        hideKeyboard();
        saveChoices(false);
        if (host != null) {
            host.navigateToModule(CertificationFragment.class.getName(), 21);
        }
	}


    /**
     * Stores the first box at index 0 and the second at index 1 through chained calls. With
     * show_dialog false only storage happens, which is the back path; with true the listener is
     * also asked for step 22.
     */
    protected void saveChoices(boolean show_dialog) {
        boolean first_value = isBoxChecked(ViewIds.first_checkbox);
        boolean second_value = isBoxChecked(ViewIds.second_checkbox);

        SurveyManager.getInstance()
			.setCertificationCheck(0, first_value)
            .setCertificationCheck(1, second_value);
        if (show_dialog && listener != null)
            listener.handleNextStep(22);
    }

	/*
	 * Creates the certification card UI
	 *
	 * @param b A Bundle
	 *
	 * @return View
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        // Bundle.getInt returns 0 when the key is absent, so the header height is 0 both without
        // arguments and without a "VIEW_HEIGHT" entry.
        int headerHeight = 0;
		if (getArguments() != null) {
			headerHeight = getArguments().getInt("VIEW_HEIGHT");
		}
		CertRecordList record = SurveyManager.getInstance()
				.getCertRecords();

		boolean is_first_checked;
		boolean is_second_checked;
		// With no stored record, both boxes start unchecked.
		is_first_checked = (record != null) && record.isFirstChecked();
        is_second_checked = (record != null) && record.isSecondChecked();

		// Create header textview
		RelativeLayout.LayoutParams lpFramentTitle = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpFramentTitle.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		lpFramentTitle.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

		TextView twTitle = new TextView(getActivity());
		twTitle.setGravity(Gravity.CENTER);
		twTitle.setId(ViewIds.fragment_title);
		twTitle.setLayoutParams(lpFramentTitle);
		twTitle.setText(ResourceHelper.getSafeString(getActivity(), StringIds.certification_header));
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
		topBar.addView(twTitle);
		// This fragment is passed as the listener to both header controls; onClick sorts out which
		// id was tapped.
		topBar.addView(ViewFactory.createAccessibleButton(getActivity(),
				ResourceHelper.getSafeString(getActivity(), StringIds.certification_back), this));
		topBar.addView(ViewFactory.createTrailingText(getActivity(),
				ResourceHelper.getSafeString(getActivity(), StringIds.next), this));

		// add valid certification information
        StringBuilder ce_headline_builder = new StringBuilder();
        // The headline string is wrapped in h3 and bold tags and placed before the body text,
        // forming the HTML the WebView loads.
        String ce_header_plus_info = "<h3><b>" +
            ResourceHelper.getSafeString(getActivity(), StringIds.certification_headline) +
            "</b></h3>";

		// Uses the record's text only when it is non-null and not blank after trimming. For
		// example, a text of three spaces, or no record at all, falls back to the default resource
		// string. The chosen text keeps its original spacing, because only the test trims.
		String certification_info = (record != null
                && (record.getCertificationText() != null
                    && !"".equals(record.getCertificationText().trim())))
				? record.getCertificationText()
				: ResourceHelper.getSafeString(getActivity(), StringIds.default_certification_info);
        ce_headline_builder.append(ce_header_plus_info)
			.append(certification_info);

		// One base margin, derived from 5 and the device density, is reused for every checkbox and
		// label margin; the second checkbox doubles it on top.
		int normalMargin = DrawableUtils.scaleDimension(5,
            AppSettings.getInstance().getDensity());

		// create checkboxes
		RelativeLayout.LayoutParams lpParamsCkeckBox = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpParamsCkeckBox.leftMargin = normalMargin;
		lpParamsCkeckBox.rightMargin = normalMargin;
		lpParamsCkeckBox.topMargin = normalMargin;

		CheckBox first_check_box = new CheckBox(getActivity());
		first_check_box.setId(ViewIds.first_checkbox);
		first_check_box.setLayoutParams(lpParamsCkeckBox);
		first_check_box.setChecked(is_first_checked);

		RelativeLayout.LayoutParams lpFirstLabel = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpFirstLabel.addRule(RelativeLayout.RIGHT_OF, ViewIds.first_checkbox);
		lpFirstLabel.bottomMargin = normalMargin;
		lpFirstLabel.rightMargin = normalMargin;

		TextView first_label = new TextView(getActivity());
		first_label.setId(ViewIds.first_checkbox_label);
		first_label.setLayoutParams(lpFirstLabel);
		first_label.setText(ResourceHelper.getSafeString(getActivity(), StringIds.first_certification_label));

		RelativeLayout.LayoutParams lpParamsSecondCkeckBox = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The second checkbox is stacked below the first label, not below the first checkbox, so
		// it stays clear of a label that wraps onto several lines.
		lpParamsSecondCkeckBox.addRule(RelativeLayout.BELOW, ViewIds.first_checkbox_label);
		lpParamsSecondCkeckBox.leftMargin = normalMargin;
		lpParamsSecondCkeckBox.rightMargin = normalMargin;
		lpParamsSecondCkeckBox.topMargin = normalMargin * 2;

		CheckBox second_check_box = new CheckBox(getActivity());
		second_check_box.setId(ViewIds.second_checkbox);
		second_check_box.setLayoutParams(lpParamsSecondCkeckBox);
		second_check_box.setChecked(is_second_checked);

		RelativeLayout.LayoutParams lpSecondLabel = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The second label needs both rules: BELOW keeps it under the first label, and RIGHT_OF
		// puts it beside the second checkbox.
		lpSecondLabel.addRule(RelativeLayout.BELOW, ViewIds.first_checkbox_label);
		lpSecondLabel.addRule(RelativeLayout.RIGHT_OF, ViewIds.second_checkbox);
		lpSecondLabel.bottomMargin = normalMargin;
		lpSecondLabel.rightMargin = normalMargin;

		TextView second_label = new TextView(getActivity());
		second_label.setId(ViewIds.second_checkbox_label);
		second_label.setLayoutParams(lpSecondLabel);
		second_label.setText(ResourceHelper.getSafeString(getActivity(), StringIds.second_certification_label));

		// create accept certification layout
		RelativeLayout.LayoutParams lpCeclaration = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The checkbox block sits above the view with id bottomBarId. The WebView is then anchored
		// above this block by the certification_bar id set next, so that id must stay in step with
		// the WebView's rule.
		lpCeclaration.addRule(RelativeLayout.ABOVE, ViewIds.bottomBarId);

		RelativeLayout bottom_bar = new RelativeLayout(getActivity());
		bottom_bar.setId(ViewIds.certification_bar);
		bottom_bar.setLayoutParams(lpCeclaration);
		bottom_bar.addView(first_check_box);
		bottom_bar.addView(first_label);
		bottom_bar.addView(second_check_box);
		bottom_bar.addView(second_label);

        DrawableUtils.setPaddingDp(bottom_bar, 10,
            AppSettings.getInstance().getDensity());

		// add certification text
		RelativeLayout.LayoutParams lpCertification = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);
		// With MATCH_PARENT height and anchors on both sides, the WebView takes whatever space is
		// left between the header divider and the checkbox block.
		lpCertification.addRule(RelativeLayout.BELOW, ViewIds.header_divider);
		lpCertification.addRule(RelativeLayout.ABOVE, ViewIds.certification_bar);

		WebView webView = new WebView(getActivity());
		webView.setLayoutParams(lpCertification);
		// Loads the concatenated headline and text as UTF-8 HTML, with no base URL and no history
		// URL.
		webView.loadDataWithBaseURL(null, ce_headline_builder.toString(), "text/html",
            "UTF-8", null);

		RelativeLayout view = ViewFactory
            .createColoredLayout(
                getActivity(),
                DrawableUtils.getColorSafe(
                    getActivity(),
                    ColorRes.background),
                this,
                "SosaCertificationFG");
		view.addView(topBar);
		// Children go in this order: header bar, info link, divider, checkbox block, WebView. The
		// divider carries the header_divider id that the WebView's BELOW rule refers to.
		view.addView(createInfoLink(CertificationFragment.class.getName()));
		view.addView(ViewFactory.createDividerLine(
            getActivity(),
            ViewIds.header_divider,
            ViewIds.header_layout));
		view.addView(bottom_bar);
		view.addView(webView);
		return view;
	}

    @Override
    public void onClick(View view) {
        // A null view is ignored, and an id that matches neither group does nothing.
        if (view == null) {
            return;
        } else if (view.getId() == ViewIds.back_label || view.getId() == ViewIds.relLabeledButton ||
                view.getId() == ViewIds.back_button ||
                view.getId() == ViewIds.back_icon) {
            // Header back controls take the same path as the hardware back key, so the choices are
            // saved before navigating.
            onHardwareBackPressed();
        } else if (view.getId() == ViewIds.next_button || view.getId() == ViewIds.txtTrailing) {
            // Next stores the choices and then asks listener for step 22.
            saveChoices(true);
        }
    }
}
