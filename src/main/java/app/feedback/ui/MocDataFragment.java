/*
 * Shows a screen with three tappable rows, for branch, MOC name and MOC code, under a header with
 * a back button, filled from the MOC selection held in the shared AppSession criteria.
 * onCreateView builds the rows and gives each text view and row a fixed id. updateSelection later
 * finds those same views by id to refresh their text for a given selection level. Row taps and
 * back taps go through onClick to the hosting activity, which onAttach stores as the listener.
 * Until onAttach has run, the listener is null and those taps do nothing.
 */
package app.feedback.ui;

import android.content.Context;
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
import app.onet.selection.OnetSelection;
import app.core.util.AppSession;
import app.core.util.AppSettings;
import app.core.util.ResourceHelper;
import app.ui.listeners.FeatureListener;
import app.ui.listeners.LoginHost;
import app.ui.listeners.NavigationListener;
import app.files.view.BaseFragment;
import app.ui.layout.ViewFactory;
import app.core.ext.DrawableUtils;

/**
 * Acts as its own click listener for the header back button and all three rows, so onClick sorts
 * taps by view id.
 */
public class MocDataFragment extends BaseFragment implements OnClickListener {
    // MEMBER VARIABLES-
    protected LoginHost			listener = null;

    /*
     * Go back from this screen
     */
    public void onBack() {
        // Public entry so the host can trigger the same dismissal as the on-screen back button.
        goBack();
    }
    
    /**
     * Go back from this screen
     */
    protected void goBack() {
        NavigationListener mainListener;
        // Records the step in the fragment trace before asking the host to close the screen.
        addFragmentTrace("|backFromMOC");
        // LoginHost is assignable to NavigationListener here, so the one stored host serves both
        // navigation and feature calls.
        mainListener = listener;
        if (mainListener != null) {
            // Dismisses by the same string that onCreateView sets as the root view's tag.
            mainListener.onDismissFragment("MocDataFG");
        }
    }

    /*
     * Show the selected MOC criteria or branch criteria.
     * 14 = branch selection, 15 = MOC selection.
     */
    public void updateSelection(int sourceSelectionLevel) {
        TextView detail;
        String key;
        OnetSelection onetSelection;

        // key starts empty, so on the branch path the MOC code text is cleared, not left showing a
        // code from an earlier MOC choice.
        key = ""; //$NON-NLS-1$
        detail = null;

        // Any level other than 14 or 15 leaves detail null, so the call changes nothing.
        if (sourceSelectionLevel == 14) {
            //if branch is selected
            if (getView() == null) {
                // Before onCreateView or after the view is destroyed, there is nothing to update.
                return;
            }
            if (getView().findViewById(ViewIds.branchText) != null) {
                // Each link of the criteria chain is checked, so a missing criteria, selection or
                // branch name shows an empty branch instead of failing.
                if ((AppSession.getInstance().getCriteria() != null) && (AppSession.getInstance().getCriteria().getMocSelectionData() != null) && (AppSession.getInstance().getCriteria().getMocSelectionData().getBranchName() != null)) {
                    ((TextView) getView().findViewById(ViewIds.branchText)).setText(AppSession.getInstance().getCriteria().getMocSelectionData().getBranchName());
                } else {
                    ((TextView) getView().findViewById(ViewIds.branchText)).setText(""); //$NON-NLS-1$
                }
            }

            // Choosing a branch clears the MOC name. For example, with branch name "A", the screen
            // ends with branch "A", an empty MOC name and an empty code.
            if (getView().findViewById(ViewIds.mocNameText) != null) {
                ((TextView) getView().findViewById(ViewIds.mocNameText)).setText(""); //$NON-NLS-1$
            }
            // Without the code view there is no detail to clear, so the method returns early.
            if (getView().findViewById(ViewIds.mocCodeText) == null) {
                return;
            }
            // detail is set only after its view is found, and the final step writes key into it.
            detail = (TextView) getView().findViewById(ViewIds.mocCodeText);
        } else if (sourceSelectionLevel == 15) {
            // The MOC path needs the root view and both MOC views before it writes anything; the
            // branch text is not touched.
            if (getView() == null) {
                return;
            }
            if (getView().findViewById(ViewIds.mocNameText) == null) {
                return;
            }
            if (getView().findViewById(ViewIds.mocCodeText) == null) {
                return;
            }

            // With no criteria or selection, the name is cleared and key stays empty, so the code
            // view is cleared as well.
            if ((AppSession.getInstance().getCriteria() != null) && (AppSession.getInstance().getCriteria().getMocSelectionData() != null)) {
                onetSelection = AppSession.getInstance().getCriteria().getMocSelectionData();

                ((TextView) getView().findViewById(ViewIds.mocNameText)).setText(onetSelection.getKey() != null ? onetSelection.getKey() : ""); //$NON-NLS-1$

                // A null data value keeps key empty, so the code view shows "" and never null.
                if (onetSelection.getData() != null) {
                    key = onetSelection.getData();
                }
            } else {
                ((TextView) getView().findViewById(ViewIds.mocNameText)).setText(""); //$NON-NLS-1$
            }
            // Shares the final write with the branch path: detail receives key, the selection's
            // data or "".
            detail = (TextView) getView().findViewById(ViewIds.mocCodeText);
        }

        // detail is non-null only when level 14 or 15 found the code view.
        if (detail != null) {
            detail.setText(key);
        }
    }

