/*
 * Shows PersonalInfoItems through SurveyRowAdapter, with labels built from each item's view id and
 * required flag.
 */
package app.form.adapter;

import android.content.Context;
import android.util.SparseArray;

import java.util.List;

import app.form.item.PersonalInfoItem;

/**
 * Rows of PersonalInfoItems in a survey step.
 */
public class SurveyListAdapter extends SurveyRowAdapter<PersonalInfoItem> {

    public SurveyListAdapter(Context context, List<PersonalInfoItem> items, SparseArray<String> values) {
        super(context, items, values);
    }

    @Override
    protected String labelOf(PersonalInfoItem item) {
        return PersonalInfoItem.getLabelText(context, item.getViewId(), item.isRequired());
    }

    /**
     * Swaps in new rows and refreshes; with keepValues a new row sharing a view id shows the
     * earlier text.
     */
    public void update(boolean keepValues, List<PersonalInfoItem> list) {
        updateItems(keepValues, list);
    }
}
