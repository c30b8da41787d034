/*
 * Shows the fixed survey steps as a plain list named by ValidationPaths and sends a tap on row i
 * to the module code STEPS[i]; back returns to module 4.
 */
package app.core.common.ui.fragments.sosa;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import app.core.common.logic.survey.ValidationPaths;

/**
 * Module 28: the list of survey steps; a tap opens that step's screen (its path is its module
 * code). refreshStep redraws the list.
 */
public class SurveyStepFragment extends app.survey.fragment.BaseSurveyFragment implements AdapterView.OnItemClickListener {

    /** The steps in the order the survey goes through them. */
    private static final int[] STEPS = { 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23 };

    private ArrayAdapter<String> adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // Fills the list right after the adapter is made, since refreshStep does nothing while the
        // adapter is null.
        refreshStep();
        return list;
    }

    public void refreshStep() {
        if (adapter == null) return;
        adapter.clear();
        // Rebuilds the same nineteen names on every call, e.g. code 5 gives "title" on the first
        // row.
        for (int step : STEPS) adapter.add(ValidationPaths.getPathDescription(step));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (host != null && position >= 0 && position < STEPS.length) {
            // Row position maps straight into STEPS: position 0 opens module 5 and position 18
            // opens module 23.
            host.navigateToModule(SurveyStepFragment.class.getName(), STEPS[position]);
        }
    }

    @Override
    public void onHardwareBackPressed() {
        super.onHardwareBackPressed();
        hideKeyboard();
        // Code 4 is the path that ValidationPaths names "history".
        if (host != null) host.navigateToModule(SurveyStepFragment.class.getName(), 4);
    }
}
