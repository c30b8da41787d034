/*
 * getView picks one of three row builders per position from the type getItemViewType reports.
 * getSelectableView can cast to CodeEntry because it is reached only for type 1. Both non-empty
 * builders blank the text on a null or blank name and set the color on every bind, so recycled
 * rows do not keep a previous item's text or color. setItems copies into the list held since
 * construction.
 */
package app.ui.adapter.result;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import app.ColorRes;
import app.LayoutIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.layout.state.TextHolder;
import app.net.code.CodeItem;
import app.net.code.CodeEntry;

/**
 * Renders CodeItem rows: CodeEntry rows, plain rows and blank rows for null entries.
 * Checked items use the accent text color.
 */
public class TypedListAdapter extends BaseAdapter {

	// data -------------------------------------------------------------------
	private ArrayList<CodeItem> items;

	// contextual -------------------------------------------------------------
	private Context context;
	private LayoutInflater inflater;

	// -- constructor ---------------------------------------------------------
	public TypedListAdapter(Context context, ArrayList<CodeItem> titles) {
		this.items = titles;
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// -- object's private methods --------------------------------------------
	private View getEmptyView(View convertView, ViewGroup parent) {
		TextHolder holder;
		View root;

		// get label view
		if (convertView == null) {
			holder = new TextHolder();

			// Null entries use the CHOICE_ROW layout, unlike the other two types, and their label
			// text and description are blanked.
			root = inflater.inflate(LayoutIds.CHOICE_ROW, parent, false);
			holder.label = (TextView) root.findViewById(ViewIds.CHOICE_TEXT);

			root.setTag(holder);
		} else {
			root = convertView;
			holder = (TextHolder) convertView.getTag();
		}

		if (holder.label != null) {
			holder.label.setText("");
			holder.label.setContentDescription("");
		}

		return root;
	}

	private View getSelectableView(final int position, View convertView,
			ViewGroup parent) {
		TextHolder holder;
		View root;
		// Typed as CodeEntry; the cast below relies on getItemViewType having returned 1 for this
		// position.
		CodeEntry selectableItem;

		// get label view
		if (convertView == null) {
			holder = new TextHolder();

			root = inflater.inflate(LayoutIds.SELECTABLE_ROW, parent, false);

			holder.label = (TextView) root.findViewById(ViewIds.ITEM_TEXT);

			root.setTag(holder);
		} else {
			root = convertView;
			holder = (TextHolder) convertView.getTag();
		}

		// get item from current position
		selectableItem = (CodeEntry) items.get(position);

		if (holder.label != null) {

			// A null or blank name clears the label's text and description.
			if (selectableItem.getName() != null
					&& !"".equals(selectableItem.getName().trim())) {
				// set string
				holder.label.setText(selectableItem.getName());
				holder.label.setContentDescription(selectableItem.getName());
			} else {
				holder.label.setText("");
				holder.label.setContentDescription("");
			}

			// set text color
			holder.label
					.setTextColor(DrawableUtils
							.getColorSafe(
									context,
									(selectableItem.isChecked() ? ColorRes.TEXT_ACCENT
											: ColorRes.TEXT_DEFAULT)));
		}

		return root;
	}

	/**
	 * Handles CodeItem values that are not CodeEntry; it binds the same way as getSelectableView
	 * but works on the base type, so no cast is needed.
	 */
	private View getPlainView(final int position, View convertView,
			ViewGroup parent) {
		TextHolder holder;
		View root;
		CodeItem item;

		// get label view
		if (convertView == null) {
			holder = new TextHolder();

			root = inflater.inflate(LayoutIds.SELECTABLE_ROW, parent, false);

			holder.label = (TextView) root.findViewById(ViewIds.ITEM_TEXT);

			root.setTag(holder);
		} else {
			root = convertView;
			holder = (TextHolder) convertView.getTag();
		}

		// get item from current position
		item = items.get(position);

		if (holder.label != null) {

			if (item.getName() != null
					&& !"".equals(item.getName().trim())) {
				// set string
				holder.label.setText(item.getName());
				holder.label.setContentDescription(item.getName());
			} else {
				holder.label.setText("");
				holder.label.setContentDescription("");
			}

			// set text color
			holder.label
					.setTextColor(DrawableUtils
							.getColorSafe(
									context,
									(item.isChecked() ? ColorRes.TEXT_ACCENT
											: ColorRes.TEXT_DEFAULT)));
		}

		return root;
	}

	// -- object's public methods ---------------------------------------------
	public void setItems(ArrayList<CodeItem> items) {
		// clear() empties the held list without notifying; the single notifyDataSetChanged below
		// covers both steps.
		clear();
		this.items.addAll(items);

		notifyDataSetChanged();
	}

	public void clear() {
		this.items.clear();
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

	// 0: plain row, 1: selectable row, 2: empty row for a missing item
	@Override
	public int getItemViewType(int position) {
		if (items.get(position) != null) {
			// Example: a list [CodeEntry, plain CodeItem, null] yields types 1, 0 and 2.
			return (items.get(position) instanceof CodeEntry) ? 1
					: 0;
		} else {
			return 2;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Must exceed the largest type value, 2, so each type gets its own recycle pool and a row
		// is only reused by the same builder.
		return 3;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);

		switch (viewType) {
		case 1:
			return getSelectableView(position, convertView, parent);
		case 0:
			return getPlainView(position, convertView, parent);
		default:
			return getEmptyView(convertView, parent);
		}
	}
}
