/*
 * Supplies rows for an Android list built from a list of WorkItem objects, choosing one of eight
 * row kinds for each item by its view id. getView asks getItemViewType for the item's view id and
 * passes the position and any recycled row to a matching builder method. Ids 1 to 5 use the
 * field-row layout, 6 and 7 the button-row layout, and any other id falls to an empty row. Each
 * builder inflates its layout only when no recycled row is given, caching the child views it finds
 * in a ViewHolder kept in the row's tag. It then rewrites every property it shows, so nothing
 * carries over from the row's previous item. Button rows report clicks to the ItemActionListener,
 * and replaceItems edits the shared item list and triggers a redraw.
 */
package app.form.adapter;

import android.content.Context;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import app.ColorRes;
import app.LayoutIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.form.item.WorkItem;
import app.ui.validation.ItemActionListener;
import app.ui.validation.ValidationMessages;

/**
 * Rows are recycled per view type, so each getItemViewType result must lie between 0 and 7 to stay
 * under getViewTypeCount. Because of this, a builder only receives rows it inflated itself, which
 * is why each one can cast the tag to ViewHolder.
 */
public class ItemListAdapter2 extends BaseAdapter {

    /**
     * Used to resolve colours and to build each item's label and detail text.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied: replaceItems edits this same list, so the caller's list
     * changes with it, and every row lookup indexes it by position.
     */
    private ArrayList<WorkItem> items;
    /**
     * May be null; the click handlers check it before forwarding a click.
     */
    private ItemActionListener listener;
    /**
     * Only stored here and handed back unchanged by getLabels.
     */
    private SparseArray<String> labels;

    public ItemListAdapter2(Context context, ArrayList<WorkItem> items, ItemActionListener listener, SparseArray<String> labels) {
        this.context = context;
        // The inflater is fetched once and reused for every new row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.listener = listener;
        this.labels = labels;

    }

    /**
     * Builds the fallback row for view id 0 or any id without its own case. Its holder only finds
     * the position view, so the hint and editor branches below find null fields and do nothing on
     * rows made here.
     */
    private View getPlainView(int location, View v, ViewGroup parent) {

        ViewHolder holder;

        if (v == null) {
            v = inflater.inflate(LayoutIds.emptyRow, parent, false);
            holder = new ViewHolder();
            holder.label = (TextView) v.findViewById(ViewIds.position);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        if (holder.label != null) {
            // The position number is written but kept invisible; INVISIBLE rather than GONE keeps
            // the view's space in the row.
            holder.label.setText(String.valueOf(location));
            holder.label.setVisibility(View.INVISIBLE);
            holder.label.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.textPrimary));
        }

        if (holder.hintView != null) {
            holder.hintView.setText("");
            holder.hintView.setVisibility(View.GONE);
        }

        if (holder.editor != null) {
            holder.editor.setText("");
            holder.editor.setVisibility(View.GONE);
        }

        // The indicator is looked up on every bind rather than cached in the holder, and the step
        // is skipped when the layout has no such view.
        if (v.findViewById(ViewIds.indicator) != null) {
            v.findViewById(ViewIds.indicator).setVisibility(View.VISIBLE);
        }

