/*
 * Lists AnswerValue options in one text-row layout, with the label view showing the option's value
 * and the value view showing its label. The adapter works on its own copy of the options, which
 * getItems hands out directly so callers can refill it after resetItems empties it.
 */
package app.form.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.LayoutIds;
import app.ViewIds;
import app.log.model.AnswerValue;

/**
 * The options of one survey input, one row each showing the option's value and code.
 */
public class InputOptionAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final ArrayList<AnswerValue> items;

    public InputOptionAdapter(Context context, List<AnswerValue> items) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Copies the given list so later changes to the caller's list do not reach the adapter;
        // null gives an empty list.
        this.items = items != null ? new ArrayList<AnswerValue>(items) : new ArrayList<AnswerValue>();
    }

    public ArrayList<AnswerValue> getItems() {
        return items;
    }

    /** Empties the list before a new filter result is added. */
    public void resetItems() {
        // Only clears the list; no notifyDataSetChanged is called here, so the view refreshes when
        // the caller notifies it.
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row uses the same layout, so any recycled row can be reused without a type check.
        View row = convertView != null ? convertView : inflater.inflate(LayoutIds.form_text_row, parent, false);
        AnswerValue option = items.get(position);
        TextView label = (TextView) row.findViewById(ViewIds.form_label);
        if (label != null) {
            // The label view gets the option's value and the value view (below) its label; a null
            // option or null field shows empty text.
            label.setText(option != null && option.getValue() != null ? option.getValue() : "");
        }
        TextView value = (TextView) row.findViewById(ViewIds.form_value);
        if (value != null) {
            value.setText(option != null && option.getLabel() != null ? option.getLabel() : "");
        }
        return row;
    }
}
