/*
 * Fills a ListView with HintField rows and picks one of three row layouts per item from its
 * getViewId(). getItemViewType reports that choice, getViewTypeCount declares three types, and
 * getView sends each position to the matching bind method. Each bind method inflates a row only
 * when no recycled row is passed in. It keeps the looked-up child views in a RowHolder stored on
 * the row's tag, then resets text, color and visibility on every call. Header and item rows show
 * the item's hint text parsed as HTML. Plain rows keep their label hidden.
 */
package app.form.adapter;

import android.content.Context;
import android.text.Html;
import android.util.SparseArray;
import android.view.Gravity;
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
import app.form.item.HintField;

/**
 * Rows are chosen by HintField.getViewId(): 1 is a header, 2 is an item, anything else is a plain
 * row.
 */
public class ItemListAdapter extends BaseAdapter {

    /**
     * Holds the child views found at inflation and is stored in the row's tag. A recycled row can
     * then be rebound without searching its view tree again.
     */
    private static class RowHolder {
        TextView labelView;
        TextView detailView;
        EditText inputView;
    }

    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list is stored by reference, not copied, so getItems returns that same list.
     * Changes made to it through either side are what getCount and getView see.
     */
    private ArrayList<HintField> items;
    private SparseArray<String> values;

    public ItemListAdapter(final Context context, final ArrayList<HintField> items, final SparseArray<String> values) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.values = values;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getItemViewType(final int position) {
        // A null entry falls through to type 0 and is drawn as a plain row. Any viewId other than
        // 1 or 2 also maps to 0, so viewId 5 gives a plain row.
        if (items.get(position) != null) {
            final int viewId = items.get(position).getViewId();
            if (viewId == 1 || viewId == 2) {
                return viewId;
            }
        }
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // The switch uses the same type that ListView was told about. ListView therefore only
        // passes back a convertView built by the same binder, which keeps the RowHolder cast in
        // each binder valid.
        switch (getItemViewType(position)) {
            case 1:
                return bindHeaderRow(position, convertView, parent);

            case 2:
                return bindItemRow(position, convertView, parent);

            default:
                return bindPlainRow(position, convertView, parent);
        }
    }

    @Override
    public int getViewTypeCount() {
        // This must cover every value getItemViewType can return (0, 1 and 2), because ListView
        // keeps a separate pool of recycled rows for each type.
        return 3;
    }

    private View bindPlainRow(final int position, final View convertView, final ViewGroup parent) {
        final RowHolder holder;
        final View view;
        // The row is inflated without being attached to the parent, since ListView attaches it
        // itself. The holder goes on the tag so later recycles reuse the lookups.
        if (convertView == null) {
            view = inflater.inflate(LayoutIds.plainRow, parent, false);
            holder = new RowHolder();
            holder.labelView = (TextView) view.findViewById(ViewIds.plainText);
            view.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
            view = convertView;
        }

        if (holder.labelView != null) {
            // The position is written into the label, but INVISIBLE keeps the label's layout space
            // while showing nothing.
            holder.labelView.setText(String.valueOf(position));
            holder.labelView.setVisibility(View.INVISIBLE);
            holder.labelView.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.rowText));
        }

        if (holder.detailView != null) {
            holder.detailView.setText("");
            holder.detailView.setVisibility(View.GONE);
        }

        if (holder.inputView != null) {
            holder.inputView.setText("");
            holder.inputView.setVisibility(View.GONE);
        }

        // The separator is looked up on each bind instead of being kept in the holder. The null
        // check lets layouts without a separator still bind.
        if (view.findViewById(ViewIds.separator) != null) {
            view.findViewById(ViewIds.separator).setVisibility(View.VISIBLE);
        }

        return view;
    }

    private View bindItemRow(final int position, final View convertView, final ViewGroup parent) {
        final RowHolder holder;
        final View view;
        if (convertView == null) {
            view = inflater.inflate(LayoutIds.itemRow, parent, false);
            holder = new RowHolder();
            holder.labelView = (TextView) view.findViewById(ViewIds.label);
            view.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
            view = convertView;
        }

        if (holder.labelView != null) {
            holder.labelView.setGravity(Gravity.START);
            holder.labelView.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.rowText));
            // The hint text may carry markup, so it goes through Html.fromHtml.
            holder.labelView.setText(Html.fromHtml(items.get(position).getHintText(context)));
            holder.labelView.setVisibility(View.VISIBLE);
        }

        if (view.findViewById(ViewIds.separator) != null) {
            view.findViewById(ViewIds.separator).setVisibility(View.VISIBLE);
        }

        return view;
    }

    private View bindHeaderRow(final int position, final View convertView, final ViewGroup parent) {
        final RowHolder holder;
        final View view;
        if (convertView == null) {
            // Headers inflate the same layout as item rows. They differ only by the header text
            // color set below.
            view = inflater.inflate(LayoutIds.itemRow, parent, false);
            holder = new RowHolder();
            holder.labelView = (TextView) view.findViewById(ViewIds.label);
            view.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
            view = convertView;
        }

        if (holder.labelView != null) {
            holder.labelView.setGravity(Gravity.START);
            holder.labelView.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.headerText));
            holder.labelView.setText(Html.fromHtml(items.get(position).getHintText(context)));
            holder.labelView.setVisibility(View.VISIBLE);
        }

        if (view.findViewById(ViewIds.separator) != null) {
            view.findViewById(ViewIds.separator).setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Returns the live list the adapter draws from, not a copy.
     */
    public ArrayList<HintField> getItems(){
        return items;
    }
}
