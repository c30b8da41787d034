/*
 * Shows a two-row summary screen: the first row gives the occupation or SOC choice, or the MOC
 * header when a MOC is selected; the second row gives the MOC name or a default text. onCreateView
 * builds both rows with fixed ids. updateCriteria finds them by id and rewrites their text from
 * the shared AppSession criteria, and onResume calls it so the screen matches the session each
 * time it returns. Row and back taps reach the hosting activity stored by onAttach: the first row
 * leads to module 10, the second asks for filter data at level 14.
 */
package app.feedback.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.menu.model.MenuEntry;
import app.onet.selection.OnetSelectionList;
import app.core.util.AppSession;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.ui.listeners.FeatureListener;
import app.ui.listeners.LoginHost;
import app.ui.listeners.NavigationListener;
import app.files.view.BaseFragment;
import app.ui.layout.ViewFactory;
import app.core.ext.DrawableUtils;

/**
 * Serves as click listener for the header back button and both choice rows, so onClick sorts taps
 * by view id.
 */
public class OccupationDetailFragment extends BaseFragment implements OnClickListener {
    /**
     * Set in onAttach; LoginHost is also used as NavigationListener and FeatureListener, so it
     * must extend both.
     */
    private LoginHost listener = null;
    /**
     * Log tag for every DebugLog call in updateCriteria.
     */
    private static final String TAG = "ODF";

    @Override
    public void onResume() {
        super.onResume();
        // Passes 0, which reaches the default case, so only the log line differs from a typed
        // call.
        updateCriteria(0);
    }

    public void onBack() {
        goBack();
    }

    protected void goBack() {
        NavigationListener mainListener;
        // Records the step in the trace, then asks the host to close the screen under its tag.
        addFragmentTrace("|backFromOccupationDetail");
        mainListener = listener;
        if (mainListener != null) {
            // Must match the tag given to createColoredLayout in onCreateView.
            mainListener.onDismissFragment("OccupationDetailFG");
        }
    }

