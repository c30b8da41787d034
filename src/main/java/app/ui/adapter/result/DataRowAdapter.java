package app.ui.adapter.result;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.ColorRes;
import app.DrawableIds;
import app.LayoutIds;
import app.StringIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.dialog.ObjectCallback;
import app.geo.model.TaggedRequest;
import app.menu.model.FlaggedMenuEntry;
import app.menu.model.MenuEntry;
import app.onet.selection.OnetSelection;
import app.onet.selection.SocFilter;
import app.onet.selection.SocGroupItem;

import java.util.ArrayList;
import java.util.Locale;

/**
 * This class is responsible for providing the data rows for the selection menu.
 */
public class DataRowAdapter extends BaseAdapter {

	/**
	 * Caches the widget lookups per row view. Fields a layout does not provide stay null and are
	 * checked before use.
	 */
	private class ViewHolder
	{
		TextView label;
		ImageView icon;
		ImageView indicator;
	}
	// ====================================================================
	// MEMBERS
	// ====================================================================
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference, not copied. Positions index straight into this list.
	 */
	private ArrayList<MenuEntry> entries;
	private ObjectCallback listener;
	private int textColor;
	/**
	 * Selects the click behaviour and whether an indicator is shown. Branch rows are only used
	 * when this is 14.
	 */
	private int rowType;

	/**
	 * Constructor. Initializes the class.
	 */
	public DataRowAdapter(Context context, ArrayList<MenuEntry> list, int rowType, ObjectCallback listener) {
		// Save the context and the row type.
		this.context = context;
		this.rowType = rowType;

		// Create the inflater for the list view rows.
		inflater = (LayoutInflater) this.context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		// Save the passed items and listener.
		this.entries = list;
		this.listener = listener;

		// Set the text color which is based on the selected theme.
		textColor = DrawableUtils.getThemeColor(this.context);
	}

	/**
	 * This method returns the fallback row view, used for unflagged entries
	 * and items without a special row type.
	 */
	private View getBlankView(int position, View view, ViewGroup parent) {
		// Update the debug log as to what is going on.
		DebugLog.getInstance().logDebug("DSA", "getBlankView --- START");

		// Create the view holder object.
		ViewHolder vh;

		// Check if the view is null. Otherwise, we will get a NullPointerException.
		if (view == null) {
			vh = new ViewHolder();
			view = inflater.inflate(LayoutIds.blankRow , parent, false);
			
			// Get the widget references from the inflater.
			vh.label = (TextView) view.findViewById(ViewIds.blankText);
			view.setTag(vh);
		}
		else {
			vh = (ViewHolder) view.getTag();
		}

		// Set on every bind because a recycled view may come from a row that changed its
		// background.
		view.setBackgroundColor(DrawableUtils.getColorSafe(context, ColorRes.rowBackground));

		if (vh.label != null) {
			if (entries.get(position) != null && entries.get(position) instanceof FlaggedMenuEntry) {
				vh.label.setText(entries.get(position).getKey() != null ? entries.get(position).getKey() : "");
				vh.label.setVisibility(View.VISIBLE);
			}
			else {
				// INVISIBLE rather than GONE keeps the label's space, so blank rows keep the same
				// height.
				vh.label.setText("0");
				vh.label.setVisibility(View.INVISIBLE);
			}
		}

		return view;
	}

