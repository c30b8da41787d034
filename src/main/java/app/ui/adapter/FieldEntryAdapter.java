/*
 * Shows a list of FeaturedContent entries as clickable caption rows whose two parts are coloured
 * differently. getItemViewType returns 1 for every non-null entry, which getView sends to
 * getLinkView; a null entry falls to the base adapter's default type and gets a plain row.
 * getLinkView builds HTML markup through buildHtml from the entry's title, the configured link
 * colour and whether the default language contains "en", and stores the entry's link as the row's
 * content description. The row's click handler reads that description back and passes it to the
 * selection listener.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.menu.item.FeaturedContent;
import app.core.util.AppSettings;
import app.core.util.ResourceHelper;
import app.ui.dialog2.ContentSelectionDialog.ItemClickListener;
import app.core.ext.DrawableUtils;
import app.layout.state.TextHolder;

import app.ColorRes;
import app.LayoutIds;
import app.StringIds;
import app.ViewIds;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A custom adapter for handling field entries.
 */
public class FieldEntryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Kept by reference, so changes the caller makes to this list show up on the next bind.
     */
    private ArrayList<FeaturedContent> items;
    private ItemClickListener selectionListener;

    public FieldEntryAdapter(Context context, ItemClickListener listener, ArrayList<FeaturedContent> items) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.selectionListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Covers the two codes in use: 0 for plain rows and 1 for link rows.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        // Since the list holds only FeaturedContent, only null entries fall through to the base
        // adapter's default of 0.
        if (item != null && item instanceof FeaturedContent) {
            return 1;
        }

        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == 1) {
            return getLinkView(position, convertView, parent);
        } else {
            return getPlainView(position, convertView, parent);
        }
    }

    /**
     * Returns a default text row.
     */
    private View getPlainView(int position, View convertView, ViewGroup parent) {
        // Styles the label's colour, size and description but never sets its text, so the row
        // shows whatever text its layout holds.
        TextHolder holder;
        View convert;

        // Reuse cached views
        if (convertView == null) {
            holder = new TextHolder();
            convert = inflater.inflate(LayoutIds.plainRow, parent, false);
            holder.label = convert.findViewById(ViewIds.plainText);
            convert.setTag(holder);
        } else {
            holder = (TextHolder) convertView.getTag();
            convert = convertView;
        }

        if (holder.label != null) {
            holder.label.setContentDescription(ResourceHelper.getSafeString(
                    context, StringIds.emptyDescription));
            holder.label.setTag(position);
            holder.label.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.textColor));
            holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        return convert;
    }

    /**
     * Returns a hyperlinked text row.
     */
    private View getLinkView(int position, View convertView, ViewGroup parent) {
        TextHolder holder;
        View convert;

        // Reuse cached views
        if (convertView == null) {
            holder = new TextHolder();
            convert = inflater.inflate(LayoutIds.linkRow, parent, false);
            holder.label = convert.findViewById(ViewIds.linkText);
            convert.setTag(holder);
        } else {
            holder = (TextHolder) convertView.getTag();
            convert = convertView;
        }

        // Inner text view
        if (holder.label != null) {
            // Matches any language code containing "en", which buildHtml uses to choose which part
            // of the caption is coloured.
            boolean english = Locale.getDefault().getLanguage() != null &&
                    Locale.getDefault().getLanguage().contains("en");
            // A "#" is put in front of the trimmed setting; a null setting gives an empty string,
            // so buildHtml falls back to blue.
            String prefix = (AppSettings.getInstance().getLinkColor() != null) ?
                    "#" + AppSettings.getInstance().getLinkColor().trim() : "";
            String caption = (items.get(position) != null) ? items.get(position).getTitle() : "";
            String html = buildHtml(caption, prefix, english);
            // An empty or blank markup string sets empty text instead of being parsed as HTML.
            holder.label.setText((!"".equals(html.trim())) ? Html.fromHtml(html) : "");
            holder.label.setContentDescription((items.get(position) != null &&
                    items.get(position).getLink() != null) ? items.get(position).getLink() : "");
        }

        // The link rides on the view itself, so it is refreshed on each bind; with no link the
        // description is empty and a click passes an empty string.
        convert.setContentDescription((items.get(position) != null && items.get(position).getLink() !=
                null) ? items.get(position).getLink() : "");
        convert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view != null && view.getContentDescription() != null &&
                        selectionListener != null) {
                    // The index passed is always 0, not the row's position; the link string
                    // identifies the selection.
                    selectionListener.onItemClick(0, view.getContentDescription().toString());
                }
            }
        });

        return convert;
    }

    /**
     * Constructs the two-coloured HTML markup for a caption.
     */
    private String buildHtml(String storeName, String linkPrefix, boolean english) {
        // Example: "Alpha Beta" splits at the space into "Alpha" and "Beta". "North-Side Store"
        // has one dash at index 5, giving "North" and "Side Store" with the dash dropped. "Shop -
        // Main - East" has two dashes, the first at index 5, giving "Shop -" and " Main - East". A
        // name with no space is kept whole as the first part.
        if (storeName == null || "".equals(storeName.trim())) {
            return "";
        }

        String prefix;
        String suffix;
        String color;
        // A setting that is empty or only "#" is treated as absent, so the markup falls back to
        // blue.
        if (linkPrefix == null || "".equals(linkPrefix.trim()) ||
                "#".equals(linkPrefix.trim())) {
            color = "blue";
        } else {
            color = linkPrefix;
        }

        // Split into two parts only when there is more than one word.
        if (storeName.contains(" ")) {

            // Split at the dash when it appears at index 4 or later
            if (storeName.contains("-") && storeName.indexOf("-") >= 4) {
                // With more than one dash the split is at the first dash and that dash stays with
                // the first part; with a single dash it is dropped from both parts.
                if (storeName.indexOf("-") != storeName.lastIndexOf("-")) {
                    prefix = storeName.substring(0, storeName.indexOf("-") + 1);
                    suffix = storeName.substring(storeName.indexOf("-") + 1,
                            storeName.length());
                } else {
                    prefix = storeName.substring(0, storeName.lastIndexOf("-"));
                    suffix = storeName.substring(storeName.lastIndexOf("-") + 1,
                            storeName.length());
                }
            } else {
                // Otherwise split on the first space
                prefix = storeName.substring(0, storeName.indexOf(" "));
                suffix = storeName.substring(storeName.indexOf(" ") + 1, storeName.length());
            }
        } else {
            // No separator: the whole name is the first part and the second stays empty
            prefix = storeName;
            // The markup then holds the name and an empty font run, so it is not blank and
            // getLinkView parses it.
            suffix = "";
        }

        String html;
        // For an English locale the first part is black and the second takes the link colour,
        // unless the lowercased name contains "personas"; in that case, and for every other
        // language, the colours are swapped.
        if (english && !storeName.toLowerCase(Locale.getDefault()).contains("personas")) {
            html = "<font color='black'>" + prefix + "</font> <font color='" + color + "'>" + suffix + "</font>";
        } else {
            html = "<font color='" + color + "'>" + prefix + "</font> <font color='black'>" + suffix + "</font>";
        }

        return html;
    }
}