    /*
     * Keeps the hosting activity as the listener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the hosting context does not implement LoginHost.
        listener = (LoginHost) context;
    }

    /*
     * Builds the header and the branch, MOC and MOC code rows.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout mocLayout;
        TextView moc;
        TextView title;
        TextView level;
        RelativeLayout section;

        RelativeLayout detailLine;
        RelativeLayout mocLine;
        RelativeLayout branchLine;

        RelativeLayout result = null;

        // The two dimensions are scaled by the density from AppSettings: 2 for the bottom margin
        // between rows and 10 for the rows' top and bottom padding.
        int textColor = DrawableUtils.getThemeColor(getActivity());
        int topBottom = DrawableUtils.scaleDimension(2, AppSettings.getInstance().getDensity());
        int CD_OFFSET = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        OnetSelection selection = null;

        title = ViewFactory.createCenteredTextView(getActivity(), 0, textColor, ResourceHelper.getSafeString(getContext(), StringIds.mocDataTitle), DrawableUtils.getColorSafe(getActivity(), ColorRes.background));

        // The header row holds the back button, which reports to this fragment, and the centered
        // title.
        section = ViewFactory.createRowLayout(getActivity(), ViewIds.mocHeader, DrawableUtils.getColorSafe(getActivity(), ColorRes.background), ViewFactory.getViewHeight(getActivity(), ViewIds.headerBar), View.NO_ID);
        section.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.back), this));
        section.addView(title);

        // selection stays null when there are no criteria; each row then shows empty text, or its
        // default, instead of failing.
        if (AppSession.getInstance().getCriteria() != null) {
            selection = AppSession.getInstance().getCriteria().getMocSelectionData();
        }


        //branch
        title = new TextView(getActivity());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(textColor);
        // This id is needed twice: the label below uses it in a BELOW rule, and updateSelection
        // looks the view up by it.
        title.setId(ViewIds.branchText);

        if ((selection != null) && (selection.getBranchName() != null)) {
            title.setText(selection.getBranchName());
        } else {
            title.setText(""); //$NON-NLS-1$
        }
        title.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        level = new TextView(getActivity());
        level.setText(ResourceHelper.getSafeString(getActivity(), StringIds.branchLabel));
        level.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        level.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.secondaryText));

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The label sits under the value text inside the row.
        lp.addRule(RelativeLayout.BELOW, ViewIds.branchText);
        level.setLayoutParams(lp);

        branchLine = new RelativeLayout(getActivity());
        branchLine.setPadding(0, CD_OFFSET, 0, CD_OFFSET);
        branchLine.setId(ViewIds.branchRow);
        branchLine.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
        branchLine.setOnClickListener(this);

        // The branch row has no BELOW rule, so it sits at the top of mocLayout.
        lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = topBottom;
        branchLine.setLayoutParams(lp);

        branchLine.addView(title);
        branchLine.addView(level);


        //moc category
        moc = new TextView(getActivity());
        // updateSelection finds the MOC name view by this id.
        moc.setId(ViewIds.mocNameText);
        moc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        moc.setTextColor(textColor);

        if ((selection != null) && (selection.getKey() != null)) {
            moc.setText(selection.getKey());
        }
        moc.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        level = new TextView(getActivity());
        level.setText(ResourceHelper.getSafeString(getActivity(), StringIds.mocLabel));
        level.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        level.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.secondaryText));

        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, ViewIds.mocNameText);
        level.setLayoutParams(lp);

        mocLine = new RelativeLayout(getActivity());
        mocLine.setPadding(0, CD_OFFSET, 0, CD_OFFSET);
        mocLine.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
        mocLine.setId(ViewIds.mocRow);
        mocLine.setOnClickListener(this);

        lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // Stacks the MOC row under the branch row by the branch row's id, which must be set before
        // layout.
        lp.addRule(RelativeLayout.BELOW, ViewIds.branchRow);
        lp.bottomMargin = topBottom;
        mocLine.setLayoutParams(lp);

        mocLine.addView(moc);
        mocLine.addView(level);


        //moc code
        title = new TextView(getActivity());
        // updateSelection writes the code, or "", into the view found by this id.
        title.setId(ViewIds.mocCodeText);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(textColor);

        if ((selection != null) && (selection.getData() != null)) {
            title.setText(selection.getData());
        }
        title.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        level = new TextView(getActivity());
        level.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        level.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.secondaryText));
        level.setText(ResourceHelper.getSafeString(getActivity(), StringIds.mocCodeLabel));

        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, ViewIds.mocCodeText);

        level.setLayoutParams(lp);

        detailLine = new RelativeLayout(getActivity());
        detailLine.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
        detailLine.setPadding(0, CD_OFFSET, 0, CD_OFFSET);
        detailLine.setId(ViewIds.mocCodeRow);
        detailLine.setOnClickListener(this);

        lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // The code row goes under the MOC row, giving the order branch, MOC, code.
        lp.addRule(RelativeLayout.BELOW, ViewIds.mocRow);
        lp.bottomMargin = topBottom;
        detailLine.setLayoutParams(lp);

        detailLine.addView(title);
        detailLine.addView(level);


        mocLayout = new RelativeLayout(getActivity());
        mocLayout.setBackgroundColor(-2039584);
        lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // The rows' container is placed below the divider whose id is given to createSectionLayout
        // further down.
        lp.addRule(RelativeLayout.BELOW, ViewIds.mocHeaderDivider);
        mocLayout.setLayoutParams(lp);

        mocLayout.addView(branchLine);
        mocLayout.addView(mocLine);
        mocLayout.addView(detailLine);

        // empty listener: clicks on the background do nothing
        result = ViewFactory.createClickableLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.background), new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        result.addView(section);
        // The divider gets mocHeaderDivider as its own id and refers to mocHeader; mocLayout's
        // BELOW rule depends on that id.
        result.addView(ViewFactory.createSectionLayout(getActivity(), ViewIds.mocHeaderDivider, ViewIds.mocHeader, DrawableUtils.getColorSafe(getActivity(), ColorRes.secondaryText), 2, LayoutParams.FILL_PARENT, null, false));
        result.addView(mocLayout);
        // Must match the string goBack passes to onDismissFragment.
        result.setTag("MocDataFG"); //$NON-NLS-1$

        // Rows are added top to bottom: header, divider, then the rows' container.
        return result;
    }

    /**
     * Implements the OnClickListener interface for the back buttons and
     * the branch, MOC and MOC code rows of the view.
     * @param v View that was clicked.
     */
    @Override
    public void onClick(View v) {

        // A null view is ignored so the id checks below cannot throw.
        if (v == null) {
            return;
        }
        FeatureListener featListener;
        // Any of the three back ids, or the header back button, leads to goBack.
        if ((v.getId() == ViewIds.backButton) || (v.getId() == ViewIds.backLabel) || (v.getId() == ViewIds.backImage) || (v.getId() == ViewIds.relLabeledButton)) {
            // Any back id hands off to goBack, which logs the trace and dismisses through the
            // host.
            goBack();
        } else if (v.getId() == ViewIds.mocCodeRow) {
            // Each row tap logs its own trace entry before it asks the host for search filter
            // data.
            addFragmentTrace("|selectMocCode");
            featListener = listener;
            if (featListener == null) {
                return;
            }
            // Both the code row and the MOC row pass level 15, the MOC level that updateSelection
            // handles.
            featListener.getSearchFilterData(15);
        } else if (v.getId() == ViewIds.mocRow) {
            addFragmentTrace("|selectMOC");
            featListener = listener;
            if (featListener == null) {
                return;
            }
            featListener.getSearchFilterData(15);
        } else if (v.getId() == ViewIds.branchRow) {
            addFragmentTrace("|selectBranch"); //$NON-NLS-1$
            featListener = listener;
            if (featListener != null) {
                // The branch row passes level 14, the branch path of updateSelection.
                featListener.getSearchFilterData(14);
            }
        }
    }
}
