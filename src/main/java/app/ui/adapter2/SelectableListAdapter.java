/*
 * Shows a mixed list of ResumePart elements, picking one of five row builders by each element's
 * concrete class. Certification, DetailItem, CourseItem and GroupItem rows share one layout and
 * holder, with a check box and a bold label. They mirror each element's checked state and report
 * check changes through onItemChecked and label taps through onCountChanged on the
 * SelectionListener, keyed by row position. Elements whose type is -100 appear as placeholders
 * with a hidden check box. Any other element, or null, becomes an invisible header row. The
 * adapter never changes the elements itself; the listener receives the positions and acts on them.
 */
package app.ui.adapter2;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.LayoutIds;
import app.StringIds;
import app.ViewIds;
import app.session.StringResources.SelectionListener;
import app.layout.state.TextHolder;
import app.core.util.ResourceHelper;
import app.response.data.Certification;
import app.response.data.CourseItem;
import app.response.data.DetailItem;
import app.response.data.GroupItem;
import app.response.data.ResumePart;

import java.util.ArrayList;

/**
 * Selectable List Adapter
 */
public class SelectableListAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<ResumePart> items;
	private LayoutInflater inflater;
	private SelectionListener listener;

	/**
	 * Holds the check box and label of the shared check-row layout. The four item builders store
	 * it as the row's tag and read it back when the row is recycled.
	 */
	private class ViewHolder
	{
		CheckBox checkBox;
		TextView label;
	}

	public SelectableListAdapter(Context context, ArrayList<ResumePart> items, SelectionListener listener)
	{
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.listener = listener;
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

	/**
	 * Dispatches on the type number from getItemViewType. Type 0, and any number not listed, goes
	 * to the hidden header row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View itemView = null;
		int itemType = getItemViewType(position);
		switch (itemType)
		{
		case 1:
			itemView = buildGroupRow(position, convertView, parent);
			break;
		case 2:
			itemView = buildCheckRow(position, convertView, parent);
			break;
		case 3:
			itemView = buildSimpleRow(position, convertView, parent);
			break;
		case 4:
			itemView = buildCourseRow(position, convertView, parent);
			break;
		default:
			itemView = buildHeaderRow(convertView, parent);
			break;
		}

		return itemView;
	}

	/**
	 * Uses TextHolder rather than ViewHolder. This works because the list recycles views only
	 * within a type. The text is set but kept invisible, so the row takes up space without showing
	 * anything.
	 */
	private View buildHeaderRow(View convertView, ViewGroup parent)
	{
		View itemView;
		TextHolder holder;

		if (convertView == null)
		{
			holder = new TextHolder();
			itemView = inflater.inflate(LayoutIds.hiddenRow, parent, false);
			holder.label = (TextView) itemView.findViewById(ViewIds.titleText);
			itemView.setTag(holder);
		} else
		{
			holder = (TextHolder) convertView.getTag();
			itemView = convertView;
		}

		if (holder.label != null)
		{
			String displayText;

			displayText = ResourceHelper.getSafeString(context, StringIds.headerText);

			holder.label.setText(displayText);
			holder.label.setVisibility(View.INVISIBLE);
		}

		return itemView;
	}

	/**
	 * Binds a Certification row. A type of -100 marks a placeholder: its check box is hidden and
	 * its label shows the placeholder string. Any other row shows the item's check state and
	 * reports check changes and label taps by position.
	 */
	private View buildCheckRow(final int position, View convertView,
			ViewGroup parent)
	{
		View itemView;
		ViewHolder holder;

		if (convertView == null)
		{
			holder = new ViewHolder();
			itemView = inflater.inflate(LayoutIds.checkRow, parent, false);
			holder.checkBox = (CheckBox) itemView.findViewById(ViewIds.checkBox);
			holder.label = (TextView) itemView.findViewById(ViewIds.titleText);
			itemView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
			itemView = convertView;
		}

		// The cast relies on getItemViewType having returned 2 for this element, that is, the
		// element is a Certification.
		Certification item = ((Certification) items.get(position));

		if (holder.checkBox != null)
		{
			// The tag is set to the label text first and replaced with the position only for
			// non-placeholder rows. On a placeholder, the check listener's Integer test fails and
			// no callback is made.
			holder.checkBox.setTag(item.getLabel());

			// -100 marks a placeholder row without a check box
			if (item.getItemType() == -100)
			{
				holder.checkBox.setVisibility(View.INVISIBLE);
			} else
			{
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setChecked(item.isChecked());
				holder.checkBox.setTag(position);
				holder.checkBox
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
						{
							@Override
							public void onCheckedChanged(
									CompoundButton checkbox, boolean isChecked)
							{
								if (checkbox.getTag() != null
										&& checkbox.getTag() instanceof Integer)
								{
									Integer index = (Integer) checkbox.getTag();
									// The position reaches the listener as a string, so position 3
									// is reported as "3".
									if (listener != null)
										listener.onItemChecked(
												String.valueOf(index),
												isChecked);
								}
							}
						});
			}
		}

		if (holder.label != null)
		{
			String displayText;
			if (item.getItemType() == -100)
			{
				displayText = ResourceHelper.getSafeString(context,
						StringIds.placeholderLabel);
			} else
			{
				// Falls back from the label to the alternate label to an empty string, so setText
				// never receives a null label.
				if (item.getLabel() != null)
					displayText = item.getLabel();
				else if (item.getAlternateLabel() != null)
					displayText = item.getAlternateLabel();
				else
					displayText = "";
			}

			holder.label.setText(displayText);
			holder.label.setTag(position);

			// A label tap reports the row position through onCountChanged. The listener is
			// replaced on every bind and reads the position from the view's tag, which was just
			// set to this row.
			holder.label.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					if (view != null && view.getTag() != null
							&& view.getTag() instanceof Integer)
					{
						if (listener != null)
							listener.onCountChanged((Integer) view.getTag());

					}
				}
			});

			holder.label.setTypeface(Typeface.create(Typeface.DEFAULT,
					Typeface.BOLD));
		}

		return itemView;
	}

	/**
	 * Binds a DetailItem row the same way as a Certification row, using the title as the text.
	 * Here the check box tag is set to the position before the placeholder test, so it is an
	 * Integer for placeholder rows as well.
	 */
	private View buildSimpleRow(final int position, View convertView,
			ViewGroup parent)
	{
		View itemView;
		ViewHolder holder;

		if (convertView == null)
		{
			holder = new ViewHolder();
			itemView = inflater.inflate(LayoutIds.checkRow, parent, false);
			holder.checkBox = (CheckBox) itemView.findViewById(ViewIds.checkBox);
			holder.label = (TextView) itemView.findViewById(ViewIds.titleText);
			itemView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
			itemView = convertView;
		}

		DetailItem item = ((DetailItem) items.get(position));

		if (holder.checkBox != null)
		{
			holder.checkBox.setTag(position);

			if (item.getType() == -100)
			{
				holder.checkBox.setVisibility(View.INVISIBLE);
			} else
			{
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setChecked(item.isChecked());
				holder.checkBox
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
						{
							@Override
							public void onCheckedChanged(
									CompoundButton checkbox, boolean isChecked)
							{
								if (checkbox.getTag() != null
										&& checkbox.getTag() instanceof Integer)
								{
									Integer index = (Integer) checkbox.getTag();
									if (listener != null)
										listener.onItemChecked(
												String.valueOf(index),
												isChecked);
								}
							}
						});
			}
		}

		if (holder.label != null)
		{

			String displayText;
			if (item.getType() == -100)
			{
				displayText = ResourceHelper.getSafeString(context,
						StringIds.placeholderLabel);
				holder.label.setText(displayText);
			} else
			{
				if (item.getTitle() != null)
					displayText = item.getTitle();
				else
					displayText = "";

				holder.label.setText(displayText);

			}

			holder.label.setTag(position);
			holder.label.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					if (view != null && view.getTag() != null
							&& view.getTag() instanceof Integer)
					{
						if (listener != null)
							listener.onCountChanged((Integer) view.getTag());

					}
				}
			});

			holder.label.setTypeface(Typeface.create(Typeface.DEFAULT,
					Typeface.BOLD));
		}

		return itemView;
	}

	/**
	 * Binds a CourseItem row the same way as the DetailItem row, using the name as the text.
	 */
	private View buildCourseRow(final int position, View convertView,
			ViewGroup parent)
	{
		View itemView;
		ViewHolder holder;

		if (convertView == null)
		{
			holder = new ViewHolder();
			itemView = inflater.inflate(LayoutIds.checkRow, parent, false);
			holder.checkBox = (CheckBox) itemView.findViewById(ViewIds.checkBox);
			holder.label = (TextView) itemView.findViewById(ViewIds.titleText);
			itemView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
			itemView = convertView;
		}

		CourseItem item = ((CourseItem) items.get(position));

		if (holder.checkBox != null)
		{
			holder.checkBox.setTag(position);

			if (item.getType() == -100)
			{
				holder.checkBox.setVisibility(View.INVISIBLE);
			} else
			{
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setChecked(item.isChecked());
				holder.checkBox
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
						{
							@Override
							public void onCheckedChanged(
									CompoundButton checkbox, boolean isChecked)
							{
								if (checkbox.getTag() != null
										&& checkbox.getTag() instanceof Integer)
								{
									Integer index = (Integer) checkbox.getTag();
									if (listener != null)
										listener.onItemChecked(
												String.valueOf(index),
												isChecked);
								}
							}
						});
			}
		}

		if (holder.label != null)
		{

			String displayText;
			if (item.getType() == -100)
			{
				displayText = ResourceHelper.getSafeString(context,
						StringIds.placeholderLabel);
				holder.label.setText(displayText);
			} else
			{
				if (item.getName() != null)
					displayText = item.getName();
				else
					displayText = "";

				holder.label.setText(displayText);

			}

			holder.label.setTag(position);
			holder.label.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					if (view != null && view.getTag() != null
							&& view.getTag() instanceof Integer)
					{
						if (listener != null)
							listener.onCountChanged((Integer) view.getTag());

					}
				}
			});

			holder.label.setTypeface(Typeface.create(Typeface.DEFAULT,
					Typeface.BOLD));
		}

		return itemView;
	}

	/**
	 * Binds a GroupItem row. Check box handling matches the other builders, but the label has
	 * three cases keyed by type: -100 shows the placeholder, -98 shows the alternate label, and
	 * any other type shows the prefix followed by the name.
	 */
	private View buildGroupRow(final int position, View convertView,
			ViewGroup parent)
	{
		View itemView;
		ViewHolder holder;

		if (convertView == null)
		{
			holder = new ViewHolder();
			itemView = inflater.inflate(LayoutIds.checkRow, parent, false);
			holder.checkBox = (CheckBox) itemView.findViewById(ViewIds.checkBox);
			holder.label = (TextView) itemView.findViewById(ViewIds.titleText);
			itemView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
			itemView = convertView;
		}

		GroupItem item = (GroupItem) items.get(position);

		if (holder.checkBox != null)
		{
			holder.checkBox.setTag(position);

			if (item.getType() == -100)
			{
				holder.checkBox.setVisibility(View.INVISIBLE);
			} else
			{
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setChecked(item.isChecked());
				holder.checkBox
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
						{
							@Override
							public void onCheckedChanged(
									CompoundButton checkbox, boolean isChecked)
							{
								if (checkbox.getTag() != null
										&& checkbox.getTag() instanceof Integer)
								{
									Integer index = (Integer) checkbox.getTag();

									if (listener != null)
										listener.onItemChecked(
												String.valueOf(index),
												isChecked);
								}
							}
						});
			}
		}

		if (holder.label != null)
		{
			int groupType = item.getType();
			String displayText;
			switch (groupType)
			{
			case -100:
				displayText = ResourceHelper.getSafeString(context,
						StringIds.placeholderLabel);
				holder.label.setText(displayText);

				holder.label.setTag(position);
				holder.label.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View view)
					{
						if (view != null && view.getTag() != null
								&& view.getTag() instanceof Integer)
						{
							if (listener != null)
								listener.onCountChanged((Integer) view.getTag());

						}
					}
				});
				break;
			case -98:
				// this row is not clickable
				displayText = ResourceHelper.getSafeString(context,
						StringIds.alternateLabel);
				holder.label.setText(displayText);
				// Clearing the tag and the click listener matters on recycled rows. Without it, a
				// listener from an earlier binding would still report a position when this row is
				// tapped.
				holder.label.setTag(null);
				holder.label.setOnClickListener(null);
				break;
			default:
				if (item.getPrefix() != null)
					displayText = item.getPrefix();
				else
					displayText = "";

				// Prefix and name are joined by one space and then trimmed. Prefix "A" with name
				// "B" gives "A B", a null prefix with name "B" gives "B", and both null give an
				// empty string.
				displayText = displayText + " ";

				if (item.getName() != null)
					displayText += item.getName();

				holder.label.setText(displayText.trim());
				holder.label.setTag(position);
				holder.label.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View view)
					{
						if (view != null && view.getTag() != null
								&& view.getTag() instanceof Integer)
						{
							if (listener != null)
								listener.onCountChanged((Integer) view.getTag());

						}
					}
				});
				break;
			}

			holder.label.setTypeface(Typeface.create(Typeface.DEFAULT,
					Typeface.BOLD));
		}

		return itemView;
	}

	@Override
	public int getItemViewType(int position)
	{
		// The first match wins, in the order CourseItem, DetailItem, Certification, GroupItem. An
		// object that is an instance of more than one of these gets the earlier number. Null, and
		// any other ResumePart, gives 0, the hidden header row.
		if (getItem(position) != null
				&& getItem(position) instanceof CourseItem)
			return 4;
		else if (getItem(position) != null
				&& getItem(position) instanceof DetailItem)
			return 3;
		else if (getItem(position) != null
				&& getItem(position) instanceof Certification)
			return 2;
		else if (getItem(position) != null
				&& getItem(position) instanceof GroupItem)
			return 1;

		return 0;
	}

	@Override
	public int getViewTypeCount()
	{
		// Must cover the type numbers 0 to 4 returned above. With a lower count, the list could
		// hand a row built by one builder to another, and that builder's holder cast would fail.
		return 5;
	}
}
