/*
 * Shows a list of TextItem entries in a ListView, one line of text per row, with a null entry
 * giving a placeholder row whose text is hidden. getView asks getItemViewType whether the entry is
 * null, then builds or rebinds the row in getIndexView or getTextView. Each builder keeps its
 * single text view in a holder stored as the row's tag.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import app.LayoutIds;
import app.ViewIds;
import app.geo.service.item.TextItem;

public class SingleLineTextAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    private ArrayList<TextItem> items;

    /**
     * Holds the row's one text view: the indexText view in placeholder rows, the titleText view in
     * text rows.
     */
    private static class SingleLineViewHolder {
        TextView textView;
    }

    public SingleLineTextAdapter(Context context, ArrayList<TextItem> items) {
        super();

        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    // Placeholder row; its text stays hidden.
    private View getIndexView(int position, View convertView, ViewGroup parent) {

        SingleLineViewHolder holder = null;

        if (convertView == null) {

            holder = new SingleLineViewHolder();
            convertView = inflater.inflate(LayoutIds.listRow, parent, false);

            holder.textView = (TextView) convertView.findViewById(ViewIds.indexText);

            convertView.setTag(holder);
        } else {
            // Rows are recycled per view type, so this tag was set by this method on a placeholder
            // row.
            holder = (SingleLineViewHolder) convertView.getTag();
        }

        if (holder.textView != null) {
            // Position 2 stores "2"; the next step hides it but keeps its space.
            holder.textView.setText(String.valueOf(position));

            holder.textView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private View getTextView(int position, View convertView, ViewGroup parent) {

        SingleLineViewHolder holder = null;

        if (convertView == null) {

            holder = new SingleLineViewHolder();
            convertView = inflater.inflate(LayoutIds.textListRow, parent, false);

            holder.textView = (TextView) convertView.findViewById(ViewIds.titleText);

            convertView.setTag(holder);
        } else {
            holder = (SingleLineViewHolder) convertView.getTag();
        }

        if (holder.textView != null) {
            // Only non-null items reach here. A null text becomes "", so a recycled row drops the
            // text of the item it showed before.
            holder.textView.setText(items.get(position).getText() != null ? items.get(position).getText() : "");
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // 1 for a TextItem and 0 for null. These values must stay below the 2 from
        // getViewTypeCount.
        if (this.items.get(position) != null) {
            return 0x1;
        } else {
            return 0x0;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Separate pools for the two layouts, so a convertView never passes between the two
        // builders.
        return 0x2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0x1) {
            return getTextView(position, convertView, parent);
        } else {
            return getIndexView(position, convertView, parent);
        }
    }
}
