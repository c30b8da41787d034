/*
 * Binds a list of SelectableItem entries to a ListView as rows with a title, a description and a
 * marker icon that shows only for selected items. It uses one row layout and one view type,
 * keeping the row's views in a TitledViewHolder stored as the row's tag. replaceItems refills the
 * list passed to the constructor and triggers a redraw.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.DrawableIds;
import app.LayoutIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.items.model.SelectableItem;

public class TitledListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * The caller's list object itself. Every entry must be non-null, because getView calls methods
     * on each entry and has no placeholder path.
     */
    private ArrayList<SelectableItem> items;

    private static class TitledViewHolder {
        TextView titleView;
        TextView subtitleView;

        ImageView iconView;
    }

    public TitledListAdapter(Context context, ArrayList<SelectableItem> items) {

        super();

        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;

    }

    /**
     * Clears and refills in place. If the argument is the held list itself, clear() empties it
     * before addAll runs.
     */
    public void replaceItems(ArrayList<SelectableItem> items) {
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
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // BaseAdapter's default puts every row in type 0, so any recycled row can be rebound here.
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TitledViewHolder holder = null;

        if (convertView == null) {
            holder = new TitledViewHolder();
            convertView = this.inflater.inflate(LayoutIds.selectableListRow, parent, false);

            holder.titleView = (TextView) convertView.findViewById(ViewIds.titleText);
            holder.subtitleView = (TextView) convertView.findViewById(ViewIds.descriptionText);
            holder.iconView = (ImageView) convertView.findViewById(ViewIds.selectedIcon);

            convertView.setTag(holder);
        } else {
            holder = (TitledViewHolder) convertView.getTag();
        }

        if (holder.titleView != null) {
            holder.titleView.setText(items.get(position).getTitle() != null ? items.get(position).getTitle() : "");
        }

        if (holder.subtitleView != null) {
            // Unlike the title, the description is passed to setText with no null check.
            holder.subtitleView.setText(items.get(position).getDescription());
        }

        if (holder.iconView != null) {

            // Unselected rows hide the marker with INVISIBLE, which keeps its space in the row.
            holder.iconView.setVisibility(items.get(position).isSelected() ? View.VISIBLE : View.INVISIBLE);
            if (this.items.get(position).isSelected()) {
                // The marker drawable is loaded only for selected rows. An unselected recycled row
                // keeps its old background, but that background is hidden.
                DrawableUtils.setViewBackground(holder.iconView,
                        DrawableUtils.loadScaledDrawable(this.context, DrawableIds.selectedMarker,
                                DrawableUtils.getThemeColor(this.context), 1, 0, true));
            }
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter's default of one view type, matching the single layout used in getView.
        return super.getViewTypeCount();
    }
}
