/*
 * Feeds a list view with Terminal entries, drawing headings, records and placeholder rows from one
 * shared row layout. getItemViewType sorts each entry into one of three types, and getView hands
 * the type to its bind method. Each bind method reuses a recycled row's ItemHolder or inflates a
 * new row and tags it with one. Every mutator changes the entry list and then notifies observers
 * so the list redraws.
 */
package app.ui.list.options;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.ViewIds;
import app.LayoutIds;
import app.StringIds;
import app.core.ext.DrawableUtils;
import app.core.util.ResourceHelper;
import app.menu.items.TitleOnlyItem;
import app.log.terminal.Terminal;
import app.ColorRes;

import java.util.ArrayList;

public class MixedAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private Context context;

	private ArrayList<Terminal> entries;


	public MixedAdapter(Context aContext, ArrayList<Terminal> optionList) {
		context = aContext;
		inflater = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A null list becomes a fresh empty list, so later calls never meet null; otherwise the
		// caller's own list is used and is changed by clear, addItems and setItem.
		entries = (optionList == null) ? (new ArrayList<>()) : optionList;
	}


	public void clear() {
        entries.clear();
        notifyDataSetChanged();
    }

	public void addItems(ArrayList<Terminal> addedItems) {
        entries.addAll(addedItems);
        notifyDataSetChanged();
    }


	// A negative index appends the item, otherwise it replaces the one at that index
	public void setItem(int anIndex, Terminal anItem) {

		if (anIndex < 0) {
			entries.add(anItem);

		} else {
			// A non-negative index must be below getCount, since ArrayList.set throws for an index
			// at or past the end; with 3 entries, setItem(3, x) throws while setItem(-1, x)
			// appends a fourth.
			entries.set(anIndex, anItem);
		}

		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	// 0: heading, 1: record, 2: anything else
	@Override
	public int getItemViewType(int position) {

        // Headings are checked first, so an entry that is both a TitleOnlyItem and a Terminal is
        // drawn as a heading.
        if (getItem(position) != null && getItem(position) instanceof TitleOnlyItem) {

            return 0;
        }

        // Since the list holds Terminal entries, every non-null entry stops here, leaving type 2
        // for null entries.
        if (getItem(position) != null && getItem(position) instanceof Terminal) {

            return 1;
        }

        return 2;
    }


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        View v = null;

		// No default case is needed because getItemViewType only returns 0, 1 or 2.
		switch (getItemViewType(position)) {

            case 2:
                v = bindPlainRow(position, convertView, parent);
                break;

            case 1:
                v = bindRecordRow(position, convertView, parent);
                break;

            case 0:
                v = bindHeadingRow(position, convertView, parent);
                break;
        }

        return v;
	}

    // region ** Bind Rows **
    private View bindPlainRow(int position, View convertView, ViewGroup parent ) {

        View v = null;

        ItemHolder holder = null;

        if (convertView == null) {

            holder = new ItemHolder();

            v = inflater.inflate(LayoutIds.ROW_OPTION, parent, false);

            holder.titleView = v.findViewById(ViewIds.TITLE_TEXT);

            holder.subtitleView = v.findViewById(ViewIds.SUBTITLE_TEXT);

            v.setTag(holder);

        } else {

            v = convertView;

            holder = (ItemHolder) v.getTag();

        }

        if (holder.titleView != null) {

            // Both texts are filled in but hidden with INVISIBLE, so the row keeps its normal
            // height without showing text; the entry itself is never read, so a null entry does
            // not throw.
            holder.titleView.setText(ResourceHelper.getSafeString(context, StringIds.HEADING_LABEL));

            holder.titleView.setVisibility(View.INVISIBLE);
        }

        if (holder.subtitleView != null) {

            holder.subtitleView.setText(String.valueOf(position));

            holder.subtitleView.setVisibility(View.INVISIBLE);
        }

        v.setBackgroundColor(DrawableUtils.getColorSafe(context, ColorRes.BACKGROUND));

        return v;
    }

    private View bindRecordRow(int position, View convertView, ViewGroup parent ) {

        View v = null;

        ItemHolder holder = null;

        if (convertView == null) {

            holder = new ItemHolder();

            v = inflater.inflate(LayoutIds.ROW_OPTION, parent, false);

            holder.titleView = v.findViewById(ViewIds.TITLE_TEXT);

            holder.subtitleView = v.findViewById(ViewIds.SUBTITLE_TEXT);

            v.setTag(holder);

        } else {

            v = convertView;

            holder = (ItemHolder) v.getTag();

        }

        if (holder.titleView != null) {

            // A null title or subtitle is shown as empty text, so a recycled row does not keep
            // another entry's value.
            holder.titleView.setText(((entries.get(position).getTitle() != null) ? entries.get(position).getTitle() : ""));

            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);

            // Size and weight are set on every bind: record rows use normal weight on the plain
            // background, while heading rows use bold on the highlight color.
            holder.titleView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

            holder.titleView.setVisibility(View.VISIBLE);

        }

        if (holder.subtitleView != null) {

            holder.subtitleView.setText(((entries.get(position).getSubtitle() != null) ? entries.get(position).getSubtitle() : ""));

            holder.subtitleView.setVisibility(View.VISIBLE);
        }

        v.setBackgroundColor(DrawableUtils.getColorSafe(context, ColorRes.BACKGROUND));

        return v;

    }

    private View bindHeadingRow(int position, View convertView, ViewGroup parent) {

        View v = null;

        ItemHolder holder;

        if (convertView == null) {

            holder = new ItemHolder();

            v = inflater.inflate(LayoutIds.ROW_OPTION, parent, false);

            holder.titleView = v.findViewById(ViewIds.TITLE_TEXT);

            holder.subtitleView = v.findViewById(ViewIds.SUBTITLE_TEXT);

            v.setTag(holder);

        } else {

            v = convertView;

            holder = (ItemHolder) v.getTag();
        }

        if (holder.titleView != null) {

            holder.titleView.setText(((entries.get(position).getTitle() != null) ? entries.get(position).getTitle() : ""));

            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);

            holder.titleView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

            holder.titleView.setVisibility(View.VISIBLE);

        }

        if (holder.subtitleView != null) {

            holder.subtitleView.setText(String.valueOf(position));

            // Headings collapse the subtitle with GONE, so only the bold title remains.
            holder.subtitleView.setVisibility(View.GONE);
        }

        v.setBackgroundColor(DrawableUtils.getColorSafe(context, ColorRes.HIGHLIGHT));

        return v;
    }
    // endregion

    // region ** Holder **
    private static class ItemHolder {
        public TextView titleView, subtitleView;
    }
    // endregion
}
