/*
 * Lets the user pick one location from a searchable list and hands the pick back to the host
 * activity. onAttach takes the host as both the NavigationListener and the RegistrationView.
 * onCreateView builds a title bar with a back button, a search box and an empty list, and
 * onActivityCreated reads the data type and fills the list with an unfiltered search. Each edit of
 * the search box reruns the search through DataManager, and each row tap makes that row the only
 * selected one. Back, by button or hardware key, sends the selected row and the data type to the
 * RegistrationView, then dismisses the fragment.
 */
package app.field.intake.event;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.profile.sync.DataManager;
import app.profile.sync.RegistrationView;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.ui.tags.TopicAdapter;
import app.ui.listeners.NavigationListener;
import app.files.view.BaseFragment;
import app.ui.layout.ViewFactory;
import app.core.ext.DrawableUtils;
import app.log.model.AnswerValue;

import com.dranetro.common.ui.activities.NativeRegistrationActivity;

import java.util.ArrayList;

/**
 * Also acts as the click listener for the back button built in onCreateView, so onClick must keep
 * routing the back ids.
 */
public class IntakeSelectLocationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Host activity as navigation callback, set in onAttach; when it is null, back still reports
     * the selection but does not dismiss the fragment.
     */
    private NavigationListener navigator = null;
    /**
     * The same host object as navigator, cast to RegistrationView. It supplies dataType and
     * receives the selected item on back.
     */
    private RegistrationView dataSource = null;
    /**
     * Kind of data being picked, read from dataSource in onActivityCreated and sent back unchanged
     * with the selection; stays -1 when there is no dataSource.
     */
    private int dataType = -1;

    /**
     * Replaces the list contents with DataManager's results for the filter, and a null filter is
     * searched as "". Nothing happens until getActivity(), getView() and the list view all exist, so text changes
     * made before then are dropped.
     */
    private void filterLocations(String filter) {
        DebugLog.getInstance().logDebug("ISLFG", "findSelections --- START");
        if (getActivity() == null || getView() == null ||
                getView().findViewById(ViewIds.location_list) == null) {
            return;
        }

        ListView listView = (ListView) getView().findViewById(ViewIds.location_list);
        if (listView == null) {
            return;
        }

        if (filter == null) {
            filter = "";
        }

        // DataManager produces the result list for the text; the empty filter passed from
        // onActivityCreated gives the initial contents.
        ArrayList<AnswerValue> filteredData = DataManager.getInstance().searchResults(filter);
        // Refreshing the existing TopicAdapter keeps the one created in onCreateView attached to
        // the list; a new adapter is set only when the list holds some other adapter or none.
        if (listView.getAdapter() != null && listView.getAdapter() instanceof TopicAdapter) {
            ((TopicAdapter) listView.getAdapter()).refresh(true, filteredData);
        } else {
            listView.setAdapter(new TopicAdapter(getActivity(), filteredData));
        }
    }

    /**
     * Returns the first selected row, scanning from position 0, among the rows the list's adapter
     * currently holds. When the view is missing, the list is empty or no row is selected, a new
     * AnswerValue comes back instead of null, so callers can pass the result on without a null
     * check.
     */
    private AnswerValue getSelectedItem() {
        DebugLog.getInstance().logDebug("ISLFG", "findSelections --- START");
        if (getActivity() == null || getView() == null ||
                getView().findViewById(ViewIds.location_list) == null) {
            return new AnswerValue();
        }
        ListView listView = (ListView) getView().findViewById(ViewIds.location_list);
        if (listView != null && listView.getAdapter() != null &&
                listView.getAdapter().getCount() > 0) {
            for (int j = 0; j < listView.getAdapter().getCount(); j++) {
                // Null rows are skipped rather than cast, so a gap in the adapter does not stop
                // the scan.
                if (listView.getAdapter().getItem(j) != null) {
                    AnswerValue item = (AnswerValue) listView.getAdapter().getItem(j);
                    if (item.isSelected()) {
                        return item;
                    }
                }
            }
        }
        return new AnswerValue();
    }

    // Selects the row at the position and clears all others; tapping the selected row again clears it
    private void selectPosition(int position) {
        DebugLog.getInstance().logDebug("ISLFG", "setSelection --- START" +
                ", position:" + position);
        if (getActivity() == null || getView() == null ||
                getView().findViewById(ViewIds.location_list) == null) {
            return;
        }
        DebugLog.getInstance().logDebug("ISLFG", "setSelection --- valid state");
        ListView listView = (ListView) getView().findViewById(ViewIds.location_list);
        if (listView == null || listView.getAdapter() == null ||
                listView.getAdapter().getCount() <= 0) {
            return;
        }
        DebugLog.getInstance().logDebug("ISLFG", "setSelection --- valid adapter state");
        // The cast relies on the adapter being a TopicAdapter; onItemClick checks that before
        // calling here.
        TopicAdapter adapter = (TopicAdapter) listView.getAdapter();
        AnswerValue currentItem = null;
        for (int j = 0; j < adapter.getCount(); j++) {
            if (adapter.getItem(j) == null) {
                continue;
            }
            currentItem = (AnswerValue) adapter.getItem(j);
            // Example with three rows and row 1 selected: a tap on row 2 sets row 2 and clears
            // rows 0 and 1; a second tap on row 2 finds it selected, takes the else branch and
            // leaves no row selected. A position outside 0..count-1 clears every row.
            if (j == position && !currentItem.isSelected()) {
                currentItem.setSelected(true);
            } else {
                currentItem.setSelected(false);
            }
        }
        // Redraws the rows so the changed selected flags show; the flags themselves live on the
        // AnswerValue items.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onHardwareBackPressed() {
        super.onHardwareBackPressed();
        // The target tag sent with the selection depends on the host: RegistrationFormEntryFG
        // under NativeRegistrationActivity, FieldIntakeEventDetailFG otherwise. Because
        // getSelectedItem never returns null, the target receives an empty AnswerValue when
        // nothing was picked.
        if (getActivity() instanceof NativeRegistrationActivity) {
            if (dataSource != null) {
                dataSource.setSelectedFieldIntakeData("RegistrationFormEntryFG", dataType,
                        getSelectedItem());
            }
            if (navigator == null) {
                return;
            }
        } else {
            if (dataSource != null) {
                dataSource.setSelectedFieldIntakeData("FieldIntakeEventDetailFG", dataType,
                        getSelectedItem());
            }
            if (navigator == null) {
                return;
            }
        }
        // Reached only with a non-null navigator; the fragment asks for its own removal under the
        // tag IntakeSelectLocFG.
        this.navigator.onDismissFragment("IntakeSelectLocFG");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DebugLog.getInstance().logDebug("ISL_FG", "onActivityCreated --- run override code");
        // onAttach runs earlier in the fragment lifecycle, so dataSource is already in place here;
        // -1 is kept only when it is null.
        dataType = (dataSource != null ? dataSource.getDataType() : -1);
        DebugLog.getInstance().logDebug("ISL_FG", "onResume --- dataType:" + dataType);
        // The view from onCreateView exists by now, so this initial search fills the empty list;
        // the same call made inside onCreateView would be dropped because getView() is still null
        // there.
        filterLocations("");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts use the same context, so a host that lacks either interface makes this throw
        // ClassCastException.
        this.navigator = (NavigationListener) context;
        this.dataSource = (RegistrationView) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without getActivity() the base view is returned, so none of the ids used by the other methods
        // exist and they all return early.
        if (getActivity() == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // Height used for the title row built further down.
        int headerHeight = AppSettings.getInstance().getHeaderHeight();
        // Both margins are 17 units scaled by screen density.
        RelativeLayout.LayoutParams textViewLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textViewLayout.topMargin = DrawableUtils.scaleDimension(17, AppSettings.getInstance().getDensity());
        textViewLayout.bottomMargin = DrawableUtils.scaleDimension(17, AppSettings.getInstance().getDensity());
        // Search box: one line of plain text, bold at 16sp, with left padding of 10 units scaled
        // by density.
        EditText editText = new EditText(getContext());
        editText.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setHint(ResourceHelper.getSafeString(getContext(), StringIds.search_hint));
        editText.setId(ViewIds.search_input);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setLayoutParams(textViewLayout);
        editText.setLines(1);
        editText.setMaxLines(1);
        editText.setPadding(DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity()), 0, 0, 0);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        editText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        // Reruns the search after every edit, deletions included, so clearing the box brings back
        // the results for the empty filter.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                DebugLog.getInstance().logDebug("ISLFG", "afterTextChanged --- START");
                filterLocations(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        editText.clearFocus();

        RelativeLayout.LayoutParams summaryLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The stack runs title bar, header_divider, search
        // container, search_divider, list. Each piece is placed below the id before it, so
        // changing one id breaks the order.
        summaryLayout.addRule(RelativeLayout.BELOW, ViewIds.header_divider);
        RelativeLayout summaryLayoutArea = new RelativeLayout(getActivity());
        summaryLayoutArea.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
        summaryLayoutArea.setId(ViewIds.search_container);
        summaryLayoutArea.setLayoutParams(summaryLayout);
        summaryLayoutArea.addView(editText);
        // add final listing view
        RelativeLayout.LayoutParams rowTopLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // search_divider is added to rv before the list, and the list is placed directly under it.
        rowTopLayout.addRule(RelativeLayout.BELOW, ViewIds.search_divider);
        ListView rowList = new ListView(getActivity());
        rowList.setId(ViewIds.location_list);
        rowList.setLayoutParams(rowTopLayout);
        // Starts with an empty TopicAdapter, so filterLocations can refresh it in place and
        // onItemClick finds a TopicAdapter from the first tap.
        rowList.setAdapter(new TopicAdapter(getActivity(), new ArrayList<>()));

        rowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                // Only taps on a non-null row of a TopicAdapter reach selectPosition, which casts
                // the adapter.
                if (adapter != null && adapter.getAdapter() != null &&
                        adapter.getAdapter() instanceof TopicAdapter &&
                        adapter.getItemAtPosition(position) != null) {
                    selectPosition(position);
                }
            }
        });
        RelativeLayout titleLayout = ViewFactory.createRowLayout(getActivity(), ViewIds.select_title_bar, DrawableUtils.getColorSafe(getActivity(), ColorRes.background), headerHeight, View.NO_ID);
        // Clicks on the back button come to this fragment's onClick.
        titleLayout.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.back), this));
        RelativeLayout rv = ViewFactory.createColoredLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.page_background), null, null);
        rv.addView(titleLayout);
        rv.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.header_divider, ViewIds.select_title_bar));
        rv.addView(summaryLayoutArea);
        rv.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.search_divider, ViewIds.search_container));
        rv.addView(rowList);
        return rv;
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // Only the back ids are handled; any other clicked view is ignored.
        if (view.getId() == ViewIds.back_button || view.getId() == ViewIds.back_container) {
            onHardwareBackPressed();
        }
    }
}
