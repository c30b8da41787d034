/*
 * Renders a list of ModeItem entries in three styles: bold section rows for ModeHeaderItem
 * entries, title-and-subtitle rows for other items, and invisible placeholder rows for nulls.
 * getItemViewType sorts each entry into a type, and getView sends the type to the matching
 * builder. All three builders inflate the same layout and reuse recycled rows through a
 * PageViewHolder stored in the row's tag. setItems replaces the contents of the list given to the
 * constructor in place and then refreshes the view.
 */
package app.ui.pages;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.LayoutIds;
import app.StringIds;
import app.ViewIds;
import app.ColorRes;
import app.core.ext.DrawableUtils;
import app.core.util.ResourceHelper;
import app.core.client.data.vos.api.ModeHeaderItem;
import app.core.client.data.vos.api.ModeItem;

import java.util.ArrayList;

public class PageListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, so setItems changes the caller's list.
     */
    private ArrayList<ModeItem> items;

    public PageListAdapter(Context context, ArrayList<ModeItem> items) {
        super();
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    /**
     * Clears before copying, so passing the adapter's own list leaves it empty.
     */
    public void setItems(ArrayList<ModeItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int location) {
        return this.items.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Any non-null entry in this list is a ModeItem, so a ModeHeaderItem entry would also pass the
     * ModeItem test. That is why the header test has to come first.
     */
    @Override
    public int getItemViewType( int position) {
        // headers are checked first: 2 = header, 1 = plain item, otherwise the default type
        if (getItem(position) != null && getItem(position) instanceof ModeHeaderItem) return 2;
        if (getItem(position) != null && getItem(position) instanceof ModeItem) return 1;

        // Only null entries reach this, and BaseAdapter returns 0 for them. That routes nulls to
        // buildHeaderView, the invisible placeholder.
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position) ;
        View retView = null;

        // Type 2 goes to buildSectionView, type 1 to buildItemView, and type 0 to buildHeaderView.
        if (type == 2) retView = buildSectionView( position, convertView, parent);
        else if (type == 1) retView = buildItemView( position, convertView, parent);
        else retView = buildHeaderView( position, convertView, parent);

        return retView;
    }

    /**
     * Binds a ModeHeaderItem row: bold 24sp title, hidden subtitle and the section background.
     */
    private View buildSectionView( final int position, View convertView, ViewGroup parent) {

        PageViewHolder rowView;
        final View panelView;
        // reuse views
        if (convertView == null) { // if it's not recycled, initialize some attributes
            rowView = new PageViewHolder();
            panelView = inflater.inflate(LayoutIds.adapter_section_item, parent, false);

            rowView.titleView = (TextView) panelView.findViewById(ViewIds.label);
            rowView.subtitleView = (TextView) panelView.findViewById(ViewIds.detail);

            panelView.setTag(rowView); // set view holder as tag for recycling and retrieval
        } else {
            // view holder pattern
            Object holdObj = convertView.getTag();
            rowView = (PageViewHolder) holdObj;
            panelView = convertView;
        }

        if (rowView.titleView != null) {
            rowView.titleView.setText( items.get(position).getTitle());
            rowView.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f);
            rowView.titleView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            rowView.titleView.setVisibility(View.VISIBLE);
        }
        // The subtitle is emptied and set to GONE, so the section row shrinks to its title.
        if (rowView.subtitleView != null) {
            rowView.subtitleView.setText("");
            rowView.subtitleView.setVisibility(View.GONE);
        }
        // The background is set on every bind, because the same layout is shared with item and
        // placeholder rows.
        panelView.setBackgroundColor(DrawableUtils.getColorSafe(context , ColorRes.section_background));

        return panelView;
    }

    /**
     * Binds a plain item row with a normal-weight 24sp title, its subtitle shown and the item
     * background.
     */
    private View buildItemView( final int position, View convertView, ViewGroup parent) {

        PageViewHolder rowView;
        final View panelView;
        // reuse views
        if (convertView == null) { // if it's not recycled, initialize some attributes
            rowView = new PageViewHolder();
            panelView = inflater.inflate(LayoutIds.adapter_section_item, parent, false);

            rowView.titleView = (TextView) panelView.findViewById(ViewIds.label);
            rowView.subtitleView = (TextView) panelView.findViewById(ViewIds.detail);

            panelView.setTag(rowView); // set view holder as tag for recycling and retrieval
        } else {
            // view holder pattern
            Object holdObj = convertView.getTag();
            rowView = (PageViewHolder) holdObj;
            panelView = convertView;
        }

        if (rowView.titleView != null) {
            rowView.titleView.setText( items.get(position).getTitle());
            rowView.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f);
            rowView.titleView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            rowView.titleView.setVisibility(View.VISIBLE);
        }
        if (rowView.subtitleView != null) {
            rowView.subtitleView.setText( items.get(position).getSubtitle());
            rowView.subtitleView.setVisibility(View.VISIBLE);
        }
        panelView.setBackgroundColor(DrawableUtils.getColorSafe(context , ColorRes.item_background));

        return panelView;
    }

    /**
     * Builds the invisible row for a null entry. Its text size is not set here, so the title keeps
     * the layout's default size while its position is held as subtitle text.
     */
    private View buildHeaderView( int position, View convertView, ViewGroup parent) {
        PageViewHolder rowView;
        final View panelView;
        // reuse views
        if (convertView == null) { // if it's not recycled, initialize some attributes
            rowView = new PageViewHolder();
            panelView = inflater.inflate(LayoutIds.adapter_section_item, parent, false);

            rowView.titleView = (TextView) panelView.findViewById(ViewIds.label);
            rowView.subtitleView = (TextView) panelView.findViewById(ViewIds.detail);

            panelView.setTag(rowView); // set view holder as tag for recycling and retrieval
        } else {
            // view holder pattern
            Object holdObj = convertView.getTag();
            rowView = (PageViewHolder) holdObj;
            panelView = convertView;
        }

        if (rowView.titleView != null) {
            rowView.titleView.setText(ResourceHelper.getSafeString(context, StringIds.placeholder_title));
            rowView.titleView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            // INVISIBLE keeps the views' space, so the placeholder row keeps a row's height.
            rowView.titleView.setVisibility(View.INVISIBLE);
        }
        if (rowView.subtitleView != null) {
            rowView.subtitleView.setText( String.valueOf(position));
            rowView.subtitleView.setVisibility(View.INVISIBLE);
        }
        panelView.setBackgroundColor(DrawableUtils.getColorSafe(context , ColorRes.item_background));

        return panelView;
    }

    /**
     * One holder shape serves all three row types, since each builder inflates the same layout and
     * looks up the same two views.
     */
    public static class PageViewHolder {
        TextView titleView ;
        TextView subtitleView ;
    }

}
