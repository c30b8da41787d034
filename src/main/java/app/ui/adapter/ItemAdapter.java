/*
 * Renders a list of TextContent items as either header rows or detail rows. getItemViewType sends
 * ExtendedTextContent entries to getDetailView, which shows a subtitle, a caption and an icon, and
 * every other entry, null included, to getTitleView, which shows the item text in a large label on
 * a fixed opaque background color. Both paths reuse recycled rows through a holder kept in the
 * view tag. The mode given to the constructor only affects isEnabled.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.ColorRes;
import app.LayoutIds;
import app.ViewIds;
import app.menu.item.ExtendedTextContent;
import app.menu.item.TextContent;
import app.layout.state.TextHolder;
import app.core.ext.DrawableUtils;

/**
 * Custom array to display items with text content (header/title)
 **/
public class ItemAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    private ArrayList<TextContent> items;
    /**
     * When 1, isEnabled reports every row as disabled; any other value defers to BaseAdapter.
     */
    private int mode;
    /**
     * Theme color read once at construction and applied to every detail subtitle, so the adapter
     * keeps this value for its whole life.
     */
    private int textColor;

    /**
     * Custom class to display text content
     **/

    private class DetailHolder {
        TextView subtitle;
        TextView caption;
        ImageView icon;
    }

    /**
     * Create a new ItemAdapter
     *
     * @param context Context: the current context
     * @param items ArrayList: the items to display
     * @param mode Integer: the adapter mode
     */

    public ItemAdapter(Context context, ArrayList<TextContent> items, int mode) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.mode = mode;
        this.textColor = DrawableUtils.getThemeColor(context);
    }

    /**
     * Show the item title
     *
     * @param position int: the current position
     * @param convertView View: the input view
     * @return View: the inflated view
     **/

    private View getTitleView(int position, View convertView, ViewGroup parent) {
        TextHolder holder = null;

        if (convertView == null) {
            holder = new TextHolder();
            convertView = inflater.inflate(LayoutIds.item_header, parent, false);
            holder.label = convertView.findViewById(ViewIds.header_text);
            convertView.setTag(holder);
        } else {
            holder = (TextHolder) convertView.getTag();
        }

        if (holder.label != null) {
            // Text size is forced to 20 sp on each bind, whatever size the header layout declares.
            holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

            // The instanceof check also rejects null, so text and background are set only for real
            // items.
            if (getItem(position) != null && getItem(position) instanceof TextContent) {
                TextContent item = (TextContent) getItem(position);
                holder.label.setText(item.getText() != null ? item.getText() : "");
                convertView.setBackgroundColor(0xFFE0E0E0);
            }

        }

        return convertView;
    }

    /**
     * Show item details
     *
     * @param position int: the current position
     * @param convertView View: the input view
     * @return View: the inflated view
     **/

    private View getDetailView(int position, View convertView, ViewGroup parent) {
        DetailHolder holder = null;

        if (convertView == null) {
            holder = new DetailHolder();
            convertView = inflater.inflate(LayoutIds.item_detail, parent, false);
            holder.icon = convertView.findViewById(ViewIds.detail_icon);
            holder.subtitle = convertView.findViewById(ViewIds.detail_title);
            holder.caption = convertView.findViewById(ViewIds.detail_caption);
            convertView.setTag(holder);
        } else {
            holder = (DetailHolder) convertView.getTag();
        }

        // Reset on every bind so the detail row's background never depends on how the view was
        // drawn before.
        convertView.setBackgroundColor(Color.TRANSPARENT);

        // The cast holds because getView routes only type 1 here, and getItemViewType assigns type
        // 1 solely to ExtendedTextContent.
        ExtendedTextContent item = (ExtendedTextContent) getItem(position);

        if (holder.subtitle != null) {
            // The content description mirrors the visible text, and a null subtitle is both shown
            // and announced as empty; the caption below follows the same rule but uses the
            // secondary text color.
            holder.subtitle.setContentDescription(item.getSubtitle() != null ? item.getSubtitle() : "");
            holder.subtitle.setText(item.getSubtitle() != null ? item.getSubtitle() : "");
            holder.subtitle.setTextColor(textColor);
        }

        if (holder.caption != null) {
            holder.caption.setContentDescription(item.getCaption() != null ? item.getCaption() : "");
            holder.caption.setText(item.getCaption() != null ? item.getCaption() : "");
            holder.caption.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.secondary_text));
        }

        if (holder.icon != null) {
            // The item's level is passed straight to DrawableUtils.setBackgroundResource to pick
            // the icon background.
            DrawableUtils.setBackgroundResource(context, holder.icon, item.getLevel());
        }

        return convertView;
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
    public int getItemViewType(int position) {
        // A null entry fails the instanceof check, yields 0 and is drawn as a title row.
        return (getItem(position) != null && getItem(position) instanceof ExtendedTextContent) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        switch (getItemViewType(position)) {
        case 1:
            rowView = getDetailView(position, rowView, parent);
        break;
        case 0:
        default:
            rowView = getTitleView(position, rowView, parent);
        }

        return rowView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        // ListView does not deliver clicks to disabled items, so mode 1 makes every row
        // non-interactive.
        if (mode == 1) {
            return false;
        }

        return super.isEnabled(position);
    }

}
