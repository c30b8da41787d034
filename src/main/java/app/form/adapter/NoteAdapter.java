/*
 * Feeds a ListView with ContactItem rows of three kinds, chosen by each item's view id: a
 * read-only label row with a value, a ten-line memo box, and a blank row for anything else.
 * getView asks getItemViewType for 0, 1 or 2 and hands the position to the matching bind method.
 * The memo row restores text from a shared SparseArray, falling back to the item's data, and
 * writes each later edit back under key 2. replaceItems changes the list and refreshes the view.
 */
package app.form.adapter;

import android.content.Context;
import android.text.Editable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import app.ColorRes;
import app.LayoutIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.ui.validation.FieldWatcher;
import app.form.item.ContactItem;
import app.webview.HtmlUtils;

import java.util.ArrayList;

public class NoteAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ContactItem> items;
    /**
     * Memo text shared with the caller by reference. It may be null, in which case edits are shown
     * but not recorded.
     */
    private SparseArray<String> inputValues;

    public NoteAdapter(Context c, ArrayList<ContactItem> items, SparseArray<String> inputValues) {
        this.context = c;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.inputValues = inputValues;
    }

    public SparseArray<String> getInputValues() {
        return inputValues;
    }

    /**
     * Draws items whose view id is neither 1 nor 2. The index is written but kept INVISIBLE, so
     * the row keeps its space without showing the number.
     */
    private View bindIndexRow(int index, View convertView, ViewGroup parent) {
        View outView = convertView;
        ItemHolder holder;
        if (outView == null) {
            outView = inflater.inflate(LayoutIds.blankRow, parent, false);
            holder = new ItemHolder();
            holder.labelView = (TextView) outView.findViewById(ViewIds.indexText);
            outView.setTag(holder);
        } else {
            holder = (ItemHolder) outView.getTag();
        }

        if (holder.labelView != null) {
            holder.labelView.setText(String.valueOf(index));
            holder.labelView.setVisibility(View.INVISIBLE);
            holder.labelView.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.labelText));
        }

        if (holder.hintView != null) {
            holder.hintView.setText("");
            holder.hintView.setVisibility(View.GONE);
        }

        if (holder.editView != null) {
            holder.editView.setText("");
            holder.editView.setVisibility(View.GONE);
        }

        if (outView.findViewById(ViewIds.divider) != null) {
            outView.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
        }
        return outView;
    }

    /**
     * Read-only row. The label is the item's display text passed through HtmlUtils, and the value
     * line shows the item's data, with the item's hint text showing when the data is null or
     * empty.
     */
    private View bindLabelRow(int index, View convertView, ViewGroup parent) {
        View outView = convertView;
        ItemHolder holder;
        if (outView == null) {
            outView = inflater.inflate(LayoutIds.labelRow, parent, false);
            holder = new ItemHolder();
            holder.labelView = (TextView) outView.findViewById(ViewIds.titleText);
            holder.hintView = (TextView) outView.findViewById(ViewIds.valueText);
            outView.setTag(holder);
        } else {
            holder = (ItemHolder) outView.getTag();
        }

        if (holder.labelView != null) {
            holder.labelView.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.labelText));
            holder.labelView.setText(HtmlUtils.toSpanned(items.get(index).getDisplayText(context)));
            holder.labelView.setVisibility(View.VISIBLE);
        }

        if (holder.hintView != null) {
            holder.hintView.setHint(items.get(index).getHintText(context));
            holder.hintView.setText((items.get(index).getData() != null && !"".equals(items.get(index).getData())) ? items.get(index).getData() : "");
            holder.hintView.setVisibility(View.VISIBLE);
        }

        if (outView.findViewById(ViewIds.divider) != null) {
            outView.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
        }
        return outView;
    }

    /**
     * Editable memo row. The label and underline take the theme color rather than the label color
     * used by the other rows.
     */
    private View bindMemoRow(int index, View convertView, ViewGroup parent) {
        View outView = convertView;
        ItemHolder holder;
        if (outView == null) {
            outView = inflater.inflate(LayoutIds.memoRow, parent, false);
            holder = new ItemHolder();
            holder.labelView = (TextView) outView.findViewById(ViewIds.titleText);
            holder.hintView = (TextView) outView.findViewById(ViewIds.valueText);
            holder.editView = (EditText) outView.findViewById(ViewIds.memoEdit);
            outView.setTag(holder);
        } else {
            holder = (ItemHolder) outView.getTag();
        }

        if (holder.labelView != null) {
            holder.labelView.setTextColor(DrawableUtils.getThemeColor(context));
            holder.labelView.setText(HtmlUtils.toSpanned(items.get(index).getDisplayText(context)));
            holder.labelView.setVisibility(View.VISIBLE);
        }

        if (holder.hintView != null) {
            holder.hintView.setHint("");
            holder.hintView.setText("");
            holder.hintView.setVisibility(View.VISIBLE);
        }

        if (holder.editView != null) {
            holder.editView.setLines(10);
            // The previous watcher is detached before setText, so restoring text does not write
            // back into inputValues and watchers do not stack on a recycled EditText.
            if (holder.memoWatcher != null) {
                holder.editView.removeTextChangedListener(holder.memoWatcher);
            }
            String text = "";
            if (inputValues != null) {
                text = inputValues.get(2, "");
            }

            // Stored text is used only when it is not blank after trimming. Otherwise the item's
            // data is shown, or "" when that is null or empty.
            if (text == null || "".equals(text.trim())) {
                holder.editView.setText((items.get(index).getData() != null && !"".equals(items.get(index).getData())) ? items.get(index).getData() : "");
            } else {
                holder.editView.setText(text);
            }

            // Every memo row reads and writes key 2, so two memo rows would share one stored
            // value. Unlike the single-line rows, newlines are stored as typed.
            holder.memoWatcher = new FieldWatcher(2) {
                public void afterTextChanged(Editable s) {
                    if (inputValues == null) return;
                    inputValues.put(key, s.toString());
                }
            };
            holder.editView.addTextChangedListener(holder.memoWatcher);
            holder.editView.setVisibility(View.VISIBLE);
        }

        if (outView.findViewById(ViewIds.underline) != null) {
            outView.findViewById(ViewIds.underline).setBackgroundColor(DrawableUtils.getThemeColor(context));
        }

        if (outView.findViewById(ViewIds.divider) != null) {
            outView.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
        }
        return outView;
    }

    /**
     * Empties the list the adapter draws from. It is the same list the caller passed in, so the
     * caller sees it emptied too.
     */
    public void clearItems() {
        items.clear();
    }

    /**
     * With clear set, the current rows are dropped first; otherwise the new items are appended, so
     * three rows plus two new ones give five. notifyDataSetChanged then makes the ListView rebind.
     */
    public void replaceItems(boolean clear, ArrayList<ContactItem> items) {
        if (clear) {
            this.items.clear();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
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

    /**
     * Three view types, 0 to 2, matching what getItemViewType can return.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Only view ids 1 and 2 keep their own type. A null item or any other id, for example 5,
        // maps to 0 and gets the blank row.
        if (items.get(position) != null && (items.get(position).getViewId() == 1 || items.get(position).getViewId() == 2)) {
            return items.get(position).getViewId();
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 1:
                return bindLabelRow(position, convertView, parent);
            case 2:
                return bindMemoRow(position, convertView, parent);
            default:
                return bindIndexRow(position, convertView, parent);
        }
    }

    /**
     * Holder shared by all three row kinds; each bind method fills only the fields its layout has.
     * memoWatcher keeps the listener to detach on the next bind.
     */
    private static class ItemHolder {
        TextView labelView;
        TextView hintView;
        EditText editView;
        FieldWatcher memoWatcher;
    }
}
