/*
 * Lists AccessRight entries in a list view. Each non-null entry is drawn as a result row, and a
 * null entry as an invisible placeholder row. A result row uses one of two layouts, chosen by
 * isCanUse: an active one (name, view count, optional status icon, theme-colored status label) or
 * an inactive one (fixed title and a differently colored status label). In both layouts, a tap on
 * the status label is passed to the ToggleListener with the row position. clearItems and setItems
 * change the held list, and clearItems makes the list-view refresh optional.
 */
package app.ui.adapter2;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.DrawableIds;
import app.ColorRes;
import app.LayoutIds;
import app.StringIds;
import app.ViewIds;
import app.session.StringResources.ToggleListener;
import app.core.ext.DrawableUtils;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.layout.state.ItemViewHolder;
import app.application.model.AccessRight;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Result List Adapter
 */
public class ResultListAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<AccessRight> items;
	private LayoutInflater inflater;
	/**
	 * Receives status-label taps as onStateChanged(false, position). It may be null, in which case
	 * taps do nothing.
	 */
	private ToggleListener listener;
	private int mode;

	public ResultListAdapter(Context context, ArrayList<AccessRight> items, int mode, ToggleListener listener)
	{
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.listener = listener;
		this.mode = mode;
	}

	/**
	 * Empties the held list in place. That is the same list object the caller supplied, so the
	 * caller sees it emptied too. A null or already empty list is left alone, and the list view is
	 * told to refresh only when doUpdate is true.
	 */
	public void clearItems(boolean doUpdate)
	{
		if (items != null && items.size() != 0)
		{
			items.clear();

			if (doUpdate)
				notifyDataSetChanged();
		}
	}
	/**
	 * Replaces the list only when the new one has elements. A null or empty argument keeps the
	 * current items and skips the refresh, so clearItems is the way to empty the adapter.
	 */
	public void setItems(ArrayList<AccessRight> items)
	{
		if (items != null && items.size() != 0)
		{
			this.items = items;

			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View itemView = null;
		// Type 1 gets the full result row and anything else gets the hidden plain row. Each
		// builder depends on its own layout, so getViewTypeCount must stay at 2; then the list
		// only passes back a recycled view of the same type.
		int itemType = getItemViewType(position);

		if (itemType == 1)
			itemView = buildResultRow(position, convertView, parent);
		else
			itemView = buildPlainRow(position, convertView, parent);

		return itemView;
	}

	/**
	 * Inflates a placeholder row whose title is filled in but set invisible. The row keeps its
	 * height in the list without showing any text.
	 */
	private View buildPlainRow(int position, View convertView, ViewGroup parent)
	{
		View itemView;
		ItemViewHolder holder;

		if (convertView == null)
		{
			holder = new ItemViewHolder();
			itemView = inflater.inflate(LayoutIds.hiddenRow, parent, false);
			holder.titleText = (TextView) itemView.findViewById(ViewIds.titleText);
			itemView.setTag(holder);
		} else
		{
			holder = (ItemViewHolder) convertView.getTag();
			itemView = convertView;
		}

		if (holder.titleText != null)
		{
			String displayText;

			displayText = ResourceHelper.getSafeString(context,
					StringIds.hiddenRowText);

			holder.titleText.setText(displayText);
			holder.titleText.setTag(position);
			holder.titleText.setVisibility(View.INVISIBLE);
		}

		return itemView;
	}

	/**
	 * Fills a result row in one of two styles chosen by isCanUse. Both branches set the visibility
	 * of the icon, subtitle, detail, footer and status views, because a recycled row may come from
	 * an item in the other style.
	 */
	private View buildResultRow(final int position, View convertView, ViewGroup parent)
	{
		View itemView;
		ItemViewHolder holder;

		if (convertView == null)
		{
			holder = new ItemViewHolder();
			itemView = inflater.inflate(LayoutIds.resultRow, parent, false);
			holder.titleText = (TextView) itemView.findViewById(ViewIds.titleText);
			holder.statusText = (TextView) itemView.findViewById(ViewIds.statusText);
			holder.subtitleText = (TextView) itemView.findViewById(ViewIds.subtitleText);
			holder.detailText = (TextView) itemView.findViewById(ViewIds.detailText);
			holder.footerText = (TextView) itemView.findViewById(ViewIds.footerText);
			holder.iconImage = (ImageView) itemView.findViewById(ViewIds.iconImage);
			itemView.setTag(holder);
		} else
		{
			holder = (ItemViewHolder) convertView.getTag();
			itemView = convertView;
		}

		if (items.get(position).isCanUse())
		{
			if(holder.iconImage != null)
			{
				// The status icon is shown when the access text, lower-cased with a fixed locale,
				// contains "notonline", or when the access value contains the character 2. For
				// example, an access value of "12" shows the icon.
				if((items.get(position).getAccessText() != null && items.get(position).getAccessText().toLowerCase(Locale.US).contains("notonline")) || (items.get(position).getAccess() != null && items.get(position).getAccess().contains("2")))
				{
					DebugLog.getInstance().logDebug("ROA", "conditions match");

					holder.iconImage.setVisibility(View.VISIBLE);

					DrawableUtils.setViewBackground(holder.iconImage,
							DrawableUtils.loadScaledDrawable(context,
									DrawableIds.statusIcon,
									DrawableUtils.getColorSafe(context, ColorRes.iconTint),
									1, 0, true));
				}
				else
				{
					DebugLog.getInstance().logDebug("ROA", "conditions DO NOT match");
					holder.iconImage.setVisibility(View.INVISIBLE);
				}
			}

			if (holder.titleText != null)
			{
				String displayText;

				if (items.get(position).getName() != null)
					displayText = items.get(position).getName();
				else
					displayText = "";

				holder.titleText.setText(displayText);
				holder.titleText.setTextColor(DrawableUtils.getColorSafe(context,
						ColorRes.primaryText));
				holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
			}

			if (holder.subtitleText != null)
			{
				String displayText;

				displayText = String.valueOf(items.get(position).getViews());

				holder.subtitleText.setVisibility(View.VISIBLE);
				holder.subtitleText.setText(displayText);
				holder.subtitleText.setTextColor(DrawableUtils.getColorSafe(context,
						ColorRes.secondaryText));
				holder.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
			}

			if (holder.detailText != null)
			{
				holder.detailText.setVisibility(View.GONE);
			}

			if (holder.footerText != null)
			{
				holder.footerText.setVisibility(View.GONE);
			}

			// The position is stored as the label's tag so the click listener can read it back.
			// The listener reports false with that position to the toggle listener, and does
			// nothing for a view without an Integer tag.
			if (holder.statusText != null)
			{
				holder.statusText.setTag(position);

				holder.statusText.setText(ResourceHelper.getSafeString(context,
						StringIds.activeStatusLabel));
				holder.statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);

				DrawableUtils.setViewBackground(holder.statusText, DrawableUtils.createRoundedGradientDrawable(0, 0, new int[]{
										DrawableUtils.getThemeColor(context),
										DrawableUtils.getThemeColor(context)},
								new int[]{1, DrawableUtils.getThemeColor(context), 0, 0},
								new float[]{8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f}, true));

				holder.statusText.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View view)
					{
						if (view != null && view.getTag() != null
								&& view.getTag() instanceof Integer)
						{
							if (listener != null)
								listener.onStateChanged(false, (Integer) view.getTag());

						}
					}
				});
			}
		} else
		{
			// Inactive rows remove the icon drawable as well as hiding it, so no icon from an
			// earlier active row stays on a recycled view.
			if (holder.iconImage != null)
			{
				holder.iconImage.setVisibility(View.INVISIBLE);
				DrawableUtils.setViewBackground(holder.iconImage, null);
			}

			String displayText;

			displayText = ResourceHelper.getSafeString(context,
					StringIds.inactiveTitle);

			holder.titleText.setText(displayText);
			holder.titleText.setTextColor(DrawableUtils.getColorSafe(context,
					ColorRes.primaryText));
			holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);

			if (holder.detailText != null)
			{
				holder.detailText.setVisibility(View.GONE);
			}
			if (holder.footerText != null)
			{
				holder.footerText.setVisibility(View.GONE);
			}
			if (holder.subtitleText != null)
			{
				holder.subtitleText.setVisibility(View.GONE);
			}
			// Uses the same tag and callback as the active branch, also reporting false. It passes
			// the background color where the active branch passes the theme color, and it sets an
			// explicit text color.
			if (holder.statusText != null)
			{
				holder.statusText.setTag(position);

				holder.statusText.setText(ResourceHelper.getSafeString(context,
						StringIds.inactiveStatusLabel));
				holder.statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
				holder.statusText.setTextColor(DrawableUtils.getColorSafe(context,
						ColorRes.createButtonText));
				DrawableUtils.setViewBackground(holder.statusText, DrawableUtils.createRoundedGradientDrawable(0, 0, new int[]{
								DrawableUtils.getColorSafe(context, ColorRes.background),
								DrawableUtils.getColorSafe(context, ColorRes.background)},
						new int[]{1, DrawableUtils.getThemeColor(context), 0, 0},
						new float[]{8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f}, true));

				holder.statusText.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View view)
					{
						if (view != null && view.getTag() != null
								&& view.getTag() instanceof Integer)
						{
							if (listener != null)
								listener.onStateChanged(false, (Integer) view.getTag());

						}
					}
				});
			}
		}

		return itemView;
	}

	@Override
	public int getItemViewType(int position)
	{

		// Any non-null AccessRight gives type 1. A null element gives 0 and is drawn as the hidden
		// plain row.
		if(getItem(position) != null && getItem(position) instanceof AccessRight)
			return 1;

		return 0;
	}

	@Override
	public int getViewTypeCount()
	{
		return 2;
	}
}
