/*
 * Shows CityItems through SurveyRowAdapter, taking each row's label from the item's own getLabel;
 * rows, values and views come from the base class.
 */
package app.form.adapter;

import android.content.Context;
import android.util.SparseArray;

import java.util.List;

import app.form.item.CityItem;

/**
 * Rows of CityItems in a survey step.
 */
public class AddressListAdapter extends SurveyRowAdapter<CityItem> {

    public AddressListAdapter(Context context, List<CityItem> items, SparseArray<String> values) {
        super(context, items, values);
    }

    @Override
    protected String labelOf(CityItem item) {
        return item.getLabel(context);
    }
}
