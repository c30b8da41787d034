/*
 * Shows a list of ScanRecord entries as rows with a bold title and a detail line; null entries are
 * drawn as invisible placeholder rows with the same layout. getView chooses the builder from
 * getItemViewType. Both builders reuse recycled rows through a RecordViewHolder kept in the row's
 * tag. The adapter works on the list it was constructed with, and setItems replaces that list's
 * contents in place before refreshing the view.
 */
package app.ui.pages;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.LayoutIds;
import app.StringIds;
import app.ViewIds;
import app.core.util.ResourceHelper;
import app.scan.ScanRecord;

import java.util.ArrayList;

public class ItemListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, so setItems and clearItems change the caller's list.
     */
    private ArrayList<ScanRecord> items;

    public ItemListAdapter(Context context, ArrayList<ScanRecord> items) {
        super();
        this.context = context;
        this.items = items;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void clearItems() {
        this.items.clear();
    }

    /**
     * Clears before copying. Passing the adapter's own list therefore empties it first, and the
     * list stays empty.
     */
    public void setItems(ArrayList<ScanRecord> items) {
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
     * A null record maps to type 0, the placeholder; any other record maps to type 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) != null) return 1;
        else return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position) ;
        View retView = null;

        if (type == 1) retView = buildItemView( position, convertView, parent);
        else retView = buildPlaceholderView( position, convertView, parent);

        return retView;
    }

    /**
     * Binds a record row. Every field is set again on each call, because a recycled row still
     * shows the previous record.
     */
    private View buildItemView( final int position, View convertView, ViewGroup parent) {

        RecordViewHolder rowView;
        final View panelView;
        // reuse views
        if (convertView == null) { // if it's not recycled, initialize some attributes
            rowView = new RecordViewHolder();
            panelView = inflater.inflate(LayoutIds.adapter_section_item, parent, false);

            rowView.detailView = (TextView) panelView.findViewById(ViewIds.detail);
            rowView.titleView = (TextView) panelView.findViewById(ViewIds.label);

            panelView.setTag(rowView); // set view holder as tag for recycling and retrieval
        } else {
            // view holder pattern
            Object holdObj = convertView.getTag();
            rowView = (RecordViewHolder) holdObj;
            panelView = convertView;
        }

        if (rowView.titleView != null) {
            // An available record shows its name, or "" if the name is null. An unavailable one
            // shows a resource string instead: record_primary_unavailable when isPrimary() is
            // true, otherwise record_unavailable.
            rowView.titleView.setText( items.get(position).isAvailable() ? ((items.get(position).isAvailable() && items.get(position).getName() != null) ? items.get(position).getName() : "") : ( ResourceHelper.getSafeString(context, items.get(position).isPrimary() ? StringIds.record_primary_unavailable : StringIds.record_unavailable) ));
            rowView.titleView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            rowView.titleView.setVisibility(View.VISIBLE);
        }
        if (rowView.detailView != null) {
            if (items.get(position).isAvailable()) {
                // Present parts are joined, each of the first two followed by a space. For
                // example, "A", null and "C" gives "A C"; "A", "B" and null gives "A B " with a
                // trailing space.
                String line  = ( items.get(position).getLineOne() != null ? items.get(position).getLineOne() + " " : "" ) +
                        ( items.get(position).getLineTwo() != null ? items.get(position).getLineTwo() + " " : "" ) +
                        ( items.get(position).getLineThree() != null ? items.get(position).getLineThree() : "" ) ;

                rowView.detailView.setText( line);
                rowView.detailView.setVisibility(View.VISIBLE);
            } else {
                // GONE removes the detail line's space, so an unavailable record takes a
                // single-line row.
                rowView.detailView.setVisibility(View.GONE);
            }
        }

        return panelView;
    }

    /**
     * Builds an invisible row for a null record. It uses the same layout, so it keeps a normal
     * row's height and holds its position as the detail text.
     */
    private View buildPlaceholderView( int position, View convertView, ViewGroup parent) {
        RecordViewHolder rowView;
        final View panelView;
        // reuse views
        if (convertView == null) { // if it's not recycled, initialize some attributes
            rowView = new RecordViewHolder();
            panelView = inflater.inflate(LayoutIds.adapter_section_item, parent, false);

            rowView.detailView = (TextView) panelView.findViewById(ViewIds.detail);
            rowView.titleView = (TextView) panelView.findViewById(ViewIds.label);

            panelView.setTag(rowView); // set view holder as tag for recycling and retrieval
        } else {
            // view holder pattern
            Object holdObj = convertView.getTag();
            rowView = (RecordViewHolder) holdObj;
            panelView = convertView;
        }

        if (rowView.titleView != null) {
            rowView.titleView.setText( ResourceHelper.getSafeString(context, StringIds.placeholder_title));
            rowView.titleView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            // INVISIBLE rather than GONE keeps the title's space, so the placeholder is as tall as
            // a real row.
            rowView.titleView.setVisibility(View.INVISIBLE);
        }
        if (rowView.detailView != null) {
            rowView.detailView.setText( String.valueOf(position));
            rowView.detailView.setVisibility(View.INVISIBLE);
        }

        return panelView;
    }

    /**
     * Holds the two text views of the shared row layout, so rebinding skips the findViewById
     * lookups.
     */
    private class RecordViewHolder {
        TextView detailView ;
        TextView titleView ;
    }

}
