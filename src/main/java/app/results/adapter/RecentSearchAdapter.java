/*
 * Shows recent searches mixed with section headers. Entries that are ServiceCenterContent become
 * search rows, and any other entry becomes a header row. For a search row, describeSearch builds
 * two texts from the search returned by getCenter(): a quoted keyword title and a full sentence
 * for the detail line. The sentence is put together from getFilterLabel, getPeriodText and
 * getSinceText. addItem and removeItem change the caller's list and then notify the list view so
 * it rebinds. listMode only decides whether rows respond to taps.
 */
package app.results.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.http.request.SearchRequest;
import app.ColorRes;
import app.DrawableIds;
import app.LayoutIds;
import app.StringIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.menu.item.ServiceCenterContent;
import app.menu.item.TextContent;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;

import java.util.ArrayList;
import java.util.Locale;

/**
 * An adapter for a list of recent searches
 */

public class RecentSearchAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    /**
     * When it is 1, isEnabled disables every row. Any other value leaves the choice to
     * BaseAdapter.
     */
    private int listMode;

    /**
     * ARGB color set as the background of header rows and of search rows that are not updates.
     * Update rows use it for their footer instead.
     */
    private final int highlightColor = 0xFFE0E0E0;

    /**
     * Theme color read once in the constructor and applied to every search title.
     */
    private int textColor;

    /**
     * The very list object the caller passed in, so addItem and removeItem change the caller's
     * list too.
     */
    private ArrayList<TextContent> items;

    public RecentSearchAdapter(Context context, ArrayList<TextContent> items, int listMode) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.listMode = listMode;
        this.textColor = DrawableUtils.getThemeColor(this.context);
    }

    /**
     * Appends to the end of the shared list and calls notifyDataSetChanged so the list view
     * rebinds its rows.
     */
    public void addItem(TextContent item) {
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * ArrayList.remove drops only the first entry equal to item. The notify still runs when
     * nothing was removed.
     */
    public void removeItem(TextContent item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    /**
     * labelType 1 describes the search fields, and any other value gives the location. A null search
     * always yields the no_location string.
     */
    private String getFilterLabel(SearchRequest search,
                                  int labelType) {

        // Every path below either sets this to a string id or returns early, so -1 never reaches
        // getSafeString.
        int labelRef = -1;

        if (search != null) {
            switch (labelType) {
                case 1:
                    if (search.getSearchFields() != null && !"".equals(search.getSearchFields().trim())) {
                        // The full label is chosen whenever the fields contain "E", with or
                        // without "T" and "D". For example "TD" gives the partial label, and blank
                        // or null fields give the none label.
                        if ((search.getSearchFields().contains("T") && search.getSearchFields().contains("D") && search.getSearchFields().contains("E")) || search.getSearchFields().contains("E")) {
                            labelRef = StringIds.search_fields_full;
                        } else {
                            labelRef = StringIds.search_fields_partial;
                        }
                    } else {
                        labelRef = StringIds.search_fields_none;
                    }
                    break;
                default:
                    // For any labelType other than 1, a valid location returns the search's own
                    // location text directly rather than a resource string.
                    if (!search.hasValidLocation()) {
                        labelRef = StringIds.no_location;
                    } else {
                        return search.getSearchLocation();
                    }
                    break;
            }

        } else {
            labelRef = StringIds.no_location;
        }

        return ResourceHelper.getSafeString(this.context, labelRef);
    }

    /**
     * Builds the text for one recent search. format 0 gives only the quoted keywords, for the
     * title. Any other value gives the full sentence: keywords, search-field label, period text,
     * radius, location and since-date. Returns "" when item or its center is null.
     */
    private String describeSearch(ServiceCenterContent item,
                                  int format) {

        if (item != null && item.getCenter() != null) {
            DebugLog.getInstance().logDebug("LDA", "getSearchSummary --- search data:" +
                    item.getCenter().toString());

            // Read here only for the debug log. getSinceText reads the since date again when it
            // builds the sentence.
            String sinceDateText = item.getCenter().getSinceDate();

            DebugLog.getInstance().logDebug("LDA", "getSearchSummary --- since date data:" +
                    (sinceDateText != null ? sinceDateText : ""));

            // Java matches switch labels by value, not by order, so format 0 still reaches case 0
            // even though default is written first. Every path in default returns before case 0's
            // code.
            switch (format) {
                default:
                    // Picks one of three sentence layouts. A non-blank SOC group list uses
                    // getPeriodText(item, false), otherwise a non-blank onet code list uses
                    // getPeriodText(item, true), otherwise the period text is left out. In each
                    // layout, keywords that are non-null, non-blank and not "No_keywords" in any
                    // case give the keywords_prefix form. Otherwise the no_keywords string starts
                    // the sentence.
                    if (item.getCenter().getSocGroupList() != null && !"".equals(item.getCenter().getSocGroupList().trim())) {
                        if (item.getCenter().getKeywords() != null && !"".equals(item.getCenter().getKeywords().trim()) && !item.getCenter().getKeywords().equalsIgnoreCase("No_keywords")) {
                            // Example: keywords " nurse ", search fields containing "E", a
                            // one-entry SOC list with item text "Nurses", radius 25, valid
                            // location "Springfield" and no since date. These give keywords_prefix
                            // + " \"nurse\" " + full label + " Nurses " + within in lowercase + "
                            // 25 " + distance_of + " Springfield".
                            return ResourceHelper.getSafeString(this.context,
                                    StringIds.keywords_prefix) +
                                    " \"" +
                                    item.getCenter().getKeywords().trim() +
                                    "\" " +
                                    getFilterLabel(item.getCenter(), 1) +
                                    " " +
                                    getPeriodText(item, false) +
                                    " " + ResourceHelper.getSafeString(this.context, StringIds.within).toLowerCase(Locale.US) +
                                    " " + item.getCenter().getRadius() +
                                    " " + ResourceHelper.getSafeString(this.context, StringIds.distance_of) +
                                    " " + getFilterLabel(item.getCenter(), 0) +
                                    getSinceText(item);
                        } else {
                            return ResourceHelper.getSafeString(this.context,
                                    StringIds.no_keywords) +
                                    " " + getPeriodText(item, false) +
                                    " " + ResourceHelper.getSafeString(this.context, StringIds.within).toLowerCase(Locale.US) +
                                    " " + item.getCenter().getRadius() +
                                    " " + ResourceHelper.getSafeString(this.context, StringIds.distance_of) +
                                    " " + getFilterLabel(item.getCenter(), 0) +
                                    getSinceText(item);
                        }
                    } else {
                        if (item.getCenter().getOnetCodeList() != null && !"".equals(item.getCenter().getOnetCodeList().trim())) {
                            if (item.getCenter().getKeywords() != null && !"".equals(item.getCenter().getKeywords().trim()) && !item.getCenter().getKeywords().equalsIgnoreCase("No_keywords")) {
                                return ResourceHelper.getSafeString(this.context,
                                        StringIds.keywords_prefix) +
                                        " \"" +
                                        item.getCenter().getKeywords().trim() +
                                        "\" " +
                                        getFilterLabel(item.getCenter(), 1) +
                                        " " +
                                        getPeriodText(item, true) +
                                        " " + ResourceHelper.getSafeString(this.context, StringIds.within).toLowerCase(Locale.US) +
                                        " " + item.getCenter().getRadius() +
                                        " " + ResourceHelper.getSafeString(this.context, StringIds.distance_of) +
                                        " " + getFilterLabel(item.getCenter(), 0) +
                                        getSinceText(item);
                            } else {
                                return ResourceHelper.getSafeString(this.context,
                                        StringIds.no_keywords) +
                                        " " + getPeriodText(item, true) +
                                        " " + ResourceHelper.getSafeString(this.context, StringIds.within).toLowerCase(Locale.US) +
                                        " " + item.getCenter().getRadius() +
                                        " " + ResourceHelper.getSafeString(this.context, StringIds.distance_of) +
                                        " " + getFilterLabel(item.getCenter(), 0) +
                                        getSinceText(item);
                            }
                        } else {
                            // Neither code list is filled, so within follows the search-field
                            // label directly with no period text.
                            if (item.getCenter().getKeywords() != null && !"".equals(item.getCenter().getKeywords().trim()) && !item.getCenter().getKeywords().equalsIgnoreCase("No_keywords")) {
                                return ResourceHelper.getSafeString(this.context,
                                        StringIds.keywords_prefix) +
                                        " \"" +
                                        item.getCenter().getKeywords().trim() +
                                        "\" " +
                                        getFilterLabel(item.getCenter(), 1) +
                                        " " +
                                        ResourceHelper.getSafeString(this.context, StringIds.within).toLowerCase(Locale.US) +
                                        " " + item.getCenter().getRadius() +
                                        " " + ResourceHelper.getSafeString(this.context, StringIds.distance_of) +
                                        " " + getFilterLabel(item.getCenter(), 0) +
                                        getSinceText(item);
                            } else {
                                return ResourceHelper.getSafeString(this.context,
                                        StringIds.no_keywords) +
                                        " " +
                                        ResourceHelper.getSafeString(this.context, StringIds.within).toLowerCase(Locale.US) +
                                        " " + item.getCenter().getRadius() +
                                        " " + ResourceHelper.getSafeString(this.context, StringIds.distance_of) +
                                        " " + getFilterLabel(item.getCenter(), 0) +
                                        getSinceText(item);
                            }
                        }
                    }
                case 0:
                    // The title form quotes the keywords untrimmed, so " nurse " shows with its
                    // spaces, while the sentence form trims them.
                    if (item.getCenter().getKeywords() != null && !"".equals(item.getCenter().getKeywords().trim()) && !item.getCenter().getKeywords().equalsIgnoreCase("No_keywords")) {
                        return "\"" + item.getCenter().getKeywords() + "\"";
                    } else {
                        return ResourceHelper.getSafeString(this.context,
                                StringIds.no_keywords);
                    }
            }
        } else {
            return "";
        }
    }


    /**
     * Starts with a space so it can be appended straight after the location, and gives "" with no
     * since date. It needs a non-null center, which describeSearch checks before calling it.
     */
    private String getSinceText(ServiceCenterContent item) {
        String sinceDate = item.getCenter().getSinceDate();
        return sinceDate != null ?
                " " + ResourceHelper.getSafeString(this.context, StringIds.since) + " " + sinceDate :
                "";
    }

    /**
     * Reads the onet code list when isOnetCode is true and the SOC group list otherwise. A list
     * containing a comma becomes the matching "multiple" string plus the trimmed list in
     * parentheses, so "A,B" gives multiple_soc_groups + " (A,B)". A single entry shows the item's
     * own trimmed text or "", and a blank or null list gives "".
     */
    private String getPeriodText(ServiceCenterContent timeModel,
                                 boolean isOnetCode) {

        if (isOnetCode) {
            if (timeModel.getCenter().getOnetCodeList() != null && !"".equals(timeModel.getCenter().getOnetCodeList().trim())) {
                if (timeModel.getCenter().getOnetCodeList().contains(",")) {
                    return ResourceHelper.getSafeString(context,
                            StringIds.multiple_onet_codes) +
                            " (" +
                            timeModel.getCenter().getOnetCodeList().trim() +
                            ")";
                } else {
                    return timeModel.getText() != null ?
                            timeModel.getText().trim() :
                            "";
                }
            } else {
                return "";
            }
        } else {
            if (timeModel.getCenter().getSocGroupList() != null && !"".equals(timeModel.getCenter().getSocGroupList().trim())) {
                if (timeModel.getCenter().getSocGroupList().contains(",")) {
                    return ResourceHelper.getSafeString(context,
                            StringIds.multiple_soc_groups) +
                            " (" +
                            timeModel.getCenter().getSocGroupList().trim() +
                            ")";
                } else {
                    return timeModel.getText() != null ?
                            timeModel.getText().trim() :
                            "";
                }
            } else {
                return "";
            }
        }
    }


    /**
     * Binds a search row. getView calls this only for type 1, so the cast below always succeeds
     * and item is non-null.
     */
    private View getRecentView(int rankingNumber, View convertView, ViewGroup parent) {
        RecentHolder holder;

        View viewToUse;

        if (convertView == null) {
            holder = new RecentHolder();

            viewToUse = this.inflater.inflate(
                    LayoutIds.recent_search_row,
                    parent,
                    false);

            holder.rowLayout = (RelativeLayout) viewToUse.findViewById(
                    ViewIds.recent_row_layout);
            holder.titleView = (TextView) viewToUse.findViewById(
                    ViewIds.recent_title_text);
            holder.subtitleView = (TextView) viewToUse.findViewById(
                    ViewIds.recent_subtitle_text);
            holder.detailView = (TextView) viewToUse.findViewById(
                    ViewIds.recent_detail_text);
            // The view found by the divider id is cast to LinearLayout, so recent_search_row must
            // use a LinearLayout there or inflation throws ClassCastException.
            holder.footerLayout = (LinearLayout)
                    viewToUse.findViewById(ViewIds.divider);
            holder.iconView = (ImageView) viewToUse.findViewById(
                    ViewIds.recent_icon);


            viewToUse.setTag(holder);
        } else {
            holder = (RecentHolder) convertView.getTag();
            viewToUse = convertView;
        }

        ServiceCenterContent item = (ServiceCenterContent) getItem(rankingNumber);

        DebugLog.getInstance().logDebug("LDA", "generateRecentViewItem --- item" + item.toString());

        if (holder.titleView != null) {
            String summaryText = describeSearch(item, 0);

            holder.titleView.setContentDescription(summaryText);

            // Left padding of 5 units scaled by the stored display density, so the indent follows
            // screen density.
            holder.titleView.setPadding(
                    DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity()),
                    0,
                    0,
                    0);

            // Stores the row position on the title and refreshes it on each bind, because a
            // recycled view moves between positions.
            holder.titleView.setTag(rankingNumber);

            holder.titleView.setText(summaryText);
            holder.titleView.setTextColor(this.textColor);
        }

        if (holder.detailView != null) {
            // Cleared first so a recycled row doesn't keep the last sentence when the new search
            // has no center or no coordinates. The sentence is built only when coordinates exist.
            holder.detailView.setText("");
            holder.detailView.setContentDescription(null);
            if (item.getCenter() != null) {
                if (item.getCenter().getLatLng() != null) {
                    if (item.getCenter().getLatLng() != null) {
                        String summaryText = describeSearch(item, 1);

                        holder.detailView.setContentDescription(summaryText);
                        holder.detailView.setMaxLines(4);

                        holder.detailView.setPadding(
                                DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity()),
                                0,
                                0,
                                DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity()));

                        holder.detailView.setText(summaryText);

                        holder.detailView.setTextColor(
                                DrawableUtils.getColorSafe(this.context, ColorRes.detail_text));
                    }
                }
            }
        }

        if (holder.iconView != null) {
            DrawableUtils.setViewBackground(holder.iconView,
                    DrawableUtils.loadScaledDrawable(this.context,
                            DrawableIds.recent_search_icon,
                            0, 1, 0, false));

            // INVISIBLE rather than GONE keeps the icon's space, so titles line up whether or not
            // the search is an update.
            holder.iconView.setVisibility(((item.getCenter() != null) && (item.getCenter().isUpdate())) ?
                    View.VISIBLE :
                    View.INVISIBLE);
        }

        // Update rows get highlight_background and other rows get highlightColor. The footer gets
        // the opposite color, so the two always differ.
        viewToUse.setBackgroundColor(
                (item.getCenter() != null && item.getCenter().isUpdate()) ?
                        DrawableUtils.getColorSafe(this.context, ColorRes.highlight_background) :
                        this.highlightColor);

        if (holder.footerLayout != null) {

            holder.footerLayout.setBackgroundColor((item.getCenter() != null && item.getCenter().isUpdate()) ?
                    this.highlightColor :
                    DrawableUtils.getColorSafe(this.context, ColorRes.highlight_background));
            // The footer is hidden on every bind but keeps its space in the layout.
            holder.footerLayout.setVisibility(View.INVISIBLE);
        }

        return viewToUse;
    }

    /**
     * Binds a header row with 20sp text. Text and background are set only when the entry is a
     * non-null TextContent. A null entry leaves the recycled view's old text and background in
     * place.
     */
    private View getTitleView(int rankingNumber, View convertView, ViewGroup parent) {
        HeaderHolder holder;

        View viewToUse;

        if (convertView == null) {
            holder = new HeaderHolder();

            viewToUse = this.inflater.inflate(LayoutIds.section_header_row, parent, false);

            holder.labelView = (TextView) viewToUse.findViewById(ViewIds.header_text);

            viewToUse.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
            viewToUse = convertView;
        }

        if (holder.labelView != null) {
            holder.labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);

            if (getItem(rankingNumber) != null) {
                if (getItem(rankingNumber) instanceof TextContent) {
                    TextContent tmpContent = (TextContent) getItem(rankingNumber);

                    holder.labelView.setText(tmpContent.getText() != null ?
                            tmpContent.getText() :
                            "");

                    viewToUse.setBackgroundColor(this.highlightColor);
                }
            }
        }

        return viewToUse;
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
    public int getItemViewType(int pos) {
        // Entries of any other class, or null, become header rows of type 0.
        if (getItem(pos) != null && getItem(pos) instanceof ServiceCenterContent) {
            return 1;
        }
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 1) {
            return getRecentView(position, convertView, parent);
        }

        return getTitleView(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        // One pool for headers and one for search rows, matching the two values from
        // getItemViewType.
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        // Mode 1 makes every row, header or search, ignore taps. Any other mode uses BaseAdapter's
        // default, which enables every position.
        if (this.listMode == 1) {
            return false;
        }

        return (super.isEnabled(position));

    }

    /**
     * Caches a search row's child views at inflation so binding skips repeated findViewById calls.
     */
    private class RecentHolder {

        RelativeLayout rowLayout;
        TextView titleView;
        TextView subtitleView;
        TextView detailView;
        LinearLayout footerLayout;
        ImageView iconView;
    }

    /**
     * Caches a header row's text view.
     */
    private class HeaderHolder {
        TextView labelView;
    }
}