    /**
     * source only picks the debug line; the text shown depends only on the session criteria.
     */
    public void updateCriteria(int source) {
        // Both counts stay 0 when their selection lists are missing, so those branches below are
        // skipped.
        int selectionCount = 0;
        int additionalCount = 0;
        String summary = ""; //$NON-NLS-1$
        TextView selectionHeader;
        TextView selectionHint;
        TextView selectionValue;
        TextView selectionValueHint;
        RelativeLayout soc;
        RelativeLayout moc;

        // Each call logs a start line, and the switch adds a second line that names the type.
        DebugLog.getInstance().logDebug(TAG, "updateCriteria --- START, type:" + source);

        // 15 = MOC data, 16 = SOC data, 17 = O*NET data, anything else = callback from onStart
        switch (source) { 
            case 15:
                DebugLog.getInstance().logDebug(TAG, "updateCriteria --- START, type:MOC_DATA");
                break;

            case 16:
                DebugLog.getInstance().logDebug(TAG, "updateCriteria --- START, type:SOC_DATA");
                break;

            case 17:
                DebugLog.getInstance().logDebug(TAG, "updateCriteria --- START, type:ONET_DATA");
                break;

            default:           
                DebugLog.getInstance().logDebug(TAG, "updateCriteria --- callback from onStart");
                break;
        }

        // Every view lookup below goes through getView(), so a null result leaves the screen untouched.
        if (getView() == null) {
            // Returns quietly before onCreateView or after the view is gone.
            return;
        }
        // Only the header and value views are checked. The hint views and both containers are
        // found after them because onCreateView builds all six together.
        if (getView().findViewById(ViewIds.selectionHeaderText) == null) {
            return;
        }
        if (getView().findViewById(ViewIds.selectionValueText) == null) {
            return;
        }

        selectionHeader = (TextView) getView().findViewById(ViewIds.selectionHeaderText);
        selectionHint = (TextView) getView().findViewById(ViewIds.selectionHintText);
        selectionValue = (TextView) getView().findViewById(ViewIds.selectionValueText);
        selectionValueHint = (TextView) getView().findViewById(ViewIds.selectionValueHintText);
        // Both containers are fetched so their content descriptions can be rebuilt from the new
        // text at the end.
        soc = (RelativeLayout) getView().findViewById(ViewIds.socChoiceContainer);
        moc = (RelativeLayout) getView().findViewById(ViewIds.mocChoiceContainer);

        // With no criteria at all, the else at the end shows the no-selection text in both rows.
        if (AppSession.getInstance().getCriteria() != null) {
            OnetSelectionList tmpSelectionList = AppSession.getInstance().getCriteria().getOccSelectionData();

            //Get Summary Header count (Number of Soc's)
            if (tmpSelectionList != null) {
                // Number of occupation selections; it decides below between one title and the
                // multiple-occupations text.
                selectionCount = AppSession.getInstance().getCriteria().getOccSelectionData().countSelected();
            }

            //get the count of additional selections
            if (AppSession.getInstance().getCriteria().getSocSelectionData() != null) {
                // Number of SOC filter selections, used for the "and N more" suffix.
                additionalCount = AppSession.getInstance().getCriteria().getSocSelectionData().countSelected();
            }

            // A selected MOC wins over both occupation and SOC choices; the checks run in the
            // order MOC, occupations, SOC filters, none.
            if ((AppSession.getInstance().getCriteria().getMocSelectionData() != null) && 
                (AppSession.getInstance().getCriteria().getMocSelectionData().isSelected() == true)) {
                 
                // In the MOC case the header gets a fixed string and the value row shows the MOC
                // key.
                selectionHeader.setText(ResourceHelper.getSafeString(getActivity(), StringIds.mocSelectedHeader));
                summary = AppSession.getInstance().getCriteria().getMocSelectionData().getKey();
            } else if ((tmpSelectionList != null) && 
                (AppSession.getInstance().getCriteria().getOccSelectionData().hasOnets() == true) && 
                (selectionCount > 0)) {
                //Get Summary string (SOC Title)
                if (selectionCount <= 1) {
                    // Exactly one selection shows the first selected entry's trimmed key, or ""
                    // when that entry or its key is null.
                    StringBuffer scratch = new StringBuffer();
                    MenuEntry tmpFg = AppSession.getInstance().getCriteria().getOccSelectionData().getFirstSelected();
                    scratch.append((tmpFg != null) && (tmpFg.getKey() != null) ? tmpFg.getKey().trim() : "");
                    summary = scratch.toString();
                } else {
                    // Two or more selections show one fixed multiple-occupations string instead of
                    // a list.
                    summary = ResourceHelper.getSafeString(getActivity(), StringIds.multipleOccupations);
                }
                // The occupation text goes into the header; summary is then reused for the value
                // row.
                selectionHeader.setText(summary);
                // Without a selected MOC, the value row shows the default MOC summary.
                summary = ResourceHelper.getSafeString(getActivity(), StringIds.mocSummaryDefault);
            } else if ((AppSession.getInstance().getCriteria().getSocSelectionData() != null) && (AppSession.getInstance().getCriteria().getSocSelectionData().hasFilters() == true) &&
                (additionalCount > 0)) {

                // Only the first selected filter is named; the rest appear as a count.
                MenuEntry tmpMenuEntry = AppSession.getInstance().getCriteria().getSocSelectionData().getFirstSelected();

                StringBuilder socTitles = new StringBuilder();
                // Builds key + " " + and-text + " " + (count - 1) + " " + more-text. With 3
                // filters this is the first key, the and-text, 2 and the more-text. With 1 filter
                // it is just the key, and an incomplete first entry gives "" in the key's place.
                socTitles.append(((tmpMenuEntry != null) && (tmpMenuEntry.isComplete() == true) ? tmpMenuEntry.getKey().trim() : "").concat(
                        ((additionalCount > 1) ? (" " + ResourceHelper.getSafeString(getActivity(), StringIds.andText) + " " + (additionalCount - 1) + " " + ResourceHelper.getSafeString(getActivity(), StringIds.moreText)) : "")));

                // The SOC text goes to the header, and the value row again gets the default MOC
                // summary.
                summary = socTitles.toString();
                selectionHeader.setText(summary);
                summary = ResourceHelper.getSafeString(getActivity(), StringIds.mocSummaryDefault);
            } else {
                // Criteria exist but nothing is chosen, so both rows show the no-selection text.
                selectionHeader.setText(ResourceHelper.getSafeString(getActivity(), StringIds.noSelection));
                summary = ResourceHelper.getSafeString(getActivity(), StringIds.noSelection);
            }
        } else {
            selectionHeader.setText(ResourceHelper.getSafeString(getActivity(), StringIds.noSelection));
            summary = ResourceHelper.getSafeString(getActivity(), StringIds.noSelection);
        }

        // summary holds the text for the value row on every path.
        selectionValue.setText(summary);

        // The descriptions join value and hint with no separator, so a screen reader reads each
        // row's two texts as one.
        soc.setContentDescription(selectionHeader.getText().toString() + selectionHint.getText().toString());
        moc.setContentDescription(selectionValue.getText().toString() + selectionValueHint.getText().toString());
    }

