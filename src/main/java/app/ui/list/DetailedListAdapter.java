/*
 * Feeds a ListView with rows for a list of Post objects, where a null entry gives a placeholder
 * row instead of a detail row. getView asks getItemViewType whether the entry is null, then sends
 * it to getIndexView or getDetailView. Both builders inflate the same row layout, keep its text
 * views in a DetailedViewHolder stored as the row's tag, and fill them again on every call. The
 * constructor keeps the caller's list by reference, and replaceItems refills that list and tells
 * the list view to redraw.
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
import app.StringIds;
import app.ViewIds;
import app.core.util.ResourceHelper;
import app.employer.model.Post;

public class DetailedListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * This is the caller's list object itself, so replaceItems changes the caller's list too, and
     * changes the caller makes show here after notifyDataSetChanged.
     */
    private ArrayList<Post> items;

    /**
     * Keeps the lookups of one inflated row so rebinding a recycled row skips findViewById. A
     * field stays null when the layout has no view with that id, which is why every bind checks
     * for null. Index rows fill only the first two fields.
     */
    private static class DetailedViewHolder {
        TextView titleView;
        TextView summaryView;
        TextView amountView;
        TextView rateView;
        TextView detailView;
        TextView labelView;
    }

    public DetailedListAdapter(Context context, ArrayList<Post> items) {

        super();
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    // Row for null entries: fixed title, position kept hidden in the summary.
    private View getIndexView(int position, View convertView, ViewGroup parent) {

        DetailedViewHolder holder = null;

        if (convertView == null) {

            holder = new DetailedViewHolder();

            convertView = this.inflater.inflate(LayoutIds.listRow, parent, false);
            holder.titleView = (TextView) convertView.findViewById(ViewIds.titleText);
            holder.summaryView = (TextView) convertView.findViewById(ViewIds.subtitleText);

            convertView.setTag(holder);
        } else {
            // The list recycles rows by view type, so a convertView handed in here was built by
            // this method and carries the holder set above.
            holder = (DetailedViewHolder) convertView.getTag();
        }

        if (holder.titleView != null) {
            holder.titleView.setText(ResourceHelper.getSafeString(this.context, StringIds.indexRowTitle));
        }

        if (holder.summaryView != null) {

            // INVISIBLE rather than GONE hides the summary but keeps the space it takes in the
            // layout.
            holder.summaryView.setVisibility(View.INVISIBLE);
            // The position is stored as text, so position 3 gives "3", but it is never shown.
            holder.summaryView.setText(String.valueOf(position));
        }

        return convertView;
    }

    private View getDetailView(int position, View convertView, ViewGroup parent) {
        DetailedViewHolder holder = null;

        if (convertView == null) {

            holder = new DetailedViewHolder();

            convertView = this.inflater.inflate(LayoutIds.listRow, parent, false);
            holder.titleView = (TextView) convertView.findViewById(ViewIds.titleText);
            holder.summaryView = (TextView) convertView.findViewById(ViewIds.subtitleText);
            holder.amountView = (TextView) convertView.findViewById(ViewIds.amountText);
            holder.rateView = (TextView) convertView.findViewById(ViewIds.rateText);
            holder.labelView = (TextView) convertView.findViewById(ViewIds.labelText);
            holder.detailView = (TextView) convertView.findViewById(ViewIds.detailText);

            convertView.setTag(holder);
        } else {
            holder = (DetailedViewHolder) convertView.getTag();
        }

        if (holder.titleView != null) {
            // getView sends only non-null posts here. A null title becomes an empty string, so a
            // recycled row does not keep the previous post's title.
            holder.titleView.setText(items.get(position).getTitle() != null ? items.get(position).getTitle() : "");
        }

        if (holder.summaryView != null) {
            String text = items.get(position).getSummary() != null ? items.get(position).getSummary() : "";

            // trim drops leading and trailing whitespace, so "  Hello \n" shows as "Hello".
            holder.summaryView.setText(text.trim());
            // Set on every bind because getIndexView hides this same view id in its rows.
            holder.summaryView.setVisibility(View.VISIBLE);
        }

        if (holder.amountView != null) {
            holder.amountView.setText(String.valueOf(items.get(position).getLikeCount()));
        }

        if (holder.rateView != null) {
            holder.rateView.setText(String.valueOf(items.get(position).getRating()));
        }

        if (holder.labelView != null) {
            holder.labelView.setText(items.get(position).getLabel() != null ? items.get(position).getLabel() : "");
        }

        if (holder.detailView != null) {
            // Joins location and tag with one space and turns each null into "". Location "Berlin"
            // with a null tag gives "Berlin ", and two nulls give a single space.
            String detail = (items.get(position).getLocation() != null ? items.get(position).getLocation() : "") +  " " + (items.get(position).getTag() != null ? items.get(position).getTag() : "");
            holder.detailView.setText(detail);
        }

        return convertView;
    }

    /**
     * Refills the held list in place and redraws. If the argument is that same list, clear()
     * empties it before addAll copies from it, and the adapter ends up empty.
     */
    public void replaceItems(ArrayList<Post> items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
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
        // The position serves as the id, so ids shift whenever replaceItems changes the contents.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // 1 marks a real post and 0 a null placeholder. Both values must stay below the 2 returned
        // by getViewTypeCount.
        if (this.items.get(position) != null) {
            return 0x1;
        } else {
            return 0x0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (getItemViewType(position) == 0x1) {
            return getDetailView(position, convertView, parent);
        } else {
            return getIndexView(position, convertView, parent);
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two types give the list two separate recycle pools, so each builder only ever gets back
        // rows it built itself.
        return 0x2;
    }
}
