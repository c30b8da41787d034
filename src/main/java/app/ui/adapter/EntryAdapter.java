package app.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import app.ColorRes;
import app.LayoutIds;
import app.StringIds;
import app.ViewIds;
import app.profile.sync.RegistrationView;
import app.form.question.ActionItem;
import app.form.question.EventBase;
import app.core.util.ResourceHelper;
import app.core.ext.DrawableUtils;

/**
 * Custom adapter to show entries in a list (action/text)
 **/
public class EntryAdapter extends BaseAdapter {
    /**
     * The context is kept for resolving strings and colors on every bind, not only for inflation.
     */
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<EventBase> items;
    private RegistrationView listener;

    /**
     * Create a new adapter
     *
     * @param context Context: the current context
     * @param items<EventBase> ArrayList: the items to display
     **/

    public  EntryAdapter(Context context, ArrayList<EventBase> items, RegistrationView listener) {
        this.context = context;
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
    }

    /**
     * Show a header message
     *
     * @param position int: the position in the layout
     * @param convertView View: the input view (to reuse)
     * @param parent ViewGroup: the parent group
     * @return View: the inflated view
     **/

    private View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Rows for null items use the placeholder layout with its text set but INVISIBLE, so the
        // row keeps its height and shows nothing.
        TitleHolder holder = null;

        if (convertView == null) {
            holder = new TitleHolder();
            convertView = inflater.inflate(LayoutIds.item_placeholder, parent, false);
            holder.title = convertView.findViewById(ViewIds.item_text);
            convertView.setTag(holder);
        } else {
            // ListView only hands back views of the same type, so the tag here was set by this
            // method.
            holder = (TitleHolder) convertView.getTag();
        }

        if (holder.title != null) {
            holder.title.setTag(position);
            holder.title.setText(ResourceHelper.getSafeString(context, StringIds.placeholder));
            holder.title.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Show an action link
     *
     * @param position int: the position in the layout
     * @param convertView View: the input view (to reuse)
     * @param parent ViewGroup: the parent group
     * @return View: the inflated view
     **/

    private View getActionView(int position, View convertView, ViewGroup parent) {
        ActionHolder holder = null;

        if (convertView == null) {
            holder = new ActionHolder();
            convertView = inflater.inflate(LayoutIds.item_entry, parent, false);
            holder.title = convertView.findViewById(ViewIds.entry_title);
            holder.action = convertView.findViewById(ViewIds.entry_action);
            convertView.setTag(holder);
        } else {
            // This cast holds only because type 2 rows are recycled only into type 2 rows, whose
            // tag is always an ActionHolder.
            holder = (ActionHolder) convertView.getTag();
        }

        if (holder.title != null) {
            holder.title.setText(items.get(position).getTitle() != null ? items.get(position).getTitle() : "");
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        }

        // The cast is valid because getItemViewType returns 2 only for ActionItem instances.
        final ActionItem actionItem = (ActionItem) items.get(position);
        convertView.setBackgroundColor(DrawableUtils.getColorSafe(context, ColorRes.primary_content));

        if (holder.action != null) {

            // Action type 0 shows the indicator and the label, and any other type hides both. Both
            // branches set visibility because a recycled row may carry either state.
            if (actionItem.getActionType() == 0) {

                final int logViewId = ViewIds.entry_indicator;
                if (convertView.findViewById(logViewId) != null) {
                    convertView.findViewById(logViewId).setBackgroundColor(DrawableUtils.getThemeColor(context));
                    convertView.findViewById(logViewId).setVisibility(View.VISIBLE);
                }

                // The click handler reads the type from the button's tag rather than capturing
                // actionItem. A new listener replaces the old one on every bind.
                holder.action.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listener != null && v != null && v.getTag() != null && v.getTag() instanceof Integer) {
                            if ((Integer) v.getTag() == 0) {
                                listener.addFieldEvent();
                            }
                        }
                    }

                });

                // The tag must be an Integer equal to 0 for onClick to call addFieldEvent. In this
                // branch it is always 0.
                holder.action.setTag(actionItem.getActionType());

                holder.action.setText(ResourceHelper.getSafeString(context, StringIds.entry_action_label));
                holder.action.setVisibility(View.VISIBLE);

            }

            else {
                // This resets a recycled row that last showed an active action.
                holder.action.setText(ResourceHelper.getSafeString(context, StringIds.placeholder));
                holder.action.setVisibility(View.INVISIBLE);

                final int logViewId = ViewIds.entry_indicator;
                if (convertView.findViewById(logViewId) != null) {
                    convertView.findViewById(logViewId).setVisibility(View.INVISIBLE);
                }
            }

        }

        return convertView;
    }

    /**
     * Display text
     *
     * @param position int: the position in the layout
     * @param convertView View: the input view (to reuse)
     * @param parent ViewGroup: the parent group
     * @return View: the inflated view
     **/

    private View getTextView(int position, View convertView, ViewGroup parent) {
        TitleHolder holder = null;

        if (convertView == null) {
            holder = new TitleHolder();
            convertView = inflater.inflate(LayoutIds.item_entry, parent, false);
            holder.title = convertView.findViewById(ViewIds.entry_title);
            convertView.setTag(holder);
        } else {
            holder = (TitleHolder) convertView.getTag();
        }

        // Text rows use the same item_entry layout as action rows, so the indicator is hidden on
        // every bind and never shows for text rows.
        final int logViewId = ViewIds.entry_indicator;
        if (convertView.findViewById(logViewId) != null) {
            convertView.findViewById(logViewId).setVisibility(View.INVISIBLE);
        }

        if (holder.title != null) {
            holder.title.setText(items.get(position).getTitle() != null ? items.get(position).getTitle() : "");
            holder.title.setVisibility(View.VISIBLE);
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

    /**
     * Type 0 is a null item, 1 is any other item and 2 is an ActionItem. Every value must stay
     * below getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {

        if (items.get(position) != null) {

            if (items.get(position) instanceof ActionItem) return 2;
            return 1;
        }

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        switch (getItemViewType(position)) {
        case 1:
            return getTextView(position, convertView, parent);
        case 2:
            return getActionView(position, convertView, parent);
        case 0:
        default:
            return getHeaderView(position, convertView, parent);
        }
    }

    @Override
    public int getViewTypeCount() {
        // This must cover every value getItemViewType returns (0, 1 and 2), or recycling mixes
        // holder types.
        return 3;
    }

    /**
     * Helper class to handle an action question
     **/

    private static class ActionHolder extends TitleHolder {
        TextView action;
    }

    /**
     * Helper class to handle a title item
     **/

    private static class TitleHolder {
        TextView title;
    }

}
