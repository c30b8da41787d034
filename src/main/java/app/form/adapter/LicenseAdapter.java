package app.form.adapter;

import android.content.Context;
import android.util.SparseArray;

import java.util.List;

import app.form.item.DocumentItem;

/**
 * Rows of DocumentItems in a survey step.
 */
public class LicenseAdapter extends SurveyRowAdapter<DocumentItem> {

    public LicenseAdapter(Context context, List<DocumentItem> items, SparseArray<String> values) {
        super(context, items, values);
    }

    @Override
    protected String labelOf(DocumentItem item) {
        return DocumentItem.getLabelText(context, item.getViewId(), item.isRequired());
    }

    /** Row 2, the license number, is typed in: LicenseFragment saves it from getValues() under 112. */
    @Override
    public int getItemViewType(int position) {
        return items.get(position) != null && items.get(position).getViewId() == 2 ? 1 : super.getItemViewType(position);
    }

    public void clearItems() {
        clear();
    }
}
