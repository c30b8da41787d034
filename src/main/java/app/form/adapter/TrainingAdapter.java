/*
 * Shows TrainingItems through SurveyRowAdapter; setRecords replaces the rows, dropping stored
 * values unless keepValues is true.
 */
package app.form.adapter;

import android.content.Context;
import android.util.SparseArray;

import java.util.List;

import app.form.item.TrainingItem;
import app.StringIds;
import app.core.util.ResourceHelper;

/**
 * Rows of TrainingItems in a survey step.
 */
public class TrainingAdapter extends SurveyRowAdapter<TrainingItem> {

    public TrainingAdapter(Context context, List<TrainingItem> items, SparseArray<String> values) {
        super(context, items, values);
    }

    @Override
    protected String labelOf(TrainingItem item) {
        // View id 1 gets a fixed string resource as its label; every other row shows the item's
        // title with no required marker added.
        return item.getViewId() == 1 ? ResourceHelper.getSafeString(context, StringIds.entry_action_label) : item.getTitle();
    }

    public void setRecords(boolean keepValues, List<TrainingItem> list) {
        updateItems(keepValues, list);
    }
}
