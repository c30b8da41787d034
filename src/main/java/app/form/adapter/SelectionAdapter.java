/*
 * Shows a list of answer choices in which each item is an AnswerValue, an AnswerOption, or
 * neither. getItemViewType picks one of three types from the item's runtime class, and getView
 * sends the row to the matching bind method. Both answer rows show a label, bold when the item is
 * selected, and a background set by the highlight flag from the constructor. Any other item gets
 * an empty placeholder row.
 */
package app.form.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import app.platform.common.answer.AnswerOption;
import app.log.model.AnswerValue;
import com.mobile.common.data.model.AnswerCheck;
import app.ColorRes;
import app.LayoutIds;
import app.ViewIds;
import app.core.util.DebugLog;
import app.core.ext.DrawableUtils;

public class SelectionAdapter extends BaseAdapter {
    private static class SelectionViewHolder {
        TextView labelView;
    }

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<AnswerCheck> items;
    /**
     * Picked at construction and applied to the background of every answer row alike.
     */
    private boolean highlighted;

    public SelectionAdapter(Context adapterContext, ArrayList<AnswerCheck> source,
            boolean highlight) {
        context = adapterContext;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = source;
        highlighted = highlight;
    }

    /**
     * Placeholder row for type 0. The position number is set but hidden, and the row keeps its
     * height.
     */
    private View bindIndexRow(int position, View reused, ViewGroup parent) {
        SelectionViewHolder holder;
        if (reused == null) {
            reused = inflater.inflate(LayoutIds.placeholderRow, parent, false);
            holder = new SelectionViewHolder();
            holder.labelView = (TextView) reused.findViewById(ViewIds.positionText);
            reused.setTag(holder);
        } else {
            holder = (SelectionViewHolder) reused.getTag();
        }
        if (holder.labelView != null) {
            holder.labelView.setText(String.valueOf(position));
            holder.labelView.setVisibility(View.INVISIBLE);
            holder.labelView.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.primaryText));
        }
        if (reused.findViewById(ViewIds.separator) != null) {
            reused.findViewById(ViewIds.separator).setVisibility(View.VISIBLE);
        }
        return reused;
    }

    /**
     * Binds type 2. The cast to AnswerOption holds because that type is chosen only after an
     * instanceof AnswerOption check.
     */
    private View bindSelectableItem(int position, View reused, ViewGroup parent) {
        SelectionViewHolder holder;
        View itemView = reused;
        if (itemView == null) {
            holder = new SelectionViewHolder();
            itemView = inflater.inflate(LayoutIds.selectionItem, parent, false);
            holder.labelView = (TextView) itemView.findViewById(ViewIds.titleText);
            itemView.setTag(holder);
        } else {
            holder = (SelectionViewHolder) itemView.getTag();
        }
        AnswerOption option = (AnswerOption) items.get(position);
        if (holder.labelView != null) {
            // The item itself is attached to the label, so a click handler on the label can get
            // the item back from the view.
            holder.labelView.setTag(items.get(position));
            // A null label shows as empty text.
            holder.labelView.setText(option.getOptionLabel() != null ? option.getOptionLabel() : "");
            DebugLog.getInstance().logDebug("SLA",
                    "getView --- isSelected:" + items.get(position).isSelected());
            // Selected items show in bold.
            holder.labelView.setTypeface(
                    Typeface.create(Typeface.DEFAULT, items.get(position).isSelected() ? Typeface.BOLD : Typeface.NORMAL));
        }
        // Set on each bind, so a recycled row always matches the current highlight flag.
        itemView.setBackgroundColor(DrawableUtils.getColorSafe(context,
                highlighted ? ColorRes.highlightBackground : ColorRes.defaultBackground));
        return itemView;
    }

    /**
     * Binds type 1. It reads getValueLabel from an AnswerValue but otherwise matches
     * bindSelectableItem.
     */
    private View bindOptionRow(int position, View reused, ViewGroup parent) {
        SelectionViewHolder holder;
        View itemView = reused;
        if (itemView == null) {
            holder = new SelectionViewHolder();
            itemView = inflater.inflate(LayoutIds.selectionItem, parent, false);
            holder.labelView = (TextView) itemView.findViewById(ViewIds.titleText);
            itemView.setTag(holder);
        } else {
            holder = (SelectionViewHolder) itemView.getTag();
        }
        AnswerValue value = (AnswerValue) items.get(position);
        if (holder.labelView != null) {
            holder.labelView.setTag(items.get(position));
            holder.labelView.setText(value.getValueLabel() != null ? value.getValueLabel() : "");
            DebugLog.getInstance().logDebug("SLA",
                    "getView --- isSelected:" + items.get(position).isSelected());
            holder.labelView.setTypeface(
                    Typeface.create(Typeface.DEFAULT, items.get(position).isSelected() ? Typeface.BOLD : Typeface.NORMAL));
        }
        itemView.setBackgroundColor(DrawableUtils.getColorSafe(context,
                highlighted ? ColorRes.highlightBackground : ColorRes.defaultBackground));
        return itemView;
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
        // AnswerValue is tested first, so an item matching both classes would get type 1. Null
        // items and other classes fall through to 0.
        if (items.get(position) != null && (items.get(position) instanceof AnswerValue)) {
            return 1;
        }
        if (items.get(position) != null && (items.get(position) instanceof AnswerOption)) {
            return 2;
        }
        return 0;
    }

    @Override
    public View getView(int position, View reused, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 1:
                return bindOptionRow(position, reused, parent);
            case 2:
                return bindSelectableItem(position, reused, parent);
            default:
                return bindIndexRow(position, reused, parent);
        }
    }

    @Override
    public int getViewTypeCount() {
        // Covers the types 0, 1 and 2 that getItemViewType returns.
        return 3;
    }
}