    /*
     * Keeps the hosting activity as the listener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement LoginHost.
        listener = (LoginHost) context;
    }

    /*
     * Builds the header and the SOC and MOC choice rows.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout result = null;
        // The four text views are made up front and filled in below; updateCriteria later finds
        // them by the ids set here.
        TextView selectionHeader = new TextView(getActivity());
        TextView selectionHint = new TextView(getActivity());
        TextView selectionValue = new TextView(getActivity());
        TextView selectionValueHint = new TextView(getActivity());
        RelativeLayout socChoiceContainer;
        RelativeLayout mocChoiceContainer;
        RelativeLayout section;
        TextView title = ViewFactory.createCenteredTextView(getActivity(), 0, DrawableUtils.getThemeColor(getActivity()), ResourceHelper.getSafeString(getActivity(), StringIds.occupationDetailTitle), DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
        // The header row gets occupationHeader as its id, and the first choice row is placed below
        // it.
        section = ViewFactory.createRowLayout(getActivity(), ViewIds.occupationHeader, 0, ViewFactory.getViewHeight(getActivity(), ViewIds.headerBar), View.NO_ID);
        section.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.back), this));
        section.addView(title);

        // The header background is a gradient in three equal background colors with a stroke. The
        // stroke array holds 1, the secondary text color, and the section's current width and
        // height.
        GradientDrawable back = DrawableUtils.createGradientDrawableWithStroke(
                                        -1, -1, 
                                        new int[] { 
                                            DrawableUtils.getColorSafe(getActivity(), ColorRes.background), 
                                            DrawableUtils.getColorSafe(getActivity(), ColorRes.background), 
                                            DrawableUtils.getColorSafe(getActivity(), ColorRes.background) }, 
                                   new int[] { 
                                            1, 
                                            DrawableUtils.getColorSafe(getActivity(), ColorRes.secondaryText), 
                                            section.getWidth(), 
                                            section.getHeight() }, 
                                   true);    

        DrawableUtils.setViewBackground(section, back);

        // Text view for widget data for SOC LINE (active)
        selectionHeader.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
        // updateCriteria requires this id and the value row's id, and returns early if either is
        // missing.
        selectionHeader.setId(ViewIds.selectionHeaderText);
        selectionHeader.setPadding(
                DrawableUtils.scaleDimension(15, 
                                        AppSettings.getInstance().getDensity()), 
                DrawableUtils.scaleDimension(10, 
                                        AppSettings.getInstance().getDensity()), 
                DrawableUtils.scaleDimension(15, 
                AppSettings.getInstance().getDensity()), 
                0);

        selectionHeader.setText(ResourceHelper.getSafeString(getActivity(), StringIds.noSelection));
        selectionHeader.setTextColor(DrawableUtils.getThemeColor(getActivity()));
        selectionHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        selectionHeader.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        // The text views are hidden from accessibility, so their container's content description
        // is what gets announced.
        selectionHeader.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        selectionHint.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
        selectionHint.setId(ViewIds.selectionHintText);
        selectionHint.setPadding(
                DrawableUtils.scaleDimension(15, 
                                        AppSettings.getInstance().getDensity()), 
                0, 
                DrawableUtils.scaleDimension(15, 
                                        AppSettings.getInstance().getDensity()),
                DrawableUtils.scaleDimension(10, 
                                        AppSettings.getInstance().getDensity()));
        selectionHint.setText(ResourceHelper.getSafeString(getActivity(), StringIds.occupationHint));
        selectionHint.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.secondaryText));
        selectionHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // The hint sits under the header text inside the first row.
        lp.addRule(RelativeLayout.BELOW, ViewIds.selectionHeaderText);
        selectionHint.setLayoutParams(lp);
        // Like the header, the hint is read only through the row's combined description.
        selectionHint.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
 
        selectionValue.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
        selectionValue.setId(ViewIds.selectionValueText);
        selectionValue.setPadding(
                DrawableUtils.scaleDimension(15, 
                                        AppSettings.getInstance().getDensity()), 
                DrawableUtils.scaleDimension(10, 
                                        AppSettings.getInstance().getDensity()), 
                DrawableUtils.scaleDimension(15, 
                                        AppSettings.getInstance().getDensity()), 
                0);
        selectionValue.setText(ResourceHelper.getSafeString(getActivity(), StringIds.noSelection));
        selectionValue.setTextColor(DrawableUtils.getThemeColor(getActivity()));
        selectionValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        selectionValue.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        selectionValue.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        selectionValueHint.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
        selectionValueHint.setId(ViewIds.selectionValueHintText);
        selectionValueHint.setPadding(
                DrawableUtils.scaleDimension(15, 
                                        AppSettings.getInstance().getDensity()), 
                                        0, 
                DrawableUtils.scaleDimension(15, 
                                        AppSettings.getInstance().getDensity()),
                DrawableUtils.scaleDimension(10, 
                                        AppSettings.getInstance().getDensity()));
        selectionValueHint.setText(ResourceHelper.getSafeString(getActivity(), StringIds.mocHint));
        selectionValueHint.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.secondaryText));
        selectionValueHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, ViewIds.selectionValueText);

        selectionValueHint.setLayoutParams(lp);
        selectionValueHint.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        // A row container is the tap target and holds a header text and a hint; the value row is
        // built the same way.
        socChoiceContainer = new RelativeLayout(getActivity());
        socChoiceContainer.setId(ViewIds.socChoiceContainer);
        socChoiceContainer.setBackgroundColor(-2039584);
        socChoiceContainer.setPadding(
                0, 
                DrawableUtils.scaleDimension(2, 
                                            AppSettings.getInstance().getDensity()),
            0, 
            DrawableUtils.scaleDimension(2, 
                                       AppSettings.getInstance().getDensity()));
        lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // The first row follows the header; the second row refers to this row's id, so the two
        // stack in that order.
        lp.addRule(RelativeLayout.BELOW, ViewIds.occupationHeader);
        socChoiceContainer.setLayoutParams(lp);
        
        socChoiceContainer.addView(selectionHeader);
        socChoiceContainer.addView(selectionHint);
        // Starts from the default texts; updateCriteria rebuilds it each time the texts change.
        socChoiceContainer.setContentDescription(selectionHeader.getText().toString() + selectionHint.getText().toString());
        socChoiceContainer.setOnClickListener(this);
 
        //choice layout
        mocChoiceContainer = new RelativeLayout(getActivity());
        mocChoiceContainer.setId(ViewIds.mocChoiceContainer);
        mocChoiceContainer.setBackgroundColor(-2039584);
        mocChoiceContainer.setPadding(
                0, 
                DrawableUtils.scaleDimension(2, 
                        AppSettings.getInstance().getDensity()), 
                        0, 
                        DrawableUtils.scaleDimension(4, 
                        AppSettings.getInstance().getDensity()));
        lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // The MOC row sits under the SOC row through the BELOW rule.
        lp.addRule(RelativeLayout.BELOW, ViewIds.socChoiceContainer);
        mocChoiceContainer.setLayoutParams(lp);
        
        mocChoiceContainer.addView(selectionValue);
        mocChoiceContainer.addView(selectionValueHint);
        // Built like the first row's description: value text then hint, joined with no separator.
        mocChoiceContainer.setContentDescription(selectionValue.getText().toString() + selectionValueHint.getText().toString());
        mocChoiceContainer.setOnClickListener(this);
 
        // empty listener: clicks on the background do nothing
        result = ViewFactory.createColoredLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.background), new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, "OccupationDetailFG");
        // Children are added as header, SOC row, MOC row; the BELOW rules set their vertical
        // order.
        result.addView(section);
        result.addView(socChoiceContainer);
        result.addView(mocChoiceContainer);
       
        return result;
    }

    /**
     * Implements the OnClickListener interface for the back buttons
     * and the SOC and MOC choice rows of the screen.
     * 
     * @param v View that was clicked.
     */
    @Override
    public void onClick(View v) {
        NavigationListener mainListener;

        // A null view is ignored so the id checks cannot throw.
        if (v == null) {
            return;
        }

        // Any of the three back ids, or the header back button, leads to goBack.
        if (    (v.getId() == ViewIds.backArrow) || 
                (v.getId() == ViewIds.backAction) || 
                (v.getId() == ViewIds.backImage) || (v.getId() == ViewIds.relLabeledButton)) {

            // Every back id leads to goBack, which logs and dismisses through the host.
            goBack();
        } else if (v.getId() == ViewIds.socChoiceContainer) {
            addFragmentTrace("|selectSOC");
            mainListener = listener;
            if (mainListener != null) {
                // The SOC row asks the host to open module 10 with no entry; it is skipped when no
                // host is attached.
                mainListener.navigateToModule(null, 10);
            }
        } else if (v.getId() == ViewIds.mocChoiceContainer) {
            addFragmentTrace("|selectMOCs");
            FeatureListener featListener = listener;
            if (featListener != null) {
                // The MOC row asks for filter data at level 14, the level MocDataFragment's
                // updateSelection treats as branch.
                featListener.getSearchFilterData(14);
            }
        }
    }
}
