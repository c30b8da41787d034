package app.form.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import app.form.item.LanguageItem;
import app.ui.validation.FieldEditListener;

/**
 * Rows of the special skills and languages step. A row that holds a stored language asks the
 * listener to edit it on a click and to remove it on a long click.
 */
public class LanguageListAdapter extends SurveyRowAdapter<LanguageItem> {

    private final FieldEditListener editListener;

    public LanguageListAdapter(Context context, List<LanguageItem> items, FieldEditListener editListener, SparseArray<String> values) {
        super(context, items, values);
        this.editListener = editListener;
    }

    @Override
    protected String labelOf(LanguageItem item) {
        return LanguageItem.getLabelText(context, item.getViewId(), item.isRequired());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        LanguageItem item = items.get(position);
        if (item != null && item.getLanguageEntry() != null && editListener != null) {
            row.setOnClickListener(v -> editListener.onEditEntry(position, false));
            row.setOnLongClickListener(v -> {
                editListener.onEditEntry(position, true);
                return true;
            });
        } else {
            row.setOnClickListener(null);
            row.setOnLongClickListener(null);
            row.setClickable(false);
            row.setLongClickable(false);
        }
        return row;
    }

    /** The typed texts by view id. */
    public SparseArray<String> getSavedTexts() {
        return getValues();
    }

    public void replaceItems(boolean keepValues, List<LanguageItem> list) {
        updateItems(keepValues, list);
    }
}
