/*
 * Shows the session location's city, county, state and zip code as four tappable rows and lets the
 * host supply a new value for one of them. A tap on a row passes a field code (10 state, 11 city,
 * 12 county, 13 zip) to the host through getSearchFilterData. updateField takes the same codes
 * with the chosen text, writes it and blanks other fields. Back leaves the screen only when the
 * session location has address data; otherwise it stores a default location if none exists and
 * shows a message dialog. That one dialog is held in a field and closed on stop, or on pause while
 * the activity finishes.
 */
package app.intake.detail;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.jobsearch.filter.SearchSelection;
import app.core.util.AppSession;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.ui.listeners.FeatureListener;
import app.ui.listeners.LoginHost;
import app.files.view.BaseFragment;
import app.ui.dialog.MessageBuilder;
import app.ui.layout.ViewFactory;
import app.core.ext.DrawableUtils;

/**
 * Also the click listener for the back button and the four rows built in onCreateView, so their
 * ids must match the checks in onClick.
 */
public class LocationDetailFragment extends BaseFragment
        implements View.OnClickListener {

    /**
     * The message dialog last shown by navigateBack, or null; only dismissDialog clears it.
     */
    private AlertDialog dialog = null;
    /**
     * Host activity, set in onAttach. onClick also uses it as a FeatureListener, which compiles
     * only because LoginHost is assignable to FeatureListener.
     */
    protected LoginHost listener = null;

    /**
     * Dismisses the dialog if it is showing and drops the reference, so a second call, or a call
     * with no dialog, does nothing.
     */
    private void dismissDialog() {
        if (this.dialog != null) {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            this.dialog = null;
        }
    }

    @Override
    public void onPause() {
        // The dialog is dropped here only when getActivity() is finishing; otherwise it is kept.
        if (getActivity() != null && getActivity().isFinishing()) {
            dismissDialog();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        // Closes any dialog whenever the fragment stops, whether or not the activity is finishing.
        dismissDialog();
        super.onStop();
    }

    /**
     * Public entry for back presses; every back path, including the back ids in onClick, ends in
     * navigateBack.
     */
    public void onBackPressed() {
        navigateBack();
    }

    protected void navigateBack() {
        // The back step is traced before the decision, so it is recorded even when the fragment
        // stays open.
        addFragmentTrace("|backFromLocation");
        // Leaves only when a session location exists and reports address data; a missing location,
        // or one without address data, keeps the screen open.
        if (AppSession.getInstance().getLocation() != null && AppSession.getInstance().getLocation().hasAddressData()) {
            DebugLog.getInstance().logDebug("LDFG",
                    "onff --- sd ok ---:" + (AppSession.getInstance().getLocation() != null ? AppSession.getInstance().getLocation() : ""));
            // With no listener this check still passes, but nothing dismisses the fragment.
            if (this.listener != null) {
                this.listener.onDismissFragment("LocationDetailFG");
            }
        } else {
            // A missing location is replaced with a default built from the activity, but the
            // dialog is still shown on this pass; a later back leaves only if that default has
            // address data.
            if (AppSession.getInstance().getLocation() == null) {
                AppSession.getInstance().setLocation(SearchSelection.createDefault(getActivity()));
            }
            // No dialog is built while getActivity() is null or finishing. The old dialog is dismissed first
            // so it is not left open behind the new one.
            if (getActivity() != null && !getActivity().isFinishing()) {
                dismissDialog();
                // show() returns the dialog that is kept in the field, so onStop and onPause can
                // close it.
                this.dialog = new MessageBuilder(getActivity(), 40).show();
            }
        }
    }

    /**
     * Writes text into the field for fieldId and blanks others: 10 sets state and blanks city,
     * county and zip; 11 sets city and blanks county and zip; 12 sets county and blanks city and
     * zip; 13 sets zip and blanks city and county. Only code 10 writes state. Any other code, a
     * null text or a missing view changes nothing.
     */
    public void updateField(int fieldId, String text) {
        if (getView() == null || text == null) {
            return;
        }
        // Each field is looked up by id and skipped when absent, so a partly built view still gets
        // the fields it has.
        switch (fieldId) {
            case 10:
                if (getView().findViewById(ViewIds.city_value) != null) {
                    ((TextView) getView().findViewById(ViewIds.city_value)).setText("");
                }
                if (getView().findViewById(ViewIds.county_value) != null) {
                    ((TextView) getView().findViewById(ViewIds.county_value)).setText("");
                }
                if (getView().findViewById(ViewIds.state_value) != null) {
                    ((TextView) getView().findViewById(ViewIds.state_value)).setText(text);
                }
                // Both branches end in break, so no case falls through into the next.
                if (getView().findViewById(ViewIds.zip_value) == null) {
                    break;
                } else {
                    ((TextView) getView().findViewById(ViewIds.zip_value)).setText("");
                    break;
                }
            case 11:
                if (getView().findViewById(ViewIds.city_value) != null) {
                    ((TextView) getView().findViewById(ViewIds.city_value)).setText(text);
                }
                if (getView().findViewById(ViewIds.county_value) != null) {
                    ((TextView) getView().findViewById(ViewIds.county_value)).setText("");
                }
                if (getView().findViewById(ViewIds.zip_value) == null) {
                    break;
                } else {
                    ((TextView) getView().findViewById(ViewIds.zip_value)).setText("");
                    break;
                }
            case 12:
                if (getView().findViewById(ViewIds.city_value) != null) {
                    ((TextView) getView().findViewById(ViewIds.city_value)).setText("");
                }
                if (getView().findViewById(ViewIds.county_value) != null) {
                    ((TextView) getView().findViewById(ViewIds.county_value)).setText(text);
                }
                if (getView().findViewById(ViewIds.zip_value) == null) {
                    break;
                } else {
                    ((TextView) getView().findViewById(ViewIds.zip_value)).setText("");
                    break;
                }
            case 13:
                if (getView().findViewById(ViewIds.city_value) != null) {
                    ((TextView) getView().findViewById(ViewIds.city_value)).setText("");
                }
                if (getView().findViewById(ViewIds.county_value) != null) {
                    ((TextView) getView().findViewById(ViewIds.county_value)).setText("");
                }
                if (getView().findViewById(ViewIds.zip_value) == null) {
                    break;
                } else {
                    ((TextView) getView().findViewById(ViewIds.zip_value)).setText(text);
                    break;
                }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not a LoginHost.
        this.listener = (LoginHost) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title row height is looked up through ViewFactory for the title_bar id.
        RelativeLayout headerSection = ViewFactory.createRowLayout(getActivity(),
                ViewIds.location_title_bar, DrawableUtils.getColorSafe(getActivity(), ColorRes.background), ViewFactory.getViewHeight(getActivity(), ViewIds.title_bar), View.NO_ID);
        headerSection.addView(ViewFactory.createAccessibleButton(getActivity(),
                ResourceHelper.getSafeString(getActivity(), StringIds.back), this));
        headerSection.addView(ViewFactory.createCenteredTextView(getActivity(), 0,
                DrawableUtils.getThemeColor(getActivity()),
                ResourceHelper.getSafeString(getContext(),
                        StringIds.location_title),
                DrawableUtils.getColorSafe(getActivity(), ColorRes.background)));
        // Both values are 10 units scaled by density.
        int leftMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        int verticalMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        RelativeLayout.LayoutParams listLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView cityMainTextView = new TextView(getActivity());
        cityMainTextView.setId(ViewIds.city_value);
        // City, county and zip show the session value when there is one and stay empty otherwise.
        // Values are read only when the view is built; after that the screen changes only through
        // updateField.
        if (!(AppSession.getInstance().getLocation() == null || AppSession.getInstance().getLocation().getCity() == null)) {
            cityMainTextView.setText(AppSession.getInstance().getLocation().getCity());
        }
        cityMainTextView.setLayoutParams(listLayoutParams);
        cityMainTextView.setPadding(leftMargin, 0, leftMargin, 0);
        cityMainTextView.setTextColor(DrawableUtils.getThemeColor(getActivity()));
        cityMainTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
        TextView cityNameTextView = new TextView(getActivity());
        String cityString = ResourceHelper.getSafeString(getActivity(), StringIds.city_label);
        cityNameTextView.setPadding(leftMargin, 0, leftMargin, 0);
        // Label cleanup: a string containing a colon has every colon removed but is not trimmed;
        // any other string is trimmed. For example "City:" becomes "City", " City " becomes
        // "City", and "City: " keeps its trailing space as "City ".
        if (cityString.contains(":")) {
            cityString = cityString.replace(":", "");
        } else {
            cityString = cityString.trim();
        }
        cityNameTextView.setText(cityString);
        cityNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        cityNameTextView.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.secondary));
        RelativeLayout.LayoutParams cityNameTextViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Each label sits under its value.
        cityNameTextViewParams.addRule(RelativeLayout.BELOW, ViewIds.city_value);
        cityNameTextView.setLayoutParams(cityNameTextViewParams);
        RelativeLayout cityInfoLayout = new RelativeLayout(getActivity());
        cityInfoLayout.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
        cityInfoLayout.setPadding(0, verticalMargin, 0, verticalMargin);
        // onClick matches on these row ids, and city_row is also the anchor for the county row.
        cityInfoLayout.setId(ViewIds.city_row);
        cityInfoLayout.setOnClickListener(this);
        RelativeLayout.LayoutParams cityLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The first row hangs under header_divider. Each later row is placed below the previous
        // row's id, giving the order city, county, state, zip; renaming one id breaks the chain.
        cityLayoutParams.addRule(RelativeLayout.BELOW, ViewIds.header_divider);
        cityInfoLayout.setLayoutParams(cityLayoutParams);
        cityInfoLayout.addView(cityMainTextView);
        cityInfoLayout.addView(cityNameTextView);
        RelativeLayout.LayoutParams countyMainTextViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView countyMainTextView = new TextView(getActivity());
        countyMainTextView.setId(ViewIds.county_value);
        countyMainTextView.setPadding(leftMargin, 0, leftMargin, 0);
        countyMainTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
        countyMainTextView.setTextColor(DrawableUtils.getThemeColor(getActivity()));
        if (!(AppSession.getInstance().getLocation() == null || AppSession.getInstance().getLocation().getCounty() == null)) {
            countyMainTextView.setText(AppSession.getInstance().getLocation().getCounty());
        }
        countyMainTextView.setLayoutParams(countyMainTextViewParams);
        TextView countyNameTextView = new TextView(getActivity());
        countyNameTextView.setPadding(leftMargin, 0, leftMargin, 0);
        String countyString = ResourceHelper.getSafeString(getActivity(), StringIds.county_label);
        if (countyString.contains(":")) {
            countyString = countyString.replace(":", "");
        } else {
            countyString = countyString.trim();
        }
        RelativeLayout.LayoutParams countyNameTextViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        countyNameTextView.setText(countyString);
        countyNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        countyNameTextView.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.secondary));
        countyNameTextViewParams.addRule(RelativeLayout.BELOW, ViewIds.county_value);
        countyNameTextView.setLayoutParams(countyNameTextViewParams);
        RelativeLayout countyInfoLayout = new RelativeLayout(getActivity());
        countyInfoLayout.setPadding(0, verticalMargin, 0, verticalMargin);
        countyInfoLayout.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
        countyInfoLayout.setId(ViewIds.county_row);
        countyInfoLayout.setOnClickListener(this);
        RelativeLayout.LayoutParams countyInfoLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        countyInfoLayoutParams.addRule(RelativeLayout.BELOW, ViewIds.city_row);
        // County, state and zip rows sit 2 density-scaled units below the row above; zip also gets
        // the same gap beneath it.
        countyInfoLayoutParams.topMargin = DrawableUtils.scaleDimension(2, AppSettings.getInstance().getDensity());
        countyInfoLayout.setLayoutParams(countyInfoLayoutParams);
        countyInfoLayout.addView(countyMainTextView);
        countyInfoLayout.addView(countyNameTextView);
        TextView stateMainTextView = new TextView(getActivity());
        stateMainTextView.setId(ViewIds.state_value);
        stateMainTextView.setPadding(leftMargin, 0, leftMargin, 0);
        stateMainTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
        stateMainTextView.setTextColor(DrawableUtils.getThemeColor(getActivity()));
        // State text prefers the proper name when it is non-blank, then the raw state when that is
        // non-blank, else empty. For example a blank proper name with state "OH" shows "OH". With
        // no session location the text is never set.
        if (AppSession.getInstance().getLocation() != null) {
            if (AppSession.getInstance().getLocation().getStateProperName() != null && !"".equals(AppSession.getInstance().getLocation().getStateProperName().trim())) {
                stateMainTextView.setText(AppSession.getInstance().getLocation().getStateProperName());
            } else if (AppSession.getInstance().getLocation().getState() == null || "".equals(AppSession.getInstance().getLocation().getState().trim())) {
                stateMainTextView.setText("");
            } else {
                stateMainTextView.setText(AppSession.getInstance().getLocation().getState());
            }
        }
        stateMainTextView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        TextView stateNameTextView = new TextView(getActivity());
        stateNameTextView.setPadding(leftMargin, 0, leftMargin, 0);
        stateNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        stateNameTextView.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.secondary));
        String stateString = ResourceHelper.getSafeString(getActivity(), StringIds.state_label);
        if (stateString.contains(":")) {
            stateNameTextView.setText(stateString.replace(":", ""));
        } else {
            stateNameTextView.setText(stateString.trim());
        }
        RelativeLayout.LayoutParams stateNameTextViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        stateNameTextViewParams.addRule(RelativeLayout.BELOW, ViewIds.state_value);
        stateNameTextView.setLayoutParams(stateNameTextViewParams);
        RelativeLayout stateInfoLayout = new RelativeLayout(getActivity());
        stateInfoLayout.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
        stateInfoLayout.setPadding(0, verticalMargin, 0, verticalMargin);
        stateInfoLayout.setId(ViewIds.state_row);
        stateInfoLayout.setOnClickListener(this);
        RelativeLayout.LayoutParams stateLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        stateLayoutParams.addRule(RelativeLayout.BELOW, ViewIds.county_row);
        stateLayoutParams.topMargin = DrawableUtils.scaleDimension(2, AppSettings.getInstance().getDensity());
        stateInfoLayout.setLayoutParams(stateLayoutParams);
        stateInfoLayout.addView(stateMainTextView);
        stateInfoLayout.addView(stateNameTextView);
        TextView zipMainTextView = new TextView(getActivity());
        zipMainTextView.setId(ViewIds.zip_value);
        zipMainTextView.setPadding(leftMargin, 0, leftMargin, 0);
        zipMainTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
        zipMainTextView.setTextColor(DrawableUtils.getThemeColor(getActivity()));
        if (!(AppSession.getInstance().getLocation() == null || AppSession.getInstance().getLocation().getZipCode() == null)) {
            zipMainTextView.setText(AppSession.getInstance().getLocation().getZipCode());
        }
        zipMainTextView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        TextView zipNameTextView = new TextView(getActivity());
        zipNameTextView.setPadding(leftMargin, 0, leftMargin, 0);
        zipNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        zipNameTextView.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.secondary));
        String zipString = ResourceHelper.getSafeString(getActivity(), StringIds.zip_label);
        if (zipString.contains(":")) {
            zipNameTextView.setText(zipString.replace(":", ""));
        } else {
            zipNameTextView.setText(zipString.trim());
        }
        RelativeLayout.LayoutParams zipNameTextViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        zipNameTextViewParams.addRule(RelativeLayout.BELOW, ViewIds.zip_value);
        zipNameTextView.setLayoutParams(zipNameTextViewParams);
        RelativeLayout zipCodeInfoLayout = new RelativeLayout(getActivity());
        zipCodeInfoLayout.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
        zipCodeInfoLayout.setPadding(0, verticalMargin, 0, verticalMargin);
        zipCodeInfoLayout.setId(ViewIds.zip_row);
        zipCodeInfoLayout.setOnClickListener(this);
        RelativeLayout.LayoutParams zipLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        zipLayoutParams.addRule(RelativeLayout.BELOW, ViewIds.state_row);
        zipLayoutParams.topMargin = DrawableUtils.scaleDimension(2, AppSettings.getInstance().getDensity());
        zipLayoutParams.bottomMargin = DrawableUtils.scaleDimension(2, AppSettings.getInstance().getDensity());
        zipCodeInfoLayout.setLayoutParams(zipLayoutParams);
        zipCodeInfoLayout.addView(zipMainTextView);
        zipCodeInfoLayout.addView(zipNameTextView);
        RelativeLayout mainLayout = new RelativeLayout(getActivity());
        // opaque light grey, 0xFFEBE4E4
        mainLayout.setBackgroundColor(-1317660);
        mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        mainLayout.addView(headerSection);
        // This divider carries the header_divider id that the city row's BELOW rule depends on,
        // and it is built with the title bar's id.
        mainLayout.addView(ViewFactory.createSectionLayout(getActivity(), ViewIds.header_divider,
                ViewIds.location_title_bar, DrawableUtils.getColorSafe(getActivity(), ColorRes.secondary), 2,
                -1, null, false));
        mainLayout.addView(cityInfoLayout);
        mainLayout.addView(countyInfoLayout);
        mainLayout.addView(stateInfoLayout);
        mainLayout.addView(zipCodeInfoLayout);
        RelativeLayout rv = ViewFactory.createColoredLayout(getActivity(),
                DrawableUtils.getColorSafe(getActivity(), ColorRes.background), this, "LocationDetailFG");
        rv.addView(mainLayout);
        return rv;
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // Back, close, back_container and the labeled button all run navigateBack and return, so
        // they never reach the row checks.
        if (view.getId() == ViewIds.back_button || view.getId() == ViewIds.close_button ||
                view.getId() == ViewIds.back_container || view.getId() == ViewIds.relLabeledButton) {
            navigateBack();
            return;
        }
        FeatureListener featureListener;
        int fieldCode;
        // A row tap is traced first, then its field code goes to the host; with no listener the
        // trace stays but no request is made.
        if (view.getId() == ViewIds.city_row) {
            addFragmentTrace("|pickCity Touched");
            if (this.listener == null) {
                return;
            }
            featureListener = this.listener;
            fieldCode = 11;
        } else if (view.getId() == ViewIds.zip_row) {
            addFragmentTrace("|pickZip Touched");
            if (this.listener == null) {
                return;
            }
            featureListener = this.listener;
            fieldCode = 13;
        } else if (view.getId() == ViewIds.state_row) {
            addFragmentTrace("|pickState Touched");
            if (this.listener == null) {
                return;
            }
            featureListener = this.listener;
            fieldCode = 10;
        } else if (view.getId() != ViewIds.county_row) {
            return;
        } else {
            addFragmentTrace("|pickCounty Touched");
            if (this.listener == null) {
                return;
            }
            featureListener = this.listener;
            fieldCode = 12;
        }
        // These codes are the ones updateField accepts, so a value chosen for the tapped row can
        // be written back under the same code.
        featureListener.getSearchFilterData(fieldCode);
    }
}
