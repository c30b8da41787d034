/*
 * Supplies one image view for each entry of an int array. The array sets the count, and getItem
 * returns each entry as a boxed Integer, while each view's background is always loaded from
 * DrawableIds.thumbnail whatever the entry holds. useLargeThumbs is fixed at construction and
 * decides whether views are also resized. Inflated views reuse a holder tag, like the other
 * adapters.
 */
package app.results.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.DrawableIds;
import app.LayoutIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.util.AppSettings;

/**
 * An adapter that shows the same scalable thumbnail once for each entry of an int array
 */

public class ThumbnailAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    private boolean useLargeThumbs;
    /**
     * Kept by reference. Only its length and entries feed getCount and getItem.
     */
    private int[] resourceIds;

    public ThumbnailAdapter(Context context, int[] thumbIds, boolean useLargeThumbs) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.useLargeThumbs = useLargeThumbs;
        this.resourceIds = thumbIds;
    }

    @Override
    public int getCount() {
        return resourceIds.length;
    }


    @Override
    public Object getItem(int position) {
        // Autoboxed to Integer, because BaseAdapter returns Object.
        return resourceIds[position];
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        ThumbnailHolder holder;
        if (convertView == null) {
            holder = new ThumbnailHolder();
            // The recycled view is reassigned here so that both branches return the same variable.
            convertView = inflater.inflate(LayoutIds.thumbnail_item, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(
                    ViewIds.thumbnail_image);

            convertView.setTag(holder);
        } else {
            holder = (ThumbnailHolder) convertView.getTag();
        }

        if (holder.imageView != null) {
            // Large mode fixes the view at a square of 20 units scaled by the stored display
            // density. It sets both the max size and the layout params on every bind.
            if (this.useLargeThumbs) {
                int thumbSize = DrawableUtils.scaleDimension(
                        20,
                        AppSettings.getInstance().getDensity());

                holder.imageView.setMaxHeight(thumbSize);
                holder.imageView.setMaxWidth(thumbSize);

                holder.imageView.setLayoutParams(
                        new LinearLayout.LayoutParams(
                                thumbSize,
                                thumbSize));

                DrawableUtils.setViewBackground(holder.imageView,
                        DrawableUtils.loadScaledDrawable(
                                this.context,
                                DrawableIds.thumbnail,
                                0, 1,
                                0,
                                true));

            } else {
                // Normal mode keeps the inflated size. The only difference in the load is its last
                // argument.
                DrawableUtils.setViewBackground(holder.imageView,
                        DrawableUtils.loadScaledDrawable(
                                this.context,
                                DrawableIds.thumbnail,
                                0, 1,
                                0,
                                false));
            }

        }

        return convertView;
    }


    /**
     * Caches the image view so each bind skips findViewById.
     */
    private class ThumbnailHolder {
        ImageView imageView;
    }
}
