/*
 * Turns a list of search options into list rows of three kinds. getItemViewType picks the kind for
 * each position, and getView hands the position to one of three private builders. Each builder
 * inflates its layout only when no recycled view is given, and caches the found text views in a
 * RowHolder set as the view tag. Otherwise it reuses the tagged view. The list recycles a view
 * only into a position with the same view type, so the tag always matches the layout it sits on.
 * Every lookup reads the shared rows list by index.
 */
package app.results.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.ColorRes;
import app.LayoutIds;
import app.StringIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.jobsearch.filter.DefaultSearchOptions;
import app.jobsearch.filter.SearchOptions;
import app.core.util.ResourceHelper;

import java.util.ArrayList;

/**
 * An adapter for a list of details to display
 */

public class DetailRowAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    /**
     * Kept by reference, not copied, and entries may be null. Each index must stay valid while the
     * list is shown, because every lookup is rows.get(position).
     */
    private ArrayList<SearchOptions> rows;


    public DetailRowAdapter(Context context, ArrayList<SearchOptions> rowList) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.rows = rowList;
    }

    @Override
    public int getCount() {
        return this.rows.size();
    }


    @Override
    public Object getItem(int position) {
        return this.rows.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * DefaultSearchOptions gives 1 (label and code). Other non-null options give 2 (label only).
     * Null gives 0 (invisible placeholder). getView dispatches on the same values.
     */
    @Override
    public int getItemViewType(int pos) {
        if (this.rows.get(pos) != null) {
            if (this.rows.get(pos) instanceof DefaultSearchOptions) {
                return 1;
            } else {
                return 2;
            }
        } else {
            return 0;
        }
    }

    /**
     * Builds the row for a null entry: a label row with its text and divider hidden, so it keeps
     * its slot in the list without showing anything. The position number is written first and then
     * replaced by the empty_row_text string, so the hidden label ends up holding that string.
     */
    private View getIndexView(int rankingNumber,
                              View convertView, ViewGroup parent) {
        RowHolder holder;

        View viewToUse;

        if (convertView == null) {
            holder = new RowHolder();

            viewToUse = this.inflater.inflate(
                    LayoutIds.label_row, parent, false);

            holder.primaryView = (TextView) viewToUse.findViewById(
                    ViewIds.label_text);

            viewToUse.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
            viewToUse = convertView;
        }

        if (holder.primaryView != null) {
            holder.primaryView.setText(
                    String.valueOf(rankingNumber)
            );

            holder.primaryView.setVisibility(View.INVISIBLE);
            holder.primaryView.setText(ResourceHelper.getSafeString(this.context,
                    StringIds.empty_row_text));
        }

        if (viewToUse.findViewById(ViewIds.divider) != null) {
            viewToUse.findViewById(ViewIds.divider).setVisibility(View.INVISIBLE);
        }

        return viewToUse;
    }

    /**
     * Fills a two-line row for a DefaultSearchOptions entry. The label is bold in the detail_text
     * color and the code is bold in gray, and each shows "" when null. Every property is set again
     * on each call because a recycled view keeps what its last position set.
     */
    private View getPrimaryRowView(int rankingNumber, View convertView, ViewGroup parent) {
        RowHolder holder;

        View viewToUse;

        if (convertView == null) {
            holder = new RowHolder();

            viewToUse = this.inflater.inflate(
                    LayoutIds.two_line_row,
                    parent,
                    false);

            holder.primaryView = (TextView) viewToUse.findViewById(
                    ViewIds.label_text);

            holder.secondaryView = (TextView) viewToUse.findViewById(
                    ViewIds.secondary_text);

            viewToUse.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
            viewToUse = convertView;
        }

        if (holder.primaryView != null) {
            holder.primaryView.setTextColor(DrawableUtils.getColorSafe(this.context, ColorRes.detail_text));
            holder.primaryView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

            holder.primaryView.setText(this.rows.get(rankingNumber).getLabel() != null ?
                    this.rows.get(rankingNumber).getLabel() :
                    "");
        }

        if (holder.secondaryView != null) {
            holder.secondaryView.setTextColor(Color.GRAY);
            holder.secondaryView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

            holder.secondaryView.setText(this.rows.get(rankingNumber).getCode() != null ?
                    this.rows.get(rankingNumber).getCode() :
                    "");

        }

        // Made visible on each bind, since the same layout is also used for other rows.
        if (viewToUse.findViewById(ViewIds.divider) != null) {
            viewToUse.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
        }

        return viewToUse;
    }

    /**
     * Uses the same two-line layout as getPrimaryRowView but fills only the first line, bold in
     * the theme color. The second line and the divider keep whatever the inflated or recycled view
     * already holds.
     */
    private View getSimpleRowView(int rankingNumber, View convertView, ViewGroup parent) {
        RowHolder holder;

        View viewToUse;

        if (convertView == null) {
            holder = new RowHolder();

            viewToUse = this.inflater.inflate(
                    LayoutIds.two_line_row,
                    parent,
                    false);

            holder.primaryView = (TextView) viewToUse.findViewById(
                    ViewIds.label_text);

            holder.secondaryView = (TextView) viewToUse.findViewById(
                    ViewIds.secondary_text);

            viewToUse.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
            viewToUse = convertView;
        }

        if (holder.primaryView != null) {
            holder.primaryView.setTextColor(DrawableUtils.getThemeColor(this.context));
            holder.primaryView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

            holder.primaryView.setText(this.rows.get(rankingNumber).getLabel() != null ?
                    this.rows.get(rankingNumber).getLabel() :
                    "");
        }

        return viewToUse;
    }


    /**
     * Null entries get type 0 and land in the default branch, so each entry of rows has a branch
     * here.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 2:
                return getSimpleRowView(position, convertView, parent);
            case 1:
                return getPrimaryRowView(position, convertView, parent);
            default:
                return getIndexView(position, convertView, parent);
        }
    }

    /**
     * Must be above the largest type that getItemViewType returns (2). The list sizes one
     * recycling pool per type, so a type outside 0..2 would break recycling.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Only non-null options that are not DefaultSearchOptions react to taps. Null placeholders and
     * the label-and-code rows are disabled.
     */
    @Override
    public boolean isEnabled(int position) {
        return (getItem(position) != null && !(getItem(position) instanceof DefaultSearchOptions));
    }

    /**
     * Caches the row's text views in the view tag so findViewById runs only when a row is
     * inflated. secondaryView stays null for rows built by getIndexView, whose layout is only
     * looked up for the label.
     */
    private static class RowHolder {
        TextView primaryView;
        TextView secondaryView;
    }
}
