/*
 * Shows InterpreterItems through SurveyRowAdapter, building each row label from the item's view id
 * and required flag; all other row, value and view handling is inherited.
 */
package app.form.adapter;

import android.content.Context;
import android.util.SparseArray;

import java.util.List;

import app.form.item.InterpreterItem;

/**
 * Rows of InterpreterItems in a survey step.
 */
public class StateListAdapter extends SurveyRowAdapter<InterpreterItem> {

    public StateListAdapter(Context context, List<InterpreterItem> items, SparseArray<String> values) {
        super(context, items, values);
    }

    @Override
    protected String labelOf(InterpreterItem item) {
        return InterpreterItem.getLabelText(context, item.getViewId(), item.isRequired());
    }
}
