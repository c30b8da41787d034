/*
 * Shows a list of JobPosting entries, one row each with an icon, a title and an employer, reusing
 * recycled rows through a ViewHolder kept in the view tag. A non-null entry fills every view from
 * its fields, falling back to empty text where a field is null; a null entry blanks the text and
 * hides the icon. addTracks appends more entries and notifies the list.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.LayoutIds;
import app.StringIds;
import app.ViewIds;
import app.filter.selection.MarkerIconFactory;
import app.core.util.ResourceHelper;
import app.core.ext.DrawableUtils;
import app.job.model.JobPosting;

/**
 * Custom adapter to display media content and tracks
 **/
public class MediaListAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is the very list passed to the constructor, not a copy, so addTracks also grows the
     * caller's list.
     */
    private ArrayList<JobPosting> tracks;
    private LayoutInflater inflater;

    /**
     * Create a new adapter
     *
     * @param context Context: the current context
     * @param tracks ArrayList: the provided media content
     **/

    public MediaListAdapter(Context context, ArrayList<JobPosting> tracks) {
        this.context = context;
        this.tracks = tracks;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addTracks(ArrayList<JobPosting> tracks) {
        // New entries go after the existing ones, so rows already shown keep their index;
        // notifyDataSetChanged then rebinds the rows.
        this.tracks.addAll(tracks);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tracks.size();
    }

    @Override
    public Object getItem(int position) {
        return tracks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder = null;

        // All rows share one layout, so any convertView can be reused and its tag cast straight to
        // ViewHolder.
        if (convertView == null) {
            rowView = inflater.inflate(LayoutIds.item_track, parent, false);
            holder = new ViewHolder();
            holder.title = rowView.findViewById(ViewIds.track_title);
            holder.employer = rowView.findViewById(ViewIds.track_employer);
            holder.icon = rowView.findViewById(ViewIds.track_icon);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Object track = tracks.get(position);

        if (track != null) {
            if (holder.icon != null) {
                // The spoken label joins the fixed icon description and the job title with a space
                // between them; with a null title only the fixed text remains.
                holder.icon.setContentDescription(ResourceHelper.getSafeString(context, StringIds.track_icon_description) + (tracks.get(position).getJobTitle() != null ? " " + tracks.get(position).getJobTitle() : ""));
                // MarkerIconFactory maps the posting to a drawable index, which
                // loadDrawableForDensity loads before it is set as the icon background.
                Drawable trackIcon = DrawableUtils.loadDrawableForDensity(context, MarkerIconFactory.getIconIndex(context, tracks.get(position), false), 0);
                DrawableUtils.setViewBackground(holder.icon, trackIcon);
                holder.icon.setVisibility(View.VISIBLE);
            }

            if (holder.title != null) {
                // Screen readers hear the untitled string when the title is null, while the
                // visible text stays empty.
                holder.title.setContentDescription(tracks.get(position).getJobTitle() != null ? tracks.get(position).getJobTitle() : ResourceHelper.getSafeString(context, StringIds.track_untitled));
                holder.title.setText(tracks.get(position).getJobTitle() != null ? tracks.get(position).getJobTitle() : "");
                holder.title.setTextColor(DrawableUtils.getThemeColor(context));
            }

            if (holder.employer != null) {
                holder.employer.setContentDescription(tracks.get(position).getEmployer() != null ? tracks.get(position).getEmployer() : "");
                holder.employer.setText(tracks.get(position).getEmployer() != null ? tracks.get(position).getEmployer() : "");
            }

        } else {
            // Each field is cleared here so a recycled row does not keep the previous posting's
            // text and icon.
            if (holder.icon != null) {
                holder.icon.setVisibility(View.INVISIBLE);
            }

            if (holder.title != null) {
                holder.title.setContentDescription("");
                holder.title.setText("");
                holder.title.setTextColor(DrawableUtils.getThemeColor(context));
            }

            if (holder.employer != null) {
                holder.employer.setContentDescription("");
                holder.employer.setText("");
            }

        }

        return rowView;
    }

    /**
     * Custom holder to show view components
     **/

    private class ViewHolder {
        TextView title;
        TextView employer;
        ImageView icon;
    }

}
