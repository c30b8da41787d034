/*
 * Renders MenuEntry rows as theme-colored labels, bold when the entry is selected, and gives null
 * entries a separate row type. getView asks getItemViewType which builder to use: non-null entries
 * go to getItemView and nulls to getNumberView. getNumberView writes the position number but
 * leaves it invisible so the row keeps its height. setItems copies into the list held since
 * construction, so the caller's list object is the one that changes.
 */
package app.ui.adapter.result;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import app.LayoutIds;
import app.StringIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.layout.state.TextHolder;
import app.menu.model.MenuEntry;
import app.core.util.ResourceHelper;

public class MixedRowAdapter extends BaseAdapter {
	// data -------------------------------------------------------------------
	private ArrayList<MenuEntry> items;

	// contextual -------------------------------------------------------------
	private Context context;
	private LayoutInflater inflater;
	
	// -- constructor ---------------------------------------------------------
	public MixedRowAdapter(Context context, ArrayList<MenuEntry> items) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}
	
	// -- object's private methods --------------------------------------------
	private View getNumberView(final int position, View convertView, ViewGroup parent) {
		TextHolder holder;
		View root;

		// get label view
		if (convertView == null) {
			holder = new TextHolder();

			root = inflater.inflate(LayoutIds.ROW_ITEM, parent, false);
			holder.label = (TextView) root.findViewById(ViewIds.LABEL);

			root.setTag(holder);
		} else {
			root = convertView;
			holder = (TextHolder) convertView.getTag();
		}

		if (holder.label != null) {
			// obtain row number
			String numberLabel = String.valueOf(position);

			// set number label
			holder.label.setContentDescription(ResourceHelper.getSafeString(context, StringIds.ROW_NUMBER_DESC));
			holder.label.setText(numberLabel);
			holder.label.setTextColor(DrawableUtils.getThemeColor(context));
			// INVISIBLE rather than GONE keeps the label's space, so the placeholder row is as
			// tall as a normal row.
			holder.label.setVisibility(View.INVISIBLE);
		}

		return root;
	}
	
	private View getItemView(final int position, View convertView, ViewGroup parent) {
		TextHolder holder;
		View root;

		// get label view
		if (convertView == null) {
			holder = new TextHolder();

			root = inflater.inflate(LayoutIds.ROW_ITEM, parent, false);
			holder.label = (TextView) root.findViewById(ViewIds.LABEL);

			root.setTag(holder);
		} else {
			root = convertView;
			holder = (TextHolder) convertView.getTag();
		}

		if (holder.label != null) {
			// set string
			holder.label.setTextColor(DrawableUtils.getThemeColor(context));
			// The label's tag holds the row position while the row root's tag holds the holder, so
			// the two do not clash.
			holder.label.setTag(position);
			holder.label.setText((items.get(position) != null && items.get(position).getData() != null) ?
					items.get(position).getData() : "");
			
			// determine whether item should be bolded
			if (items.get(position) != null && items.get(position).isSelected()) {
				holder.label.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			} else {
				// The normal typeface is set explicitly because a recycled row may still be bold
				// from a selected entry.
				holder.label.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
			}
		}

		return root;
	}
	
	// -- object's public methods ---------------------------------------------
	public void clear() {
		// Does not call notifyDataSetChanged; the caller must do so before the list is drawn
		// again.
		items.clear();
	}
	
	public void setItems(ArrayList<MenuEntry> items) {
		this.items.clear();
		this.items.addAll(items);
		
		notifyDataSetChanged();
	}
	
	// -- adapter methods -----------------------------------------------------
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
	
	// 1: menu entry row, 0: number row
	@Override
	public int getItemViewType(int position) {
		// The list holds only MenuEntry values, so any non-null item is a MenuEntry here; only a
		// null entry gives type 0.
		if (getItem(position) != null) {
			if (getItem(position) instanceof MenuEntry) {
				return 1;
			} else {
				return 0;
			}
		} else {
			return 0;
		}
		
	}

	@Override
	public int getViewTypeCount() {
		// Must cover both values from getItemViewType so the list keeps a separate recycle pool
		// for each.
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 1) {
			return getItemView(position, convertView, parent);
		} else {
			return getNumberView(position, convertView, parent);
		}
	}
}
