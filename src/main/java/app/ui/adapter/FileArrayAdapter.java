/*
 * Feeds an array of SelectableFile entries into a ListView, choosing per row between a file row
 * and a blank placeholder row. getView asks getItemViewType, which picks the file layout only when
 * the entry and its file are present, then binds a new or recycled view through a FileHolder kept
 * in the view's tag. The file row shows a folder or image-type icon, a check mark that mirrors the
 * entry's selected flag, and the name styled by kind. setFiles swaps the whole array and notifies
 * the list so every row is bound again.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.ColorRes;
import app.DrawableIds;
import app.LayoutIds;
import app.StringIds;
import app.ViewIds;
import app.files.select.SelectableFile;
import app.core.util.ResourceHelper;
import app.core.ext.DrawableUtils;
import app.core.util.MimeTypes;

/**
 * Custom adapter that binds file objects
 **/
public class FileArrayAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Backing array whose slots may be null or hold an entry without a file; such positions render
     * as placeholders. Replaced as a whole by setFiles.
     */
    private SelectableFile[] files;

    /**
     * Create the adapter
     *
     * @param context Context: the current context
     * @param files SelectableFile[]: the files to display
     **/

    public FileArrayAdapter(Context context, SelectableFile[] files) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.files = files;
    }

    /**
     * Display a placeholder
     *
     * @param position int: the position in the layout
     * @param convertView View: the input view
     * @param parent ViewGroup: the parent view
     * @return View: the placeholder view
     **/

    private View getPlaceholderView(int position, View convertView, ViewGroup parent) {
        FileHolder holder = null;

        if (convertView == null) {
            holder = new FileHolder();

            convertView = inflater.inflate(LayoutIds.item_placeholder, parent, false);

             holder.name = convertView.findViewById(ViewIds.item_text);

            convertView.setTag(holder);
        } else {
            holder = (FileHolder) convertView.getTag();
        }

        if (holder.name != null) {
            holder.name.setText(ResourceHelper.getSafeString(context, StringIds.placeholder));
            holder.name.setTag(position);
            // INVISIBLE keeps the row at its normal height in the list while its text is not
            // drawn.
            holder.name.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Display selectable file information
     *
     * @param position int: the position in the layout
     * @param convertView View: the input view (to reuse)
     * @param parent ViewGroup: the parent view
     * @return View: the inflated view
     **/

    private View getFileView(int position, View convertView, ViewGroup parent) {
        FileHolder holder = null;

        if (convertView == null) {
            holder = new FileHolder();

            convertView = inflater.inflate(LayoutIds.item_file, parent, false);

             holder.name = convertView.findViewById(ViewIds.item_text);
             holder.icon = convertView.findViewById(ViewIds.file_icon);
             holder.check = convertView.findViewById(ViewIds.file_check);

            convertView.setTag(holder);
        } else {
            holder = (FileHolder) convertView.getTag();
        }

        // Despite its name this is true for directories and for any file MimeTypes reports as an
        // image; below it decides whether the icon is shown and which text color the name gets.
        boolean isDir = files[position].getFile().isDirectory() || MimeTypes.isImage(files[position].getFile());

        if (holder.icon != null) {
            int iconId = -1;

            // Three cases: real directories get the folder icon, files that are neither
            // directories nor images have their icon cleared and hidden, and image files pick an
            // icon from their image type.
            if (files[position].getFile().isDirectory()) {
                iconId = DrawableIds.ic_folder;
            }

            else if (!isDir) {
                DrawableUtils.setViewBackground(holder.icon, null);
                holder.icon.setVisibility(View.INVISIBLE);
            }

            else {
                int type = -1;

                // check path
                if (files[position] != null && files[position].getFile().getPath().contains(".")) {
                    type = MimeTypes.getImageType(files[position].getFile().getPath());
                }

                // check name
                else if (files[position] != null && files[position].getFile().getName().contains(".")) {
                    type = MimeTypes.getImageType(files[position].getFile().getName());
                }

                // Image types 0, 1 and 2 select the JPEG, PNG and GIF icons; any other result
                // leaves iconId at -1.
                switch (type) {
                case 0:
                    iconId = DrawableIds.ic_image_jpeg;
                break;
                case 1:
                    iconId = DrawableIds.ic_image_png;
                break;
                case 2:
                    iconId = DrawableIds.ic_image_gif;
                break;
                default:
                    iconId = -1;
                }

            }

            // unsupported files keep their hidden icon
            if (isDir) {
                // An image whose type matched no case still makes the icon view visible, only with
                // no background drawable.
                if (iconId == -1) {
                    DrawableUtils.setViewBackground(holder.icon, null);
                }

                else {
                    Drawable iconDrw = DrawableUtils.loadScaledDrawable(context, iconId, DrawableUtils.getThemeColor(context), 1, 0, true);
                    DrawableUtils.setViewBackground(holder.icon, iconDrw);
                }

                holder.icon.setVisibility(View.VISIBLE);
            }
        }

        if (holder.check != null) {
            // The check mark follows getSelected on every bind. Clearing it for unselected rows
            // keeps recycled rows from showing a stale check.
            if (files[position].getSelected()) {
                Drawable checkDrw = DrawableUtils.loadScaledDrawable(context, DrawableIds.ic_check, DrawableUtils.getThemeColor(context), 1, 0, true);
                DrawableUtils.setViewBackground(holder.check, checkDrw);
                holder.check.setVisibility(View.VISIBLE);
            }

            else {
                DrawableUtils.setViewBackground(holder.check, null);
                holder.check.setVisibility(View.INVISIBLE);
            }

        }

        if (holder.name != null) {
            holder.name.setText(files[position].getFile().getName());

            // Directories and images use the secondary text color, other files the disabled one;
            // only real directories are bold, so an image row is colored like a folder but drawn
            // in normal weight.
            holder.name.setTextColor(DrawableUtils.getColorSafe(context, (isDir ? ColorRes.secondary_text : ColorRes.disabled_text)));
            holder.name.setTypeface(Typeface.create(Typeface.DEFAULT, (files[position].getFile().isDirectory() ? Typeface.BOLD : Typeface.NORMAL)));
            holder.name.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public void release() {}

    /**
     * Set the files list
     *
     * @param files SelectableFile[]: the updated files
     **/

    public void setFiles(SelectableFile[] files) {
        // notifyDataSetChanged makes the list query getCount and getView again, so every row is
        // rebound from the new array.
        this.files = files;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return files.length;
    }

    @Override
    public Object getItem(int position) {
        return files[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 selects the file layout; a null slot or an entry without a file falls to 0, the
        // placeholder. The result must stay within the two types declared by getViewTypeCount.
        return (files[position] != null && files[position].getFile() != null) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        if (type == 1) {
            return getFileView(position, convertView, parent);
        }

        return getPlaceholderView(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep the placeholder and file layouts in separate recycling pools, so
        // each getXView only receives its own layout as convertView and its FileHolder cast
        // matches.
        return 2;
    }

    /**
     * Helper class
     **/

    private static class FileHolder {
        TextView name;
        ImageView icon;
        ImageView check;
    }

}
