/*
 * Binds a list of MenuItem2 entries to a ListView, showing a name, a description and, for some
 * item types, a pair of icons; a null entry gives a blank placeholder row. getView checks
 * getItemViewType and sends null entries to getIndexView, which inflates the plain row layout, and
 * all other entries to getDetailView, which inflates the icon row layout. Each builder keeps its
 * views in a MixedViewHolder stored as the row's tag and rebinds them on every call. The accent
 * color passed along with each icon is read from the theme once, in the constructor.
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
import app.menu.item.MenuItem2;

public class MixedListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private ArrayList<MenuItem2> items;
    /**
     * Read once at construction, so a theme color change made later does not reach rows this
     * adapter binds afterwards.
     */
    private int accentColor;

    /**
     * Both row kinds use this one holder. Placeholder rows fill only titleView, and detail rows
     * fill all four fields. A field whose id is missing from the layout stays null and is skipped
     * at bind time.
     */
    private static class MixedViewHolder {
        TextView titleView;
        TextView subtitleView;

        ImageView rightIcon;
        ImageView leftIcon;
    }

    public MixedListAdapter(Context context, ArrayList<MenuItem2> items) {
        super();

        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;

        accentColor = DrawableUtils.getThemeColor(this.context);
    }

    // Placeholder row for null entries; its text stays hidden.
    private View getIndexView(int position, View convertView, ViewGroup parent) {
        MixedViewHolder holder = null;

        if (convertView == null) {
            holder = new MixedViewHolder();
            convertView = inflater.inflate(LayoutIds.listRow, parent, false);

            // Placeholder rows look up the indexText view, not titleText, and keep it in the
            // titleView field.
            holder.titleView = (TextView) convertView.findViewById(ViewIds.indexText);

            convertView.setTag(holder);
        } else {
            // Rows are recycled per view type, so this tag was set by this method on a placeholder
            // row.
            holder = (MixedViewHolder) convertView.getTag();
        }

        if (holder.titleView != null) {
            holder.titleView.setText(String.valueOf(position));
            // Hides the position text, such as "5" for position 5, while keeping its space in the
            // layout.
            holder.titleView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private View getDetailView(int position, View convertView, ViewGroup parent) {
        MixedViewHolder holder = null;

        if (convertView == null) {
            holder = new MixedViewHolder();
            // Detail rows use a different layout from placeholders. Keeping two view types stops
            // the list from passing one layout to the other builder.
            convertView = inflater.inflate(LayoutIds.iconListRow, parent, false);

            holder.rightIcon = (ImageView) convertView.findViewById(ViewIds.rightIcon);
            holder.leftIcon = (ImageView) convertView.findViewById(ViewIds.leftIcon);
            holder.titleView = (TextView) convertView.findViewById(ViewIds.titleText);
            holder.subtitleView = (TextView) convertView.findViewById(ViewIds.subtitleText);
            convertView.setTag(holder);
        } else {
            holder = (MixedViewHolder) convertView.getTag();
        }

        if (holder.titleView != null) {
            holder.titleView.setText(items.get(position).getName() != null ? items.get(position).getName() : "");
            // Set explicitly on each bind rather than left to the layout's starting state.
            holder.titleView.setVisibility(View.VISIBLE);
        }

        if (holder.subtitleView != null) {
            // A null description shows as empty text, which also clears text left by an item bound
            // to this row earlier.
            holder.subtitleView.setText(items.get(position).getDescription() != null ? items.get(position).getDescription() : "");
        }

        // Both icon views must be present; if either is missing from the layout, neither icon is
        // touched.
        if (holder.leftIcon != null && holder.rightIcon != null) {
            // Only item types 4 to 7 show a pair of icons
            switch (items.get(position).getType()) {
                case 4: {

                    // In each case the drawable is set as the view's background, not as its image.
                    // Every case passes accentColor and the same remaining arguments.
                    DrawableUtils.setViewBackground(holder.leftIcon, DrawableUtils.loadScaledDrawable(this.context, DrawableIds.kind4LeftIcon, accentColor, 1, 0, true));
                    DrawableUtils.setViewBackground(holder.rightIcon, DrawableUtils.loadScaledDrawable(this.context, DrawableIds.kind4RightIcon, accentColor, 1, 0, true));

                    // Made visible again because a recycled row may come from an item whose type
                    // hid the icons.
                    holder.leftIcon.setVisibility(View.VISIBLE);
                    holder.rightIcon.setVisibility(View.VISIBLE);
                }
                break;
                case 5: {

                    DrawableUtils.setViewBackground(holder.leftIcon, DrawableUtils.loadScaledDrawable(this.context, DrawableIds.kind5LeftIcon, accentColor, 1, 0, true));
                    DrawableUtils.setViewBackground(holder.rightIcon, DrawableUtils.loadScaledDrawable(this.context, DrawableIds.kind5RightIcon, accentColor, 1, 0, true));

                    holder.leftIcon.setVisibility(View.VISIBLE);
                    holder.rightIcon.setVisibility(View.VISIBLE);
                }
                break;
                case 6: {
                    DrawableUtils.setViewBackground(holder.leftIcon, DrawableUtils.loadScaledDrawable(this.context, DrawableIds.kind6LeftIcon, accentColor, 1, 0, true));
                    DrawableUtils.setViewBackground(holder.rightIcon, DrawableUtils.loadScaledDrawable(this.context, DrawableIds.kind6RightIcon, accentColor, 1, 0, true));

                    holder.leftIcon.setVisibility(View.VISIBLE);
                    holder.rightIcon.setVisibility(View.VISIBLE);
                }
                break;
                case 7: {
                    DrawableUtils.setViewBackground(holder.leftIcon, DrawableUtils.loadScaledDrawable(this.context, DrawableIds.kind7LeftIcon, accentColor, 1, 0, true));
                    DrawableUtils.setViewBackground(holder.rightIcon, DrawableUtils.loadScaledDrawable(this.context, DrawableIds.kind7RightIcon, accentColor, 1, 0, true));

                    holder.leftIcon.setVisibility(View.VISIBLE);
                    holder.rightIcon.setVisibility(View.VISIBLE);
                }
                break;
                default:
                {

                    // Any other type, for example 0 or 8, hides both icons but keeps their space.
                    // Backgrounds left on a recycled row stay set but cannot be seen.
                    holder.leftIcon.setVisibility(View.INVISIBLE);
                    holder.rightIcon.setVisibility(View.INVISIBLE);
                }
                break;
            }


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
        // Ids equal positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // 1 marks a real item for getDetailView and 0 a null for getIndexView. Both must stay
        // below the 2 from getViewTypeCount.
        if (items.get(position) != null) {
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
        // One recycle pool for each of the two layouts the builders inflate.
        return 0x2;
    }
}
