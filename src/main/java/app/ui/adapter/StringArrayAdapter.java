package app.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.core.util.AppSettings;
import app.core.util.ResourceHelper;
import app.layout.state.TextHolder;
import app.core.ext.DrawableUtils;

/**
 * Adapter to display a string array
 **/
public class StringArrayAdapter extends BaseAdapter {
    private Context context;

    /**
     * String array to show
     **/

    private String[] values;

    /**
     * Create a new adapter
     *
     * @param context Context: the current context
     * @param values String[]: a string array for layout
     **/

    public StringArrayAdapter(Context context, String[] values) {
        this.context = context;
        this.values = values;
    }

    /**
     * Show the basic layout
     *
     * @param position int: the position in the layout
     * @param convertView View: the input view
     * @return View: the inflated view
     **/

    private View getTextView(int position, View convertView) {
        // The same TextHolder layout serves both the closed spinner and its dropdown.
        TextHolder holder = null;

        if (convertView == null) {
            holder = new TextHolder();
            convertView = createLayout();
            holder.label = convertView.findViewById(ViewIds.spinner_text);
            convertView.setTag(holder);
        } else {
            holder = (TextHolder) convertView.getTag();
        }

        // When the position is past the array, the recycled label keeps its previous text. A null
        // entry shows as an empty string.
        if (holder.label != null && values != null && values.length > position) {
            holder.label.setText(values[position] != null ? values[position] : "");
            // The bound value replaces the generic description set in createLayout.
            holder.label.setContentDescription(values[position] != null ? values[position] : "");
        }

        return convertView;
    }

    /**
     * Create a custom layout
     *
     * @return LinearLayout: the inflated layout
     **/

    private LinearLayout createLayout() {
        // Five units are scaled by the density from AppSettings. The result is used for both the
        // label and its container.
        int padding = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity());

        TextView label = new TextView(context);
        label.setContentDescription(ResourceHelper.getSafeString(context, StringIds.spinner_item_description));
        label.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // The id lets getTextView find the label with findViewById on a built row.
        label.setId(ViewIds.spinner_text);
        label.setPadding(padding, padding, padding, padding);
        label.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.primary_content));
        label.setBackgroundColor(DrawableUtils.getThemeColor(context));

        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(padding, padding, padding, padding);
        // AbsListView.LayoutParams are used because the container is returned straight to the list
        // or spinner as a row.
        layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        layout.setGravity(Gravity.LEFT);
        layout.setBackgroundColor(DrawableUtils.getThemeColor(context));

        layout.addView(label);

        return layout;
    }

    @Override
    public int getCount() {
        return values.length;
    }

    /**
     * Get the dropdown layout
     *
     * @param position int: the position in the layout
     * @param convertView View: the input view
     * @return View: the inflated view
     **/

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The dropdown rows use the same layout and binding as the selected item view.
        return getTextView(position, convertView);
    }

    @Override
    public Object getItem(int position) {
        return values[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getTextView(position, convertView);
    }

}
