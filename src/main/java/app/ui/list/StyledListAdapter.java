/*
 * Lists InfoItem names in a ListView, drawing each name in the theme color and in bold when the
 * item is selected; a null entry gives a hidden placeholder row. getView sends entries by
 * getItemViewType: nulls to getIndexView, the rest to getStyledView. Each builder keeps its text
 * view in a StyledViewHolder stored as the row's tag and rebinds it on every call.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import app.LayoutIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.vos.items.InfoItem;

public class StyledListAdapter extends BaseAdapter {


    private Context context;
    private LayoutInflater inflater;


    private ArrayList<InfoItem> items;


    /**
     * One text view per row: the indexText view in placeholders, the titleText view in styled
     * rows.
     */
    private static class StyledViewHolder {
        TextView titleView;
    }


    public StyledListAdapter(Context context, ArrayList<InfoItem> items) {

        super();
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    // Placeholder row for null entries; its text stays hidden.
    private View getIndexView(int position, View convertView, ViewGroup parent) {

        StyledViewHolder holder = null;

        if (convertView == null) {

            holder = new StyledViewHolder();
            convertView = inflater.inflate(LayoutIds.listRow, parent, false);

            holder.titleView = (TextView) convertView.findViewById(ViewIds.indexText);

            convertView.setTag(holder);
        } else {
            // Recycling is per view type, so this tag was set on a placeholder row.
            holder = (StyledViewHolder) convertView.getTag();
        }


        if (holder.titleView != null) {
            holder.titleView.setText(String.valueOf(position));

            // The position text is hidden, but the row keeps its space.
            holder.titleView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private View getStyledView(int position, View convertView, ViewGroup parent) {

        StyledViewHolder holder = null;

        if (convertView == null) {

            holder = new StyledViewHolder();
            convertView = inflater.inflate(LayoutIds.textListRow, parent, false);

            holder.titleView = (TextView) convertView.findViewById(ViewIds.titleText);


            convertView.setTag(holder);
        } else {
            // A recycled styled row already holds its title view in the tag.
            holder = (StyledViewHolder) convertView.getTag();
        }


        if (holder.titleView != null) {
            // A null name shows as empty text.
            holder.titleView.setText(items.get(position).getName() != null ? items.get(position).getName() : "");
            // The theme color is looked up on every bind, so each row gets the color current when
            // it is bound.
            holder.titleView.setTextColor(DrawableUtils.getThemeColor(context));
            // The style is set both ways on every bind, so a row recycled from a selected item
            // loses its bold when bound to an unselected one.
            holder.titleView.setTypeface(Typeface.create(Typeface.DEFAULT, items.get(position).isSelected() ? Typeface.BOLD : Typeface.NORMAL));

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
        // The position serves as the id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // 1 for an InfoItem and 0 for null. These values must stay below the 2 from
        // getViewTypeCount.
        if (this.items.get(position) != null) {
            return 0x1;
        } else {
            return 0x0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0x1) {
            return getStyledView(position, convertView, parent);
        } else {
            return getIndexView(position, convertView, parent);
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two recycle pools, one for each row layout.
        return 0x2;
    }
}