        return v;
    }

    /**
     * Builds rows for view id 5 on the field-row layout, showing the item's type label as the
     * title and its data as the value.
     */
    private View getRichTextView(int location, View v, ViewGroup parent) {

        ViewHolder holder;

        if (v == null) {
            v = inflater.inflate(LayoutIds.fieldRow, parent, false);
            holder = new ViewHolder();
            holder.label = (TextView) v.findViewById(ViewIds.title);
            holder.hintView = (TextView) v.findViewById(ViewIds.value);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        if (holder.label != null) {
            holder.label.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.textPrimary));
            // Required items pass their label through Html.fromHtml, so any markup in it is
            // rendered; other items show the label text as is.
            holder.label.setText(items.get(location).isRequired() ? Html.fromHtml(items.get(location).getTypeLabel(context)) : items.get(location).getTypeLabel(context));
            holder.label.setVisibility(View.VISIBLE);
        }

        if (holder.hintView != null) {
            if (items.get(location).getViewId() == 1) {
                holder.hintView.setVisibility(View.GONE);
            } else {
                // The detail text becomes the hint, which is shown only while the value is empty;
                // null data and empty data both become an empty string.
                holder.hintView.setHint(items.get(location).getDetailText(context));
                holder.hintView.setText(items.get(location).getData() != null && !"".equals(items.get(location).getData()) ? items.get(location).getData() : "");
                holder.hintView.setVisibility(View.VISIBLE);
            }
        }

        if (v.findViewById(ViewIds.indicator) != null) {
            v.findViewById(ViewIds.indicator).setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * Builds rows for view id 2, which differ from the other field rows only in how the value is
     * stored and shown.
     */
    private View getDateView(int location, View v, ViewGroup parent) {

        ViewHolder holder;

        if (v == null) {
            v = inflater.inflate(LayoutIds.fieldRow, parent, false);
            holder = new ViewHolder();
            holder.label = (TextView) v.findViewById(ViewIds.title);
            holder.hintView = (TextView) v.findViewById(ViewIds.value);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        if (holder.label != null) {
            holder.label.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.textPrimary));
            holder.label.setText(items.get(location).isRequired() ? Html.fromHtml(items.get(location).getTypeLabel(context)) : items.get(location).getTypeLabel(context));
            holder.label.setVisibility(View.VISIBLE);
        }

        if (holder.hintView != null) {
            if (items.get(location).getViewId() == 1) {
                holder.hintView.setVisibility(View.GONE);
            } else {
                holder.hintView.setHint(items.get(location).getDetailText(context));
                // The raw data, before any formatting below, is kept in the value view's tag, so
                // the original string stays on the row while the text shows the formatted form.
                holder.hintView.setTag(items.get(location).getData());

                String data = (items.get(location).getData() != null && !"".equals(items.get(location).getData())) ? items.get(location).getData() : "";

                // Midnight timestamps are shown as a formatted date
                if (!"".equals(data)) {
                    // Any non-empty value without this time part is shown exactly as stored.
                    if (data.contains("T00:00:00")) {
                        data = ValidationMessages.formatDateString(data);
                    }
                }
                holder.hintView.setText(data != null ? data : "");
                holder.hintView.setVisibility(View.VISIBLE);
            }
        }

        if (v.findViewById(ViewIds.indicator) != null) {
            v.findViewById(ViewIds.indicator).setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * Builds rows for view id 3; the filling steps match the rich-text builder step for step.
     */
    private View getInfoView(int location, View v, ViewGroup parent) {

        ViewHolder holder;

        if (v == null) {
            v = inflater.inflate(LayoutIds.fieldRow, parent, false);
            holder = new ViewHolder();
            holder.label = (TextView) v.findViewById(ViewIds.title);
            holder.hintView = (TextView) v.findViewById(ViewIds.value);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        if (holder.label != null) {
            holder.label.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.textPrimary));
            holder.label.setText(items.get(location).isRequired() ? Html.fromHtml(items.get(location).getTypeLabel(context)) : items.get(location).getTypeLabel(context));
            holder.label.setVisibility(View.VISIBLE);
        }

        if (holder.hintView != null) {
            if (items.get(location).getViewId() == 1) {
                holder.hintView.setVisibility(View.GONE);
            } else {
                holder.hintView.setHint(items.get(location).getDetailText(context));
                holder.hintView.setText(items.get(location).getData() != null && !"".equals(items.get(location).getData()) ? items.get(location).getData() : "");
                holder.hintView.setVisibility(View.VISIBLE);
            }
        }

        if (v.findViewById(ViewIds.indicator) != null) {
            v.findViewById(ViewIds.indicator).setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * Builds rows for view id 4 in the same way as the info builder.
     */
    private View getNoteView(int location, View v, ViewGroup parent) {

        ViewHolder holder;

        if (v == null) {
            v = inflater.inflate(LayoutIds.fieldRow, parent, false);
            holder = new ViewHolder();
            holder.label = (TextView) v.findViewById(ViewIds.title);
            holder.hintView = (TextView) v.findViewById(ViewIds.value);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        if (holder.label != null) {
            holder.label.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.textPrimary));
            holder.label.setText(items.get(location).isRequired() ? Html.fromHtml(items.get(location).getTypeLabel(context)) : items.get(location).getTypeLabel(context));
            holder.label.setVisibility(View.VISIBLE);
        }

        if (holder.hintView != null) {
            if (items.get(location).getViewId() == 1) {
                holder.hintView.setVisibility(View.GONE);
            } else {
                holder.hintView.setHint(items.get(location).getDetailText(context));
                holder.hintView.setText(items.get(location).getData() != null && !"".equals(items.get(location).getData()) ? items.get(location).getData() : "");
                holder.hintView.setVisibility(View.VISIBLE);
            }
        }

        if (v.findViewById(ViewIds.indicator) != null) {
            v.findViewById(ViewIds.indicator).setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * Builds rows for view id 1. Because getView sends only that id here, the value view below is
     * always hidden and the row shows just the title.
     */
    private View getSectionView(int location, View v, ViewGroup parent) {

        ViewHolder holder;

        if (v == null) {
            v = inflater.inflate(LayoutIds.fieldRow, parent, false);
            holder = new ViewHolder();
            holder.label = (TextView) v.findViewById(ViewIds.title);
            holder.hintView = (TextView) v.findViewById(ViewIds.value);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        if (holder.label != null) {
            holder.label.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.textPrimary));
            holder.label.setText(items.get(location).isRequired() ? Html.fromHtml(items.get(location).getTypeLabel(context)) : items.get(location).getTypeLabel(context));
            holder.label.setVisibility(View.VISIBLE);
        }

        if (holder.hintView != null) {
            if (items.get(location).getViewId() == 1) {
                holder.hintView.setVisibility(View.GONE);
            } else {
                holder.hintView.setHint(items.get(location).getDetailText(context));
                holder.hintView.setText(items.get(location).getData() != null && !"".equals(items.get(location).getData()) ? items.get(location).getData() : "");
                holder.hintView.setVisibility(View.VISIBLE);
            }
        }

        if (v.findViewById(ViewIds.indicator) != null) {
            v.findViewById(ViewIds.indicator).setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * Builds rows for view id 7 as a button that reports clicks through onToggle.
     */
    private View getToggleView(int location, View v, ViewGroup parent) {

        ViewHolder holder;

        if (v == null) {
            v = inflater.inflate(LayoutIds.buttonRow, parent, false);
            holder = new ViewHolder();
            holder.label = (TextView) v.findViewById(ViewIds.title);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        if (holder.label != null) {
            // The enabled flag goes into the tag, and the click handler below forwards a click
            // only when the tag is true.
            holder.label.setTag(items.get(location).getEnabled());
            // A listener is attached only while the item is enabled, but a recycled button keeps
            // the listener from an earlier enabled item. Refreshing the tag on every bind is what
            // stops that old listener from firing once the item is disabled.
            if (items.get(location).getEnabled()) {
                holder.label.setBackgroundColor(DrawableUtils.getThemeColor(context));
                holder.label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v != null && Boolean.TRUE.equals(v.getTag())) {
                            if (listener != null)
                                listener.onToggle();
                        }
                    }
                });
            } else {
                // Disabled buttons get the disabled colour instead of the theme colour.
                holder.label.setBackgroundColor(DrawableUtils.getColorSafe(context, ColorRes.buttonDisabled));
            }
            holder.label.setText(items.get(location).isRequired() ? Html.fromHtml(items.get(location).getTypeLabel(context)) : items.get(location).getTypeLabel(context));
            holder.label.setVisibility(View.VISIBLE);
        }

        if (v.findViewById(ViewIds.indicator) != null) {
            // Button rows hide the indicator but keep its space, unlike field rows, which show it.
            v.findViewById(ViewIds.indicator).setVisibility(View.INVISIBLE);
        }

        return v;
    }

    /**
     * Builds rows for view id 6 like the toggle builder, but clicks go to onAction instead.
     */
    private View getActionView(int location, View v, ViewGroup parent) {

        ViewHolder holder;

        if (v == null) {
            v = inflater.inflate(LayoutIds.buttonRow, parent, false);
            holder = new ViewHolder();
            holder.label = (TextView) v.findViewById(ViewIds.title);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        if (holder.label != null) {
            // The enabled state is written to the tag on every bind for the same recycled-listener
            // reason as in the toggle builder.
            holder.label.setTag(items.get(location).getEnabled());
            if (items.get(location).getEnabled()) {
                holder.label.setBackgroundColor(DrawableUtils.getThemeColor(context));
                holder.label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v != null && Boolean.TRUE.equals(v.getTag())) {
                            if (listener != null)
                                listener.onAction();
                        }
                    }
                });
            } else {
                holder.label.setBackgroundColor(DrawableUtils.getColorSafe(context, ColorRes.buttonDisabled));
            }
            holder.label.setText(items.get(location).isRequired() ? Html.fromHtml(items.get(location).getTypeLabel(context)) : items.get(location).getTypeLabel(context));
            holder.label.setVisibility(View.VISIBLE);
        }

        if (v.findViewById(ViewIds.indicator) != null) {
            v.findViewById(ViewIds.indicator).setVisibility(View.INVISIBLE);
        }

        return v;
    }

    @Override
    public int getCount() {
        // The count follows the shared list directly, so it reflects changes made through
        // replaceItems or by the caller on the same list.
        return items.size();
    }

    @Override
    public Object getItem(int location) {
        return items.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with an item across insertions or removals.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry counts as type 0 and gets the plain row; otherwise the item's view id is
        // returned as is, so it must lie in 0 to 7.
        if (items.get(position) != null) {
            return items.get(position).getViewId();
        }
        return 0;
    }


    @Override
    public View getView(int location, View convertView, ViewGroup parent) {
        // Example: an item with view id 2 reaches getDateView, one with id 7 reaches
        // getToggleView, and one with id 0 falls to the default plain row.
        switch (getItemViewType(location)) {
            case 1:
                return getSectionView(location, convertView, parent);
            case 3:
                return getInfoView(location, convertView, parent);
            case 4:
                return getNoteView(location, convertView, parent);
            case 6:
                return getActionView(location, convertView, parent);
            case 2:
                return getDateView(location, convertView, parent);
            case 5:
                return getRichTextView(location, convertView, parent);
            case 7:
                return getToggleView(location, convertView, parent);
            default:
                return getPlainView(location, convertView, parent);
        }
    }

    @Override
    public int getViewTypeCount() {
        // Eight recycling pools, one for each id from 0 through 7; using an id above 7 would need
        // this count raised as well.
        return 8;
    }

    public SparseArray<String> getLabels() {
        return labels;
    }

    /**
     * With clearFirst false, the new items are appended after the existing ones; with true, the
     * list is emptied first. Passing the adapter's own list with clearFirst true leaves it empty,
     * since the clear happens before the copy.
     */
    public void replaceItems(boolean clearFirst, ArrayList<WorkItem> items) {
        if (clearFirst) {
            this.items.clear();
        }
        this.items.addAll(items);
        // Tells the attached list view to rebuild its rows from the changed list.
        notifyDataSetChanged();
    }

    /**
     * Caches the child views of a row so rebinding skips repeated lookups. Field rows fill label
     * and hintView, while button rows and plain rows fill only label.
     */
    private static class ViewHolder {

        TextView label;
        TextView hintView;
        EditText editor;

    }
}
