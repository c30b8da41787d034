/*
 * Shows an education-history page made of three parts: a header row with back and next controls, a
 * tinted progress bar, and a list of ActivityItem rows. The rows are built from SurveyManager's
 * cert records and shown through an EducationInfoAdapter. The list view, looked up again by
 * ViewIds.educationList, is the state the methods share. submitInfo reads the adapter's values and
 * saves the one keyed 3 back to SurveyManager, and loadEntries refills the same adapter. Back,
 * next and row taps all call submitInfo first, so the value is stored before the host or listener
 * moves to another screen.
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

import app.ColorRes;
import app.ViewIds;
import app.StringIds;
import app.log.model.cert.CertRecordList;
import app.core.ext.DrawableUtils;
import app.core.util.ResourceHelper;
import app.form.adapter.EducationInfoAdapter;
import app.form.item.ActivityItem;
import app.form.item.InputSpec;
import app.ui.layout.ViewFactory;
import app.ui.validation.SurveyManager;

public class EducationInfoFragment extends BaseSurveyFragment implements View.OnClickListener {
    @Override
    public void onHardwareBackPressed() {
        super.onHardwareBackPressed();

        hideKeyboard();

        // Saves without advancing, then asks the host for module 11. With no host the value is
        // still saved, but the page stays.
        submitInfo(false);

        if (host != null) {
            host.navigateToModule(EducationInfoFragment.class.getName(), 11);
        }
    }

    /**
     * Storage is written only when the view exists, the list is found and its adapter is an
     * EducationInfoAdapter. The navigate step runs regardless of those checks, so next still
     * advances even when nothing was saved.
     */
    protected void submitInfo(boolean navigate) {
        if (getView() != null && getView().findViewById(ViewIds.educationList) != null) {
            ListView mListView = getView().findViewById(ViewIds.educationList);

            if (mListView.getAdapter() != null && mListView.getAdapter() instanceof EducationInfoAdapter) {
                EducationInfoAdapter mAdapter = (EducationInfoAdapter) mListView.getAdapter();
                SparseArray<String> mValues = mAdapter.getValues();

                if (mValues != null) {
                    // A missing key 3 yields the empty-string default, so an empty timeframe is
                    // saved rather than skipped.
                    String timeframe = mValues.get(3, "");
                    InputSpec spec = new InputSpec(timeframe, 3, 107);

                    SurveyManager.getInstance().saveInputs(new InputSpec[] {spec});
                }
            }
        }

        if (navigate) {
            // Step 12 is requested only on the next path. Back and row taps pass false, so they
            // save without advancing.
            if (listener != null) {listener.handleNextStep(12);}
        }
    }

    /**
     * Rebuilds rows from SurveyManager's current cert records. An existing adapter is cleared and
     * handed the new items; the freshly built value map is used only when a new adapter has to be
     * created.
     */
    public void loadEntries() {
        CertRecordList mList = SurveyManager.getInstance().getCertRecords();
        ArrayList<ActivityItem> mItems = ActivityItem.createList(mList);
        SparseArray<String> mValues = ActivityItem.toSparseArray(mList);

        if (getView() != null && getView().findViewById(ViewIds.educationList) != null) {
            ListView mListView = getView().findViewById(ViewIds.educationList);

            if (mListView.getAdapter() != null && mListView.getAdapter() instanceof EducationInfoAdapter) {
                EducationInfoAdapter mAdapter = (EducationInfoAdapter) mListView.getAdapter();
                mAdapter.clear();
                mAdapter.setEntries(false, mItems);
            }
            else {
                mListView.setAdapter(new EducationInfoAdapter(getActivity(), mItems, mValues));
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onCreateView has already installed an EducationInfoAdapter by now. This call therefore
        // takes the clear-and-refill branch and picks up records stored after the view was built.
        loadEntries();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int mViewHeight = 0;

        if (getArguments() != null) {
            // VIEW_HEIGHT sizes the header row; without arguments it stays 0.
            mViewHeight = getArguments().getInt("VIEW_HEIGHT");
        }

        //  section header
        RelativeLayout.LayoutParams mInfoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mInfoParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        mInfoParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        TextView mCaptionTV = new TextView(getActivity());
        mCaptionTV.setGravity(Gravity.CENTER);
        mCaptionTV.setId(ViewIds.headerTitle);
        mCaptionTV.setLayoutParams(mInfoParams);
        mCaptionTV.setText(ResourceHelper.getSafeString(getActivity(), StringIds.educationInfoTitle));
        mCaptionTV.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.headerText));
        mCaptionTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        RelativeLayout mCurrentRow = ViewFactory.createRowLayout(getActivity(), ViewIds.headerRow, DrawableUtils.getColorSafe(getActivity(), ColorRes.background), mViewHeight, View.NO_ID);
        mCurrentRow.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.backText), this));
        mCurrentRow.addView(mCaptionTV);
        mCurrentRow.addView(ViewFactory.createTrailingText(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.nextText), this));

        //  progress
        RelativeLayout.LayoutParams mProgressParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The header divider is added to the page after this bar. RelativeLayout resolves sibling
        // ids at layout time, so the order of the addView calls below does not break the rule.
        mProgressParams.addRule(RelativeLayout.BELOW, ViewIds.headerDivider);
        ProgressBar mProgressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setId(ViewIds.progressBar);
        mProgressBar.setLayoutParams(mProgressParams);
        // With a max of 150 and progress 80, the bar is drawn 80/150, about 53 percent, full. The
        // vertical scale of 3 makes it three times as thick.
        mProgressBar.setMax(150);
        mProgressBar.setProgress(80);
        mProgressBar.setScaleY(3f);

        if (mProgressBar.getProgressDrawable() != null) {
            // mutate() gives this bar its own drawable state, so the tint applied next does not
            // spread to other views that share the same drawable.
            mProgressBar.getProgressDrawable().mutate();
            DrawableUtils.tintDrawable(mProgressBar.getProgressDrawable(), DrawableUtils.getColorSafe(getActivity(), ColorRes.progressTint), 0);
        }

        //  educational history
        CertRecordList mList = SurveyManager.getInstance().getCertRecords();
        SparseArray<String> mValues = ActivityItem.toSparseArray(mList);
        ArrayList<ActivityItem> mItems = ActivityItem.createList(mList);

        // education history list
        RelativeLayout.LayoutParams mHistoryParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mHistoryParams.addRule(RelativeLayout.BELOW, ViewIds.progressBar);
        mHistoryParams.addRule(RelativeLayout.ABOVE, ViewIds.footer);
        ListView mHistoryList = new ListView(getActivity());
        mHistoryList.setId(ViewIds.educationList);
        mHistoryList.setLayoutParams(mHistoryParams);
        mHistoryList.setAdapter(new EducationInfoAdapter(getActivity(), mItems, mValues));
        mHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (parent != null && parent.getItemAtPosition(position) != null && parent.getItemAtPosition(position) instanceof ActivityItem) {
                    ActivityItem item = (ActivityItem) parent.getItemAtPosition(position);

                    // Every tap on an ActivityItem row stores the current value first, so the
                    // option screen opened next cannot lose it.
                    submitInfo(false);

                    // Only rows whose view id is 2 open the option picker, passing the row's type
                    // id with request 12. Taps on other rows only trigger the save.
                    if (item.getViewId() == 2) {
                        if (listener != null) {listener.displayInputOptions(EducationInfoFragment.class.getName(), 12, item.getTypeId());}
                    }
                }
            }
        });

        /*
         *  page layout
         */
        RelativeLayout mPageLayout = ViewFactory.createColoredLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.background), this, "SosaEducationInfoFG");
        mPageLayout.addView(mCurrentRow);
        mPageLayout.addView(createInfoLink(EducationInfoFragment.class.getName()));
        mPageLayout.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.headerDivider, ViewIds.headerRow));
        mPageLayout.addView(mProgressBar);
        mPageLayout.addView(mHistoryList);
        return mPageLayout;
    }

    /**
     *  onClick
     *  - Handles user clicks
     */
    @Override
    public void onClick(View button) {
        if (button == null) {
            return;
        }

        // All four back ids run the same path as the hardware back key, which saves and returns to
        // module 11 without advancing.
        if (button.getId() == ViewIds.backButton || button.getId() == ViewIds.relLabeledButton || button.getId() == ViewIds.backLabel || button.getId() == ViewIds.backIcon) {
            onHardwareBackPressed();
        }
        else if (button.getId() == ViewIds.nextButton || button.getId() == ViewIds.txtTrailing) {
            // Next saves the value and then requests step 12.
            submitInfo(true);
        }
    }
}
