/*
 * Binds a list of ListItem objects to the rows of an Android list, picking one of seven row
 * layouts for each item and wiring row controls back into the items. getView asks getItemViewType
 * for a type number from 0 to 6 and passes the position, recycled view and parent to the matching
 * builder. Each builder inflates its layout once, caches child views in a ViewHolder stored as the
 * view's tag, and fills them from the item. Counter buttons and check boxes change the shared
 * items list in place, then call notifyDataSetChanged so the list redraws. Highlighted items get
 * the theme color as background and swap their text colors.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.R;
import app.core.ext.DrawableUtils;
import app.core.util.ResourceHelper;
import app.vos.items.CheckItem;
import app.vos.items.CountItem;
import app.vos.items.HeaderItem;
import app.vos.items.InfoItem;
import app.vos.items.ListItem;

import java.util.ArrayList;

public class ItemAdapter extends BaseAdapter {
	/**
	 * Obtained once in the constructor from the context's layout inflater service and used by
	 * every row builder.
	 */
	private LayoutInflater inflater;
	private Context context;
	/**
	 * The caller's list is kept by reference, not copied, so the counter and check-box listeners
	 * write straight into the caller's objects; its size is the row count.
	 */
	private ArrayList<ListItem> items;

	/**
	 * Per-row cache of child views, set as the row's tag when a row is inflated; each builder
	 * fills only the fields its layout uses and leaves the rest null, and every builder checks a
	 * field for null before using it.
	 */
	private static class ViewHolder {
		TextView titleView;
		TextView subtitleView;

		TextView plusButton;
		TextView minusButton;

		CheckBox checkOne;
		CheckBox checkTwo;
		CheckBox checkThree;
		CheckBox checkFour;
	}

	/**
	 * Instantiates a new item adapter.
	 * 
	 * @param context
	 *            the context
	 * @param items
	 *            the items
	 */
	public ItemAdapter(final Context context, final ArrayList<ListItem> items) {
		this.context = context;
		this.inflater = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		this.items = items;
	}

	/**
	 * Used for view type 0, which covers null entries; it never reads the item, writes the
	 * position into the index text and then hides it, so the row shows nothing.
	 */
	private View getBlankView(final int position, final View convertView, final ViewGroup parent) {
		ViewHolder holder;
		View view;

		// set or recycle the view holder
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing the parent with attachToRoot false lets the layout's params resolve against
			// the list while leaving the adding of the row to the list itself.
			view = this.inflater.inflate(R.layout.item_index, parent, false);
			holder.titleView = ((TextView) view.findViewById(R.id.indexText));
			view.setTag(holder);
		} else {
			view = convertView;
			// A recycled view comes from a row of the same view type, so its tag is a ViewHolder
			// whose fields match this layout.
			holder = (ViewHolder) view.getTag();
		}

		if (holder.titleView != null) {
			holder.titleView.setText(String.valueOf(position));
			holder.titleView.setVisibility(View.INVISIBLE);
		}

		return view;
	}

	private View getCounterView(final int position, final View convertView, final ViewGroup parent) {
		ViewHolder holder;
		View view;

		// set or recycle the view holder
		if (convertView == null) {
			holder = new ViewHolder();
			view = this.inflater.inflate(R.layout.item_counter, parent, false);
			holder.titleView = ((TextView) view.findViewById(R.id.titleText));
			holder.subtitleView = ((TextView) view.findViewById(R.id.countText));
			holder.minusButton = ((TextView) view.findViewById(R.id.minusButton));
			holder.plusButton = ((TextView) view.findViewById(R.id.plusButton));
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		// The cast holds because getView routes here only for view type 6, which getItemViewType
		// returns only for CountItem instances.
		final CountItem item = (CountItem) this.items.get(position);

		if (holder.titleView != null) {
			// The title background follows the highlight flag, matching the row background set at
			// the end of this method.
			holder.titleView
					.setBackgroundColor((this.items.get(position).isHighlighted()) ? DrawableUtils.getThemeColor(this.context) : DrawableUtils
							.getColorSafe(this.context, R.color.colorBackground));

			if (item.isTitleVisible()) {
				// Worked example: an item of type 5 with a visible title shows the counterTitle
				// string, a newline, then the type's title; other types show the title alone, and
				// a hidden title clears the text so a recycled row drops its old title.
				if (item.getType() == 5) {
					// type 5 shows an extra label line above the title
					String text = ResourceHelper.getSafeString(this.context, R.string.counterTitle) + "\n"
							+ ListItem.getTitle(this.context, item.getType());
					holder.titleView.setText(text);
				} else {
					holder.titleView.setText(ListItem.getTitle(this.context, item.getType()));
				}
			} else {
				holder.titleView.setText("");
			}

			holder.titleView.setTextColor(DrawableUtils.getColorSafe(this.context, R.color.colorText));
			holder.titleView.setVisibility(View.VISIBLE);
		}

		if (holder.minusButton != null) {
			// A new listener is set on every bind so a recycled button acts on this row's
			// position; changeCount does the bounded update, then notifyDataSetChanged rebinds
			// rows so the count text updates.
			holder.minusButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					changeCount(false, position);
					notifyDataSetChanged();
				}
			});
		}

		if (holder.plusButton != null) {
			holder.plusButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					changeCount(true, position);
					notifyDataSetChanged();
				}
			});
		}

		if (holder.subtitleView != null) {
			// The count is rewritten on every bind, so a recycled row never keeps another item's
			// number.
			holder.subtitleView.setText(String.valueOf(item.getCount()));
			holder.subtitleView.setTextColor(DrawableUtils.getThemeColor(this.context));
		}

		view.setBackgroundColor((this.items.get(position).isHighlighted()) ? DrawableUtils.getThemeColor(this.context) : DrawableUtils.getColorSafe(
				this.context, R.color.colorBackground));

		return view;
	}

	/**
	 * Serves view types 1 and 2, which differ only in layout: alternate picks item_text_row_alt.
	 * Each view type has its own recycle pool, so a recycled view always has the layout matching
	 * alternate.
	 */
	private View getTextRowView(final int position, final View convertView, final ViewGroup parent,
			final boolean alternate) {
		ViewHolder holder;
		View view;

		// set or recycle the view holder
		if (convertView == null) {
			holder = new ViewHolder();
			view = this.inflater.inflate(alternate ? R.layout.item_text_row_alt : R.layout.item_text_row, parent,
					false);
			holder.titleView = ((TextView) view.findViewById(R.id.titleText));
			holder.subtitleView = ((TextView) view.findViewById(R.id.countText));
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		if (holder.titleView != null) {
			holder.titleView.setText(ListItem.getTitle(this.context, this.items.get(position).getType()));
			holder.titleView.setTextColor(DrawableUtils.getColorSafe(this.context, R.color.colorText));
			holder.titleView.setVisibility(View.VISIBLE);
		}

		if (holder.subtitleView != null) {
			String subtitle = "";
			// A null value is shown as empty text.
			if (this.items.get(position).getValue() != null) {
				subtitle = this.items.get(position).getValue();
			}

			// Only item type 0 with an empty value gets the empty hint; every other case clears
			// the hint so a recycled row does not keep one from a previous item.
			if ((this.items.get(position).getType() == 0) && ("".equals(subtitle))) {
				holder.subtitleView.setHint(ResourceHelper.getSafeString(this.context, R.string.emptyHint));
			} else {
				holder.subtitleView.setHint("");
			}

			holder.subtitleView.setText(subtitle);
			// Highlighted rows swap colors: theme-color background with the subtitle in colorText;
			// otherwise colorBackground background with the subtitle in the theme color.
			holder.subtitleView
					.setTextColor((this.items.get(position).isHighlighted()) ? DrawableUtils.getColorSafe(this.context, R.color.colorText)
							: DrawableUtils.getThemeColor(this.context));
		}

		view.setBackgroundColor(this.items.get(position).isHighlighted() ? DrawableUtils.getThemeColor(this.context) : DrawableUtils.getColorSafe(
				this.context, R.color.colorBackground));
		return view;
	}

	/**
	 * Serves view type 4, InfoItem entries; it fills the same item_text_row layout as
	 * getTextRowView but sets no hint.
	 */
	private View getSubtitleRowView(final int position, final View convertView, final ViewGroup parent) {
		ViewHolder holder;
		View view;

		// set or recycle the view holder
		if (convertView == null) {
			holder = new ViewHolder();
			view = this.inflater.inflate(R.layout.item_text_row, parent, false);
			holder.titleView = ((TextView) view.findViewById(R.id.titleText));
			holder.subtitleView = ((TextView) view.findViewById(R.id.countText));
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		if (holder.titleView != null) {
			holder.titleView.setText(ListItem.getTitle(this.context, this.items.get(position).getType()));
			holder.titleView.setTextColor(DrawableUtils.getColorSafe(this.context, R.color.colorText));
			holder.titleView.setVisibility(View.VISIBLE);
		}

		if (holder.subtitleView != null) {
			String subtitle = "";
			if (this.items.get(position).getValue() != null) {
				subtitle = this.items.get(position).getValue();
			}
			holder.subtitleView.setText(subtitle);
			holder.subtitleView
					.setTextColor((this.items.get(position).isHighlighted()) ? DrawableUtils.getColorSafe(this.context, R.color.colorText)
							: DrawableUtils.getThemeColor(this.context));
		}

		view.setBackgroundColor(this.items.get(position).isHighlighted() ? DrawableUtils.getThemeColor(this.context) : DrawableUtils.getColorSafe(
				this.context, R.color.colorBackground));
		return view;
	}

	/**
	 * Serves view type 3, HeaderItem entries, on item_text_row; unlike the other text builders it
	 * never sets the title text color, so the layout's color stays.
	 */
	private View getValueRowView(final int position, final View convertView, final ViewGroup parent) {
		ViewHolder holder;
		View view;

		// set or recycle the view holder
		if (convertView == null) {
			holder = new ViewHolder();
			view = this.inflater.inflate(R.layout.item_text_row, parent, false);
			holder.titleView = ((TextView) view.findViewById(R.id.titleText));
			holder.subtitleView = ((TextView) view.findViewById(R.id.countText));
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		if (holder.titleView != null) {
			holder.titleView.setText(ListItem.getTitle(this.context, this.items.get(position).getType()));
			holder.titleView.setVisibility(View.VISIBLE);
		}

		if (holder.subtitleView != null) {
			String subtitle = "";
			if (this.items.get(position).getValue() != null) {
				subtitle = this.items.get(position).getValue();
			}
			holder.subtitleView.setText(subtitle);
			holder.subtitleView
					.setTextColor((this.items.get(position).isHighlighted()) ? DrawableUtils.getColorSafe(this.context, R.color.colorText)
							: DrawableUtils.getThemeColor(this.context));
		}

		view.setBackgroundColor(this.items.get(position).isHighlighted() ? DrawableUtils.getThemeColor(this.context) : DrawableUtils.getColorSafe(
				this.context, R.color.colorBackground));
		return view;
	}

	/**
	 * Serves view type 5, CheckItem entries: binds four check boxes to the item's four option
	 * flags and colors four label views to match.
	 */
	private View getCheckRowView(final int position, final View convertView, final ViewGroup parent) {
		ViewHolder holder;
		View view;

		// set or recycle the view holder
		if (convertView == null) {
			holder = new ViewHolder();
			view = this.inflater.inflate(R.layout.item_check_row, parent, false);
			holder.titleView = ((TextView) view.findViewById(R.id.titleText));
			holder.checkOne = ((CheckBox) view.findViewById(R.id.checkOne));
			holder.checkTwo = ((CheckBox) view.findViewById(R.id.checkTwo));
			holder.checkThree = ((CheckBox) view.findViewById(R.id.checkThree));
			holder.checkFour = ((CheckBox) view.findViewById(R.id.checkFour));
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		// The cast holds because view type 5 is returned only for CheckItem instances.
		final CheckItem item = (CheckItem) this.items.get(position);

		if (holder.titleView != null) {
			holder.titleView
					.setBackgroundColor((this.items.get(position).isHighlighted()) ? DrawableUtils.getThemeColor(this.context) : DrawableUtils
							.getColorSafe(this.context, R.color.colorBackground));
			holder.titleView.setText(ListItem.getTitle(this.context, this.items.get(position).getType()));
		}

		if (holder.checkOne != null) {
			holder.checkOne.setTag(Integer.valueOf(position));
			// detach the recycled listener so it does not write to the previous item
			holder.checkOne.setOnCheckedChangeListener(null);
			holder.checkOne.setChecked(item.isOptionOne());
			holder.checkOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
					// The listener re-reads the list at the captured position and checks the type,
					// so it writes only when that slot still holds a CheckItem;
					// notifyDataSetChanged then rebinds so the label colors follow the new state.
					if ((ItemAdapter.this.items.get(position) != null)
							&& (ItemAdapter.this.items.get(position) instanceof CheckItem)) {
						((CheckItem) ItemAdapter.this.items.get(position)).setOptionOne(isChecked);
						notifyDataSetChanged();
					}
				}
			});
		}

		if (holder.checkTwo != null) {
			holder.checkTwo.setTag(Integer.valueOf(position));
			// Same detach-then-set order as the first box: calling setChecked while the previous
			// row's listener is still attached would fire it and write this row's state into that
			// row.
			holder.checkTwo.setOnCheckedChangeListener(null);
			holder.checkTwo.setChecked(item.isOptionTwo());
			holder.checkTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
					if ((ItemAdapter.this.items.get(position) != null)
							&& (ItemAdapter.this.items.get(position) instanceof CheckItem)) {
						((CheckItem) ItemAdapter.this.items.get(position)).setOptionTwo(isChecked);
						notifyDataSetChanged();
					}
				}
			});
		}

		if (holder.checkFour != null) {
			holder.checkFour.setTag(Integer.valueOf(position));
			holder.checkFour.setOnCheckedChangeListener(null);
			holder.checkFour.setChecked(item.isOptionFour());
			holder.checkFour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
					if ((ItemAdapter.this.items.get(position) != null)
							&& (ItemAdapter.this.items.get(position) instanceof CheckItem)) {
						((CheckItem) ItemAdapter.this.items.get(position)).setOptionFour(isChecked);
						notifyDataSetChanged();
					}
				}
			});
		}

		// The third box is bound after the fourth; the order does not matter since each box writes
		// only its own flag.
		if (holder.checkThree != null) {
			holder.checkThree.setTag(Integer.valueOf(position));
			holder.checkThree.setOnCheckedChangeListener(null);
			holder.checkThree.setChecked(item.isOptionThree());
			holder.checkThree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
					if ((ItemAdapter.this.items.get(position) != null)
							&& (ItemAdapter.this.items.get(position) instanceof CheckItem)) {
						((CheckItem) ItemAdapter.this.items.get(position)).setOptionThree(isChecked);
						notifyDataSetChanged();
					}
				}
			});
		}

		// Label colors come from the item's stored flags, which match the boxes after the
		// setChecked calls above.
		setLabelColor(view, R.id.labelOne, this.items.get(position).isHighlighted(), item.isOptionOne());
		setLabelColor(view, R.id.labelTwo, this.items.get(position).isHighlighted(), item.isOptionTwo());
		setLabelColor(view, R.id.labelThree, this.items.get(position).isHighlighted(), item.isOptionThree());
		setLabelColor(view, R.id.labelFour, this.items.get(position).isHighlighted(), item.isOptionFour());

		view.setBackgroundColor(this.items.get(position).isHighlighted() ? DrawableUtils.getThemeColor(this.context) : DrawableUtils.getColorSafe(
				this.context, R.color.colorBackground));

		return view;
	}

	/**
	 * Checked and highlighted gives colorBackground, checked and not highlighted gives the theme
	 * color, unchecked gives a fixed ARGB constant whatever the highlight. Example: a highlighted
	 * row with option two on and option three off paints labelTwo in colorBackground and
	 * labelThree in the constant.
	 */
	private void setLabelColor(View view, int labelViewId, boolean status, boolean checked) {
		// Missing label ids are skipped, so layouts without some labels still bind.
		if (view.findViewById(labelViewId) != null) {
			((TextView) view.findViewById(labelViewId)).setTextColor((checked) ? ((status) ? DrawableUtils
					.getColorSafe(this.context, R.color.colorBackground) : DrawableUtils.getThemeColor(this.context)) : 0xFF909090);
		}
	}

	/**
	 * The bounds and type checks turn stale or out-of-range positions into a no-op. Example: count
	 * 3 with increase becomes 4; count 0 with decrease returns early and stays 0, so a decrease
	 * never takes a count below zero.
	 */
	private void changeCount(final boolean increase, final int position) {
		if ((position >= 0) && (position < this.items.size())) {
			if ((this.items.get(position) != null) && (this.items.get(position) instanceof CountItem)) {
				final CountItem item = (CountItem) this.items.get(position);
				int currentCount = item.getCount();

				if (increase) {
					currentCount++;
				} else {
					if (currentCount <= 0) {
						return;
					}
					currentCount--;
				}

				item.setCount(currentCount);
			}
		}
	}

	/**
	 * Must cover every value getItemViewType returns, 0 through 6, because the list keeps one
	 * recycle pool per type.
	 */
	@Override
	public int getViewTypeCount() {
		return 7;
	}

	@Override
	public int getItemViewType(final int position) {
		// Null entries map to type 0, the blank row.
		if (this.items.get(position) == null) {
			return 0;
		}

		// The instanceof checks run in this order and the first match wins.
		if (this.items.get(position) instanceof CountItem) {
			return 6;
		}

		if (this.items.get(position) instanceof CheckItem) {
			return 5;
		}

		if (this.items.get(position) instanceof InfoItem) {
			return 4;
		}

		if (this.items.get(position) instanceof HeaderItem) {
			return 3;
		}

		// Plain items split by their own type: types 0 to 3 give view type 1 and anything else
		// view type 2; for example, an item of type 2 gets item_text_row and one of type 7 gets
		// the alternate layout.
		return (this.items.get(position).getType() == 0) || (this.items.get(position).getType() == 1)
				|| (this.items.get(position).getType() == 2) || (this.items.get(position).getType() == 3) ? 1 : 2;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {

		switch (getItemViewType(position)) {
		case 1:
			return getTextRowView(position, convertView, parent, false);
		case 2:
			return getTextRowView(position, convertView, parent, true);
		case 3:
			return getValueRowView(position, convertView, parent);
		case 4:
			return getSubtitleRowView(position, convertView, parent);
		case 5:
			return getCheckRowView(position, convertView, parent);
		case 6:
			return getCounterView(position, convertView, parent);
		}

		// Type 0 and any unmatched value fall through to the blank row.
		return getBlankView(position, convertView, parent);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(final int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// The id is the position itself, so it changes when items move.
		return position;
	}
}
