/*
 * Backs survey step lists with two row layouts chosen through getItemViewType: editable items get
 * an input row, the rest a text row, and both show the subclass's label rendered as HTML. The
 * values map, keyed by view id, holds each row's current answer: getView seeds it from the item's
 * data the first time a row is bound, and a text watcher on input rows writes every edit back.
 * Subclasses supply labelOf and may override textOf or getItemViewType; callers read getValues and
 * replace rows through updateItems or clear.
 */
package app.form.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.LayoutIds;
import app.ViewIds;
import app.form.item.FormItem;
import app.ui.validation.FieldWatcher;

/**
 * Base of the survey step lists: one row per item with its label; editable items get a text
 * field whose text is kept in the value map under the item's view id, the others show their
 * value and are picked by a click on the row.
 */
public abstract class SurveyRowAdapter<T extends FormItem> extends BaseAdapter {

    protected final Context context;
    protected final LayoutInflater inflater;
    protected final ArrayList<T> items;
    protected final SparseArray<String> values;

    /**
     * Cached per recycled row so findViewById runs once; watcher keeps the listener attached to
     * input so it can be removed before the row is rebound.
     */
    private static class Holder {
        TextView label;
        TextView value;
        EditText input;
        FieldWatcher watcher;
    }

    protected SurveyRowAdapter(Context context, List<T> items, SparseArray<String> values) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items != null ? new ArrayList<T>(items) : new ArrayList<T>();
        // A passed-in map is used as is, not copied, so answers typed here show up in the caller's
        // map too.
        this.values = values != null ? values : new SparseArray<String>();
    }

    /** The label of a row (may hold HTML markup). */
    protected abstract String labelOf(T item);

    /** The text shown in a row that is not typed in. */
    protected String textOf(T item) {
        return item.getData();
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
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching the 0 and 1 returned by getItemViewType, so input rows are only
        // recycled as input rows.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) != null && items.get(position).isEditable() ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final T item = items.get(position);
        // Taken from getItemViewType rather than isEditable so a subclass override changes both
        // the layout and the binding.
        final boolean editable = getItemViewType(position) == 1;
        View row = convertView;
        Holder holder;
        if (row == null) {
            holder = new Holder();
            if (editable) {
                row = inflater.inflate(LayoutIds.form_input_row, parent, false);
                holder.input = (EditText) row.findViewById(ViewIds.form_input);
            } else {
                row = inflater.inflate(LayoutIds.form_text_row, parent, false);
                holder.value = (TextView) row.findViewById(ViewIds.form_value);
            }
            holder.label = (TextView) row.findViewById(ViewIds.form_label);
            row.setTag(holder);
        } else {
            holder = (Holder) row.getTag();
        }
        // A null item leaves whatever the recycled row last showed.
        if (item == null) {
            return row;
        }
        if (holder.label != null) {
            holder.label.setText(Html.fromHtml(labelOf(item) != null ? labelOf(item) : ""));
        }
        if (editable && holder.input != null) {
            if (holder.watcher != null) {
                // Must run before setText below, or the old watcher would fire and write this
                // row's text under the previous item's view id.
                holder.input.removeTextChangedListener(holder.watcher);
            }
            String typed = values.get(item.getViewId());
            // First bind of this view id: the map is seeded from the item's data (null data gives
            // "") so unedited rows still have a value.
            if (typed == null) {
                typed = item.getData() != null ? item.getData() : "";
                values.put(item.getViewId(), typed);
            }
            holder.input.setText(typed);
            holder.watcher = new FieldWatcher(item.getViewId()) {
                @Override
                public void afterTextChanged(Editable s) {
                    // Newlines are stripped, so pasted text split over two lines is stored as one
                    // joined line while the field still shows the break.
                    values.put(key, s.toString().replace("\n", ""));
                }
            };
            holder.input.addTextChangedListener(holder.watcher);
        } else if (holder.value != null) {
            String text = textOf(item);
            holder.value.setText(text != null ? text : "");
            // Non-typed rows store getData, not textOf, and only when the id has no value yet, so
            // a value already in the map is not overwritten.
            if (values.get(item.getViewId()) == null) {
                values.put(item.getViewId(), item.getData() != null ? item.getData() : "");
            }
        }
        return row;
    }

    /** The current value of every row by view id. */
    public SparseArray<String> getValues() {
        return values;
    }

    public ArrayList<T> getItems() {
        return items;
    }

    public void clear() {
        items.clear();
        values.clear();
        notifyDataSetChanged();
    }

    /** Puts new rows in; without keepValues the typed values are dropped too. */
    public void updateItems(boolean keepValues, List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        if (!keepValues) {
            values.clear();
        }
        notifyDataSetChanged();
    }

    public void resetValues() {
        // Unlike clear and updateItems this does not call notifyDataSetChanged, so rows keep their
        // old text until they are next bound.
        values.clear();
    }
}
