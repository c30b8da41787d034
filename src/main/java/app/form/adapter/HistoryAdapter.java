/*
 * Shows StatusFields through SurveyRowAdapter, using the status text as each row's label.
 */
package app.form.adapter;

import android.content.Context;
import android.util.SparseArray;

import java.util.List;

import app.form.item.StatusField;

/**
 * Rows of StatusFields in a survey step.
 */
public class HistoryAdapter extends SurveyRowAdapter<StatusField> {

    public HistoryAdapter(Context context, List<StatusField> items, SparseArray<String> values) {
        super(context, items, values);
    }

    @Override
    protected String labelOf(StatusField item) {
        return item.getStatusText(context);
    }

    /**
     * Only changes the shown text of non-typed rows; the value map for those rows is still seeded
     * from getData.
     */
    @Override
    protected String textOf(StatusField item) {
        return item.getExtraText(context);
    }
}
