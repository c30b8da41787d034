/*
 * Shows FamilyFields through SurveyRowAdapter, with labels built from each item's view id and
 * required flag.
 */
package app.form.adapter;

import android.content.Context;
import android.util.SparseArray;

import java.util.List;

import app.form.item.FamilyField;

/**
 * Rows of FamilyFields in a survey step.
 */
public class PrefAdapter extends SurveyRowAdapter<FamilyField> {

    public PrefAdapter(Context context, List<FamilyField> items, SparseArray<String> values) {
        super(context, items, values);
    }

    @Override
    protected String labelOf(FamilyField item) {
        return FamilyField.getFieldLabel(context, item.getViewId(), item.isRequired());
    }

    /** The answers by view id. */
    public SparseArray<String> getAnswers() {
        // Returns the base class's live map rather than a copy, so changes to it alter what rows
        // show and store.
        return getValues();
    }
}
