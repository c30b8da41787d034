/*
 * Shows an int array as a spinner, one bold number per entry, and builds the same row for the
 * closed spinner and for its drop-down list. Each row's item is the int at its position, and its
 * id is the position itself. Values of zero or less display as 0. Registered observers are
 * dropped, so the adapter never signals changes; it reads the array it was given each time a row
 * is bound.
 */
package app.ui.adapter2;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import app.ColorRes;
import app.LayoutIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.layout.state.TextHolder;

/**
 * Number Spinner Adapter
 */
public class NumberSpinnerAdapter implements SpinnerAdapter
{
	private Context context;
	private int[] counts;
	private LayoutInflater inflater;
	public NumberSpinnerAdapter(Context context, int[] counts)
	{
		this.context = context;
		this.counts = counts;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * Observers are thrown away, so the spinner is never notified. A change to the counts array
	 * appears only when rows are rebuilt for some other reason.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer)
	{
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer)
	{
	}

	@Override
	public int getCount()
	{
		return counts.length;
	}

	@Override
	public Object getItem(int position)
	{
		return counts[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return buildNumberRow(position, convertView, parent);
	}

	/**
	 * Builds rows for both the closed spinner and its drop-down list. A recycled view must carry
	 * the TextHolder that was set as its tag when it was first inflated. Background, text, color
	 * and bold face are all reapplied on every bind, so a reused row keeps nothing from its
	 * previous position.
	 */
	private View buildNumberRow(int position, View convertView, ViewGroup parent)
	{
		TextHolder holder;
		View itemView=null;
		if (convertView == null)
		{
			holder = new TextHolder();
			itemView = inflater.inflate(LayoutIds.numberSpinnerItem, parent, false);
			holder.label = (TextView) itemView.findViewById(ViewIds.numberText);
			itemView.setTag(holder);
		} else
		{
			holder = (TextHolder) convertView.getTag();
			itemView = convertView;
		}

		if (holder.label != null)
		{
			// non-positive counts are shown as 0
			String displayText;
			if (counts[position] > 0)
				displayText = String.valueOf(counts[position]);
			else
				displayText = String.valueOf(0);

			holder.label.setBackgroundColor(DrawableUtils.getColorSafe(context,
					ColorRes.background));
			holder.label.setText(displayText);
			holder.label.setTextColor(DrawableUtils.getThemeColor(context));
			holder.label.setTypeface(Typeface.create(Typeface.DEFAULT,
					Typeface.BOLD));
		}

		itemView.setBackgroundColor(DrawableUtils.getColorSafe(context,
				ColorRes.background));

		return itemView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{

		return buildNumberRow(position, convertView, parent);
	}

	@Override
	public int getItemViewType(int position)
	{
		return 0;
	}

	@Override
	public int getViewTypeCount()
	{
		return 1;
	}

	@Override
	public boolean isEmpty()
	{
		return counts.length == 0;
	}

}
