/*
 * Shows ActivityItems through SurveyRowAdapter, building each label from the item's view id and
 * required flag.
 */
package app.form.adapter;

import android.content.Context;
import android.util.SparseArray;

import java.util.List;

import app.form.item.ActivityItem;

/**
 * Rows of ActivityItems in a survey step.
 */
public class EducationInfoAdapter extends SurveyRowAdapter<ActivityItem> {

    public EducationInfoAdapter(Context context, List<ActivityItem> items, SparseArray<String> values) {
        super(context, items, values);
    }

    @Override
    protected String labelOf(ActivityItem item) {
        return ActivityItem.getLabel(context, item.getViewId(), item.isRequired());
    }

    /**
     * Replaces the rows; keepValues false also drops every stored value, while true keeps them
     * under their view ids for the new rows.
     */
    public void setEntries(boolean keepValues, List<ActivityItem> list) {
        updateItems(keepValues, list);
    }
}
