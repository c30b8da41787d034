/*
 * Renders a list of search criteria as label rows in four looks, picked for each position by
 * getItemViewType. Plain criteria get a title summary, and extended criteria that are not exact
 * matches get an industry-and-occupation text. Exact-match extended criteria get a fixed header
 * string, and null entries get a hidden placeholder. Every look inflates the same label_row
 * layout, caches its label in a LabelHolder tag, and reuses a recycled view when the list passes
 * one in. Each builder resets text, color, typeface and visibility on every call, since a recycled
 * view keeps what its last position set.
 */
package app.results.adapter;

import android.content.Context;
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
import app.jobsearch.filter.ExtendedSearchCriteria;
import app.jobsearch.filter.SearchCriteria;
import app.core.util.ResourceHelper;

import java.util.ArrayList;

/**
 * An adapter for a list of search criteria rows
 */

public class ListItemAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    /**
     * Held by reference. Null entries are allowed and become hidden placeholder rows.
     */
    private ArrayList<SearchCriteria> items;


    public ListItemAdapter(Context context, ArrayList<SearchCriteria> items) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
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

    /**
     * Null gives 4 and a plain SearchCriteria gives 2. An ExtendedSearchCriteria gives 1 when
     * isExactMatch is false and 3 when it is true. The value 0 is never returned, but every value
     * stays below getViewTypeCount.
     */
    @Override
    public int getItemViewType(int pos) {
        if (this.items.get(pos) != null) {
            if (this.items.get(pos) instanceof ExtendedSearchCriteria) {
                return !((ExtendedSearchCriteria) this.items.get(pos)).isExactMatch() ? 1 : 3;
            } else {
                return 2;
            }
        } else {
            return 4;
        }
    }

    /**
     * Shows the criteria title, or "" when it is null, bold in the theme color. The label and
     * divider are made visible again in case a recycled view had them hidden.
     */
    private View getSummaryView(int rankingNumber,
                                View convertView, ViewGroup parent) {
        LabelHolder holder;

        View viewToUse;

        if (convertView == null) {
            holder = new LabelHolder();

            viewToUse = this.inflater.inflate(
                    LayoutIds.label_row, parent, false);

            holder.labelView = (TextView) viewToUse.findViewById(
                    ViewIds.label_text);

            viewToUse.setTag(holder);
        } else {
            holder = (LabelHolder) convertView.getTag();
            viewToUse = convertView;
        }

        if (holder.labelView != null) {
            holder.labelView.setText(
                    this.items.get(rankingNumber).getTitle() != null ?
                            this.items.get(rankingNumber).getTitle() :
                            ""
            );

            holder.labelView.setTextColor(DrawableUtils.getThemeColor(this.context));
            holder.labelView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            holder.labelView.setVisibility(View.VISIBLE);
        }

        if (viewToUse.findViewById(ViewIds.divider) != null) {
            viewToUse.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
        }

        return viewToUse;
    }

    /**
     * Shows the industry and occupation of an extended criteria entry in the detail_text color,
     * with the label and divider forced visible.
     */
    private View getDetailView(int rankingNumber,
                               View convertView, ViewGroup parent) {
        LabelHolder holder;

        View viewToUse;

        if (convertView == null) {
            holder = new LabelHolder();

            viewToUse = this.inflater.inflate(
                    LayoutIds.label_row, parent, false);

            holder.labelView = (TextView) viewToUse.findViewById(
                    ViewIds.label_text);

            viewToUse.setTag(holder);
        } else {
            holder = (LabelHolder) convertView.getTag();
            viewToUse = convertView;
        }

        // Falls back to an empty ExtendedSearchCriteria when the entry is another class. getView
        // reaches this method only for type 1, which is always an ExtendedSearchCriteria, so the
        // fallback matters only for other callers.
        ExtendedSearchCriteria tmpItem;

        if (this.items.get(rankingNumber) instanceof ExtendedSearchCriteria) {
            tmpItem = (ExtendedSearchCriteria) this.items.get(rankingNumber);
        } else {
            tmpItem = new ExtendedSearchCriteria();
        }

        // Joins industry and occupation with a line break between them. Each part is used only
        // when it is non-null and not blank after trimming, and the untrimmed value is shown.
        // Example: "Retail" and "Cashier" give "Retail\nCashier", a blank industry gives just
        // "Cashier", industry alone gives "Retail\n", and both blank give "".
        String sexAge = (tmpItem.getIndustry() != null && !"".equals(tmpItem.getIndustry().trim()) ?
                tmpItem.getIndustry() + "\n"
                : "") +
                (tmpItem.getOccupation() != null && !"".equals(tmpItem.getOccupation().trim()) ?
                        tmpItem.getOccupation()
                        : "");

        if (holder.labelView != null) {
            holder.labelView.setText(
                    sexAge
            );

            holder.labelView.setTextColor(DrawableUtils.getColorSafe(this.context, ColorRes.detail_text));
            holder.labelView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            holder.labelView.setVisibility(View.VISIBLE);
        }

        if (viewToUse.findViewById(ViewIds.divider) != null) {
            viewToUse.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
        }

        return viewToUse;
    }

    /**
     * Builds the exact-match header, whose text is the fixed exact_match_header string, so it
     * needs no position.
     */
    private View getHeaderView(View convertView, ViewGroup parent) {
        LabelHolder holder;

        View viewToUse;

        if (convertView == null) {
            holder = new LabelHolder();

            viewToUse = this.inflater.inflate(
                    LayoutIds.label_row, parent, false);

            holder.labelView = (TextView) viewToUse.findViewById(
                    ViewIds.label_text);

            viewToUse.setTag(holder);
        } else {
            holder = (LabelHolder) convertView.getTag();
            viewToUse = convertView;
        }

        if (holder.labelView != null) {

            holder.labelView.setText(
                    ResourceHelper.getSafeString(this.context, StringIds.exact_match_header)
            );

            holder.labelView.setTextColor(DrawableUtils.getThemeColor(this.context));
            holder.labelView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            holder.labelView.setVisibility(View.VISIBLE);
        }

        if (viewToUse.findViewById(ViewIds.divider) != null) {
            viewToUse.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
        }

        return viewToUse;
    }

    /**
     * Builds the placeholder for a null entry. The label holds the position number but, like the
     * divider, is hidden.
     */
    private View getNumberView(int rankingNumber,
                               View convertView, ViewGroup parent) {
        LabelHolder holder;
        View viewToUse;

        if (convertView == null) {
            holder = new LabelHolder();

            viewToUse = this.inflater.inflate(
                    LayoutIds.label_row, parent, false);

            holder.labelView = (TextView) viewToUse.findViewById(
                    ViewIds.label_text);

            viewToUse.setTag(holder);
        } else {
            holder = (LabelHolder) convertView.getTag();
            viewToUse = convertView;
        }

        if (holder.labelView != null) {
            holder.labelView.setText(
                    String.valueOf(rankingNumber)
            );

            holder.labelView.setVisibility(View.INVISIBLE);
        }

        if (viewToUse.findViewById(ViewIds.divider) != null) {
            viewToUse.findViewById(ViewIds.divider).setVisibility(View.INVISIBLE);
        }

        return viewToUse;
    }


    /**
     * Types 0 and 4 both land in the default branch, so null entries get the hidden placeholder.
     */
    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 2:
                return getSummaryView(position, convertView, parent);
            case 1:
                return getDetailView(position, convertView, parent);
            case 3:
                return getHeaderView(convertView, parent);
            default:
                return getNumberView(position, convertView, parent);
        }
    }

    @Override
    public int getViewTypeCount() {
        // Covers the type values 0 through 4, one recycling pool each, even though 0 is never
        // produced.
        return 5;
    }

    /**
     * A row is tappable only when its entry is non-null and isExactMatch is true. With the typing
     * above, this enables the exact-match header rows and any plain criteria that report an exact
     * match. It disables the non-exact detail rows and the null placeholders.
     */
    @Override
    public boolean isEnabled(int position) {
        return (this.items.get(position) != null && this.items.get(position).isExactMatch());
    }

    /**
     * Holds the label of a row
     */

    private static class LabelHolder {
        TextView labelView;
    }
}
