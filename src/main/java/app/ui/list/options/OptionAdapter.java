/*
 * Feeds an options list with MenuItem2 entries and tracks which NavMenuItem is selected.
 * getItemViewType assigns one of four types by the entry's class. getView sends simple and other
 * menu items to one bind method, selectable items to another and anything else to a placeholder,
 * and each bind method reuses or creates a RowHolder kept in the row's tag. selectIndex changes
 * the selected flags on the entries themselves and then notifies observers, so the next bind draws
 * the selected row in bold.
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
import app.menu.items.MenuItem2;
import app.menu.items.NavMenuItem;
import app.menu.items.SimpleMenuItem;
import app.ColorRes;

import java.util.ArrayList;

public class OptionAdapter extends BaseAdapter {

	private LayoutInflater inflater;

    private ArrayList<MenuItem2> entries;

	private Context context;



	public OptionAdapter(Context aContext, ArrayList<MenuItem2> optionList) {
		context = aContext;
		inflater = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The caller's list is kept as is, with no substitute for null, so a null list makes
        // getCount, addItems and clear throw.
        entries = optionList;
	}

	public void addItems(ArrayList<MenuItem2> addedItems) {
        entries.addAll(addedItems);
        notifyDataSetChanged();
    }

    public void clear() {
        entries.clear();
        notifyDataSetChanged();
    }


	/**
	 * An empty list or an out-of-range index changes nothing and sends no notification. Otherwise
	 * each NavMenuItem is marked selected only when its index equals anIndex. For entries [simple,
	 * nav, nav], selectIndex(2) selects the third and clears the second, while selectIndex(0)
	 * clears both because the first entry is not a NavMenuItem.
	 */
	public void selectIndex(int anIndex) {

		if (entries.size() != 0 && anIndex >= 0 && anIndex < entries.size()) {

			for (int i = 0; i < entries.size(); i++) {

				if (entries.get(i) instanceof NavMenuItem) {

					((NavMenuItem) entries.get(i)).setSelected(i == anIndex);
				}
			}

			notifyDataSetChanged();
		}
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
		return 4;
	}

	// 3: simple item, 2: selectable item, 1: other menu item, 0: anything else
	@Override
	public int getItemViewType(int position) {

        // The checks run in this order and the first match wins, so an entry matching several of
        // these classes gets the earliest type.
        if (getItem(position) != null && getItem(position) instanceof SimpleMenuItem) {

            return 3;
        }

        if (getItem(position) != null && getItem(position) instanceof NavMenuItem) {

            return 2;
        }

        // With a list typed as MenuItem2, any non-null entry matches here at the latest, so type 0
        // is left for null entries.
        if (getItem(position) != null && getItem(position) instanceof MenuItem2) {

            return 1;
        }

        return 0;
    }



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        View v = null;

		switch (getItemViewType(position)) {

            // Types 3 and 1 share one bind method but stay separate types, so each recycles only
            // rows of its own kind.
            case 3:
            case 1:
                v = bindItemRow(position, convertView, parent);
                break;

            case 2:
                v = bindSelectableRow(position, convertView, parent);
                break;

            default:
                v = bindPlainRow(position, convertView, parent);
                break;
		}

        return v;
	}

    // region ** Bind Rows **
    private View bindPlainRow(int position, View convertView, ViewGroup parent ) {

        View v = null;

        RowHolder holder = null;

        if (convertView == null) {

            holder = new RowHolder();

            v = inflater.inflate(LayoutIds.ROW_OPTION, parent, false);

            holder.titleView = v.findViewById(ViewIds.TITLE_TEXT);

            holder.subtitleView = v.findViewById(ViewIds.SUBTITLE_TEXT);

            v.setTag(holder);

        } else {

            v = convertView;

            holder = (RowHolder) v.getTag();
        }

        if (holder.titleView != null) {

            // The text is set but hidden with INVISIBLE, so the row keeps its height; the entry is
            // never read, so a null entry does not throw.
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

    private View bindItemRow(int position, View convertView, ViewGroup parent ) {

        View v = null;

        RowHolder holder = null;

        if (convertView == null) {

            holder = new RowHolder();

            v = inflater.inflate(LayoutIds.ROW_OPTION, parent, false);

            holder.titleView = v.findViewById(ViewIds.TITLE_TEXT);

            holder.subtitleView = v.findViewById(ViewIds.SUBTITLE_TEXT);

            v.setTag(holder);

        } else {

            v = convertView;

            holder = (RowHolder) v.getTag();

        }

        if (holder.titleView != null) {

            holder.titleView.setText(((entries.get(position).getTitle() != null) ? entries.get(position).getTitle() : ""));

            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);

            holder.titleView.setVisibility(View.VISIBLE);

        }

        if (holder.subtitleView != null) {

            holder.subtitleView.setText(((entries.get(position).getDescription() != null) ? entries.get(position).getDescription() : ""));

            // The description is filled in but collapsed, so item rows show only the title.
            holder.subtitleView.setVisibility(View.GONE);
        }

        // Simple items get the highlight background and a bold title; other items reset to the
        // plain background and normal weight.
        if (entries.get(position) instanceof SimpleMenuItem) {

            v.setBackgroundColor(DrawableUtils.getColorSafe(context, ColorRes.HIGHLIGHT));

            if (holder.titleView != null) {
                holder.titleView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            }

        } else {
            v.setBackgroundColor(DrawableUtils.getColorSafe(context, ColorRes.BACKGROUND));

            if (holder.titleView != null) {
                holder.titleView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            }

        }

        return v;

    }

    private View bindSelectableRow(int position, View convertView, ViewGroup parent ) {

        View v = null;

        RowHolder holder;

        if (convertView == null) {

            holder = new RowHolder();

            v = inflater.inflate(LayoutIds.ROW_OPTION, parent, false);

            holder.titleView = v.findViewById(ViewIds.TITLE_TEXT);

	        holder.subtitleView = v.findViewById(ViewIds.SUBTITLE_TEXT);

            v.setTag(holder);

        } else {


            v = convertView;

	        holder = (RowHolder) v.getTag();
        }

        // The cast holds because getView sends only type 2 here, and getItemViewType gives type 2
        // only to NavMenuItem entries.
        final NavMenuItem item = (NavMenuItem) entries.get(position);

        if (holder.titleView != null) {

            holder.titleView.setText(((item.getTitle() != null) ? item.getTitle() : ""));

            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);

            holder.titleView.setVisibility(View.VISIBLE);

            // Style 0 is Typeface.NORMAL, so the selected flag set by selectIndex switches both
            // title and subtitle between bold and normal weight.
            holder.titleView.setTypeface(Typeface.create(Typeface.DEFAULT, ((item.getSelected()) ? Typeface.BOLD : 0 )));
        }

        if (holder.subtitleView != null) {

            holder.subtitleView.setText(((item.getDescription() != null) ? item.getDescription() : ""));

            holder.subtitleView.setVisibility(View.VISIBLE);

            holder.subtitleView.setTypeface(Typeface.create(Typeface.DEFAULT, ((item.getSelected()) ? Typeface.BOLD : 0 )));
        }

        v.setBackgroundColor(DrawableUtils.getColorSafe(context, ColorRes.BACKGROUND));

        return v;
    }
    // endregion

    // region ** Holder **
    private static class RowHolder {
        public TextView titleView, subtitleView;
    }
    // endregion
}