	/**
	 * This method should return a branch data row view by setting the proper
	 * states for the widgets.
	 */
	private View getBranchDataRow(int position, View view, ViewGroup parent) {
		// Update the debug log as to what is going on.
		DebugLog.getInstance().logDebug("DSA", "getBranchDataRow --- START");

		// Create the view holder object.
		ViewHolder vh;

		// Check if the view is null. Otherwise, we will get a NullPointerException.
		if (view == null) {
			// Get the widget references from the inflater.
			vh = new ViewHolder();
			view = inflater.inflate(LayoutIds.dataRow , parent, false);
			vh.label = (TextView) view.findViewById(ViewIds.dataTitle);
			vh.icon = (ImageView)  view.findViewById(ViewIds.branchIcon);
			vh.indicator = (ImageView) view.findViewById(ViewIds.selectionIndicator);
			view.setTag(vh);
		}
		else {
			vh = (ViewHolder) view.getTag();
		}

		// Get the typed entry.
		OnetSelection entry = (OnetSelection) entries.get(position);

		// Make sure the indicator instance is good.
		if (vh.indicator != null) {
			// Check if the drawable is good.
			if (vh.indicator.getDrawable() == null) {
				// The indicator image is only loaded when the view has no drawable, and it is
				// tinted with the theme text color.
				DrawableUtils.setViewBackground(vh.indicator,
						DrawableUtils.loadScaledDrawable(context, DrawableIds.selectionIndicator, textColor, 1, 0, true));
			}

			// Set the indicator state.
			vh.indicator.setVisibility(entry.isSelected() ? View.VISIBLE : View.INVISIBLE);
		}

		// Update the image.
		if (vh.icon != null) {
			if (entry.getBranchName() != null) {
				// Locale.US keeps the lower-casing independent of the device locale. The first
				// matching keyword wins, so order matters when a name holds more than one.
				if (entry.getBranchName().toLowerCase(Locale.US).contains("airforce")) {
					DrawableUtils.setViewBackground(vh.icon,
							DrawableUtils.loadScaledDrawable(context, DrawableIds.branchAirforce, textColor, 2, 0, true));
					vh.icon.setContentDescription(entry.getBranchName());
				}
				else if (entry.getBranchName().toLowerCase(Locale.US).contains("army")) {
					DrawableUtils.setViewBackground(vh.icon,
							DrawableUtils.loadScaledDrawable(context, DrawableIds.branchArmy, textColor, 2, 0, true));
					vh.icon.setContentDescription(entry.getBranchName());
				}
				else if (entry.getBranchName().toLowerCase(Locale.US).contains("coast")) {
					DrawableUtils.setViewBackground(vh.icon,
							DrawableUtils.loadScaledDrawable(context, DrawableIds.branchCoast, textColor, 2, 0, true));
					vh.icon.setContentDescription(entry.getBranchName());
				}
				else if (entry.getBranchName().toLowerCase(Locale.US).contains("marine")) {
					DrawableUtils.setViewBackground(vh.icon,
							DrawableUtils.loadScaledDrawable(context, DrawableIds.branchMarine, textColor, 2, 0, true));
					vh.icon.setContentDescription(entry.getBranchName());
				}
				else if (entry.getBranchName().toLowerCase(Locale.US).contains("navy")) {
					DrawableUtils.setViewBackground(vh.icon,
							DrawableUtils.loadScaledDrawable(context, DrawableIds.branchNavy, textColor, 2, 0, true));
					vh.icon.setContentDescription(entry.getBranchName());
				}
				else {
					// Unknown or missing branch names show no icon.
					DrawableUtils.setViewBackground(vh.icon, null);
				}
			}
			else {
				DrawableUtils.setViewBackground(vh.icon, null);
			}

			// The icon and the label share the same click behaviour: they ask to select first when
			// unselected, then always report the entry.
			vh.icon.setTag(entry);
			vh.icon.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (v != null && listener != null && v.getTag() != null && v.getTag() instanceof OnetSelection) {
						OnetSelection entry = (OnetSelection) v.getTag();

						if (!entry.isSelected()) {
							listener.onDataMarked(1, entry);
						}
						
						listener.onObjectAdded(entry);
					}
				}
			});
		}

		view.setBackgroundColor(DrawableUtils.getColorSafe(context, ColorRes.rowBackground));

		if (vh.label != null) {
			// A theme color of 0 is treated as unset and replaced by the default text color.
			vh.label.setTextColor(textColor != 0 ? textColor : DrawableUtils.getColorSafe(context, ColorRes.defaultText));
			vh.label.setText(entry.getBranchName() != null ? entry.getBranchName() : "");
			vh.label.setTag(entry);
			vh.label.setTypeface(entry.isSelected() ? Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
					: Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

			// Appends the spoken "selected" text, so screen readers announce the state that the
			// bold typeface shows visually.
			String desc = entries.get(position).isSelected() ? vh.label.getText().toString() + " " +
					ResourceHelper.getSafeString(context, StringIds.selectedDescription) :
					vh.label.getText().toString();

			vh.label.setContentDescription(desc);
			vh.label.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					DebugLog.getInstance().logDebug("DSA", "getBranchDataRow --- onClick --- tvDataTitle");

					if (v != null && listener != null && v.getTag() != null && v.getTag() instanceof OnetSelection) {
						OnetSelection entry = (OnetSelection) v.getTag();

						if (!entry.isSelected()) {
							listener.onDataMarked(1, entry);
						}
						
						listener.onObjectAdded(entry);
					}
				}
			});
		}

		return view;
	}

	/**
	 * This method should return a view that represents a command row.
	 */
	private View getCommandRow(int position, View view, ViewGroup parent) {
		// Update the debug log as to what is going on.
		DebugLog.getInstance().logDebug("DSA", "getCommandRow --- START");
		// Final because the click listener below captures the holder.
		final ViewHolder vh;

		// Check if the view is null. Otherwise, we will get a NullPointerException.
		if (view == null) {
			vh = new ViewHolder();
			view = inflater.inflate(LayoutIds.dataRow, parent, false);
			vh.label = (TextView) view.findViewById(ViewIds.dataTitle);
			vh.indicator = (ImageView) view.findViewById(ViewIds.selectionIndicator);
			view.setTag(vh);
		}
		else {
			vh = (ViewHolder) view.getTag();
		}

		view.setBackgroundColor(DrawableUtils.getColorSafe(context, ColorRes.rowBackground));

		if (vh.label != null) {
			vh.label.setTextColor(this.textColor);

			if (entries.get(position) != null && entries.get(position) instanceof FlaggedMenuEntry) {
				// Only these row types show the selection indicator on command rows.
				if (rowType == 15 || rowType == 16 || rowType == 17) {
					// Make sure the indicator instance is good.
					if (vh.indicator != null) {
						// Check if the drawable is good.
						if (vh.indicator.getDrawable() == null) {
							DrawableUtils.setViewBackground(vh.indicator,
									DrawableUtils.loadScaledDrawable(context, DrawableIds.selectionIndicator, textColor, 1, 0, true));
						}

						// Set the indicator state.
						vh.indicator.setVisibility(entries.get(position).isSelected()
								? View.VISIBLE : View.INVISIBLE);
					}
				}

				// Safe cast: the instanceof check above guards it, and view type 1 is only given
				// to flagged FlaggedMenuEntry items.
				FlaggedMenuEntry fentry = (FlaggedMenuEntry) entries.get(position);

				if (fentry.isSelected()) {
					vh.label.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
					// For command rows the label tag is a Boolean holding the selection state at
					// bind time, not the entry.
					vh.label.setTag(true);
				}
				else {
					vh.label.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
					vh.label.setTag(false);
				}

				String key = entries.get(position).getKey() != null ? entries.get(position).getKey() : "";
				String desc = entries.get(position).isSelected() ? key + " " +
						ResourceHelper.getSafeString(context, StringIds.selectedDescription) :
						key;

				vh.label.setContentDescription(desc);

				if (fentry.isFlagged()) {
					vh.label.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							DebugLog.getInstance().logDebug("DSA", "getCommandRow --- onClick");

							// An unselected row reports "true" through onKeyChanged and a selected
							// one reports "false". With rowType 16, a click on a selected row is
							// ignored.
							if (v != null && v.getTag() != null && v.getTag() instanceof Boolean) {
								// Check if the state is selected.
								if (!(boolean) v.getTag()) {
									v.setTag(true);

									if (listener != null) {
										// This will set the state of the list to the oppo-
										// site of whats it being click's state is.
										listener.onKeyChanged(String.valueOf(true));
									}

									vh.label.setContentDescription(vh.label.getText().toString() + " " +
											ResourceHelper.getSafeString(context, StringIds.selectedDescription));
								}
								else {
									// With rowType 16 a selected command row cannot be turned off
									// from here.
									if (rowType == 16) {
										return;
									}
									else {
										v.setTag(false);

										if (listener != null) {
											listener.onKeyChanged(String.valueOf(false));
										}

										vh.label.setContentDescription(vh.label.getText().toString());
									}
								}
							}
						}
					});
				}

				// The key is set after the content description above, which was built from the
				// same key.
				vh.label.setText(entries.get(position).getKey() != null ? entries.get(position).getKey() : "");
				vh.label.setVisibility(View.VISIBLE);
			}
			else {
				vh.label.setText("0");
				vh.label.setVisibility(View.INVISIBLE);
			}
		}

		return view;
	}

	/**
	 * This method should return the standard instance that should be used for
	 * most, if not all, menu list rows.
	 */
	private View getStandardRow(int position, View view, ViewGroup parent) {
		// Update the debug log as to what is going on.
		DebugLog.getInstance().logDebug("DSA", "getStandardRow --- START");

		// Create the view holder object.
		final ViewHolder vh;

		// Check if the view is null. Otherwise, we will get a NullPointerException.
		if (view == null) {
			// Get the widget references from the inflater.
			vh = new ViewHolder();
			view = inflater.inflate(LayoutIds.dataRow, parent, false);
			vh.label = (TextView) view.findViewById(ViewIds.dataTitle);
			vh.indicator = (ImageView) view.findViewById(ViewIds.selectionIndicator);
			view.setTag(vh);
		}
		else {
			vh = (ViewHolder) view.getTag();
		}

		view.setBackgroundColor(DrawableUtils.getColorSafe(context, ColorRes.rowBackground));

		// Check if this is a set that includes the indicator.
		if (rowType == 15 ||
				rowType == 16 ||
				rowType == 17 ||
				rowType == 10 ||
				rowType == 11 ||
				rowType == 12 ||
				rowType == 13) {
			// Make sure the indicator instance is good.
			if (vh.indicator != null) {
				// Check if the drawable is good.
				if (vh.indicator.getDrawable() == null) {
					// The standard rows with indicators are types 10 to 13 and 15 to 17.
					DrawableUtils.setViewBackground(vh.indicator,
							DrawableUtils.loadScaledDrawable(context, DrawableIds.selectionIndicator, textColor, 1, 0, true));
				}

				// Set the indicator state.
				vh.indicator.setVisibility(entries.get(position).isSelected()
						? View.VISIBLE : View.INVISIBLE);
			}
		}

		if (vh.label != null) {
			// The click handlers read the entry from this tag, not from the position. A recycled
			// row therefore acts on the entry it was last bound to.
			vh.label.setTag(entries.get(position));
			vh.label.setText(entries.get(position).getKey() != null ? entries.get(position).getKey() : "");
			vh.label.setTextColor(textColor);
			vh.label.setTypeface(Typeface.create(Typeface.DEFAULT,
					entries.get(position).isSelected() ? Typeface.BOLD : Typeface.NORMAL));

			String desc = entries.get(position).isSelected() ? vh.label.getText().toString() + " " +
					ResourceHelper.getSafeString(context, StringIds.selectedDescription) :
					vh.label.getText().toString();

			vh.label.setContentDescription(desc);

			// Each bind replaces the previous click listener. Each handler ignores tags that are
			// not its expected entry type.
			switch (rowType)
			{
				// MOC data rows.
				case 15: {
					vh.label.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							DebugLog.getInstance().logDebug("DSA", "getStandardRow --- onClick --- MOC_DATA");

							if (v != null && v.getTag() != null && v.getTag() instanceof OnetSelection) {
								OnetSelection entry = (OnetSelection) v.getTag();

								// Incomplete MOC entries ignore clicks.
								if (entry != null && entry.isComplete()) {
									if (listener != null) {
										listener.onDataMarked(!entry.isSelected() ? 1 : 0, entry);
										listener.onObjectAdded(entry);
										// Reads isSelected after the callbacks, so the description
										// reflects any change the listener made.
										vh.label.setContentDescription(entry.isSelected() ?
												vh.label.getText().toString() + " " +
														ResourceHelper.getSafeString(context, StringIds.selectedDescription) :
												vh.label.getText().toString());
									}
								}
							}
						}
					});

					break;
				}
				// O*NET data rows.
				case 17: {
					vh.label.setTextColor(textColor);
					vh.label.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							DebugLog.getInstance().logDebug("DSA", "getStandardRow --- onClick --- ONET_DATA");

							if (v != null && v.getTag() != null && v.getTag() instanceof SocGroupItem) {
								SocGroupItem entry = (SocGroupItem) v.getTag();

								// Unlike the MOC rows, nothing is sent through onObjectAdded here.
								if (entry != null && !entry.isIncomplete()) {
									if (listener != null) {
										listener.onDataMarked(!entry.isSelected() ? 1 : 0, entry);
										vh.label.setContentDescription(entry.isSelected() ?
												vh.label.getText().toString() + " " +
														ResourceHelper.getSafeString(context, StringIds.selectedDescription) :
												vh.label.getText().toString());
									}
								}
							}
						}
					});

					break;
				}
				// SOC data rows.
				case 16: {
					vh.label.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							DebugLog.getInstance().logDebug("DSA", "getStandardRow --- onClick --- SOC_DATA");

							if (v != null && v.getTag() != null && v.getTag() instanceof SocFilter) {
								SocFilter entry = (SocFilter) v.getTag();

								if (listener != null) {
									// SOC rows only ever send 1, so a click never asks for
									// deselection through onDataMarked.
									if (!entry.isSelected()) {
										listener.onDataMarked(1, entry);
									}
									
									listener.onObjectAdded(entry);
									vh.label.setContentDescription(entry.isSelected() ?
											vh.label.getText().toString() + " " +
													ResourceHelper.getSafeString(context, StringIds.selectedDescription) :
											vh.label.getText().toString());
								}
							}
						}
					});

					break;
				}
				default: {
					vh.label.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if (v != null && v.getTag() != null && v.getTag() instanceof TaggedRequest) {

								TaggedRequest entry = (TaggedRequest) v.getTag();

								if (listener != null) {
									// A click on a selected request sends an empty TaggedRequest
									// in place of the entry. onDataMarked below reads isSelected
									// again after this call.
									if (entry.isSelected()) {
										//Send an empty object
										listener.onObjectAdded(new TaggedRequest("", "", "", 0));
									} else {
										listener.onObjectAdded(entry);
									}

									// 1 means select and 0 means deselect, based on the state
									// after onObjectAdded returns.
									listener.onDataMarked(!entry.isSelected() ? 1 : 0, entry);
									vh.label.setContentDescription(entry.isSelected() ?
											vh.label.getText().toString() + " " +
													ResourceHelper.getSafeString(context, StringIds.selectedDescription) :
											vh.label.getText().toString());
								}
							}
						}
					});

					break;
				}
			}
		}

		return view;
	}

	/**
	 * This method is called when adapter data needs to be updated and displayed
	 * to the user.
	 * 
	 * @param notify whether to notify the list that the data changed
	 * @param clear whether to remove the current entries first
	 * @param newEntries the entries to add
	 */
	public void updateEntries(boolean notify, boolean clear, ArrayList<MenuEntry> newEntries) {
		// Check if the array should be cleared before updating the list with new data.
		if (clear) {
			// The list is the one passed to the constructor, so clearing it also empties the
			// caller's list. If newEntries is that same list, it is emptied before addAll.
			entries.clear();
		}

		entries.addAll(newEntries);

		if (notify) {
			// When notify is false, the caller must call notifyDataSetChanged before the next
			// layout pass. ListView throws IllegalStateException if the count changed without a
			// notification.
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
		// The position serves as the id, so ids change when entries are inserted or removed.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		Object o = getItem(position);

		// A null entry maps to the blank row, which is the only builder that checks for null.
		if (o == null) {
			return 0;
		}
		else {
			// Order matters. A FlaggedMenuEntry never reaches the later branches, and an unflagged
			// one gets the blank row. An OnetSelection gets the branch row only when rowType is
			// 14; otherwise it takes the standard row as a MenuEntry.
			if (o instanceof FlaggedMenuEntry) {
				return ((FlaggedMenuEntry)o).isFlagged() ? 1 : 0;
			}
			else if (o instanceof OnetSelection && rowType == 14) {
				return 3;
			}
			else if (o instanceof MenuEntry) {
				return 2;
			}
			else {
				return 0;
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Determine the view type for the position and create a new view instance.
		switch (getItemViewType(position)) {
		case 1: {
			convertView = getCommandRow(position, convertView, parent);
			break;
		}
		case 2: {
			convertView = getStandardRow(position, convertView, parent);
			break;
		}
		case 3: {
			convertView = getBranchDataRow(position, convertView, parent);
			break;
		}
		case 0:
		default: {
			convertView = getBlankView(position, convertView, parent);
			break;
		}
		}

		// Return the view to the widget to "show" the row.
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// Must stay in step with getItemViewType, which returns only 0 to 3. ListView recycles
		// views per type, so each row builder only gets back a view it inflated and can cast the
		// tag to ViewHolder.
		return 4;
	}
}
