/*
 * Shows Office entries as rows with a title, email, distance from the user and a pinned marker,
 * and reports a tapped row's Office through ValueCallback2. When a keyword is set, matches in the
 * title, email and distance text are wrapped in font tags and rendered through Html.fromHtml. The
 * adapter holds the caller's list directly, so addItems and clearItems change that list. A zero
 * latitude or longitude in the coords pair turns off the distance text for every row.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.DrawableIds;
import app.LayoutIds;
import app.StringIds;
import app.ViewIds;
import app.dialog.ValueCallback2;
import app.core.ext.DrawableUtils;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.job.model.Office;
import app.util.geo.DistanceCalculator;

public class StoreListAdapter extends BaseAdapter {

	// data -------------------------------------------------------------------
	private ArrayList<Office> items;
	private ValueCallback2 listener;
	
	/**
	 * Search text to highlight; it starts empty. setKeyword only stores it, so rows change at
	 * their next bind or after the caller notifies.
	 */
	private String keyword;

	// format -----------------------------------------------------------------
	private double[] coords; // my coordinates

	// contextual -------------------------------------------------------------
	private Context context;
	private LayoutInflater inflater;
	
	// feature flag
    private boolean linkEmails;

	// -- constructors --------------------------------------------------------

	public StoreListAdapter(Context context,
			final ArrayList<Office> areas, double[] myCoordinates, ValueCallback2 listener) {
	    // The public constructor always passes false, so email addresses are not turned into links
	    // here.
	    this(context, areas, myCoordinates, listener, false);
	}
	
	private StoreListAdapter(Context context,
	        final ArrayList<Office> areas, double[] myCoordinates, ValueCallback2 listener, boolean linkEmails) {
		this.context = context;
		this.coords = myCoordinates;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = areas;
		this.listener = listener;
		this.keyword = "";
		this.linkEmails = linkEmails;
	}

	// -- public --------------------------------------------------------------
	public void addItems(ArrayList<Office> items) {
		// With a null list nothing is added, though observers are still notified.
		if (this.items != null)
			this.items.addAll(items);

		this.notifyDataSetChanged();
	}

	public void clearItems(boolean update) {

		if (items != null)
			items.clear();

		// Passing false lets a caller clear and then call addItems, which notifies once for both
		// steps.
		if (update)
			this.notifyDataSetChanged();
	}

	public void setKeyword(String strKeyword) {
		this.keyword = strKeyword;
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

	private class ViewHolder {
		TextView title;
		TextView distance;
		TextView email;
		ImageView logo;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View root;

		// A fresh row looks up its four views once and stores them in its tag; a recycled row
		// reuses them, so each view is reset below.
		if (convertView == null) {
			holder = new ViewHolder();

			root = inflater.inflate(LayoutIds.STORE_ITEM, parent, false);
			holder.title = (TextView) root.findViewById(ViewIds.TITLE);
			holder.distance = (TextView) root.findViewById(ViewIds.DISTANCE);
			holder.email = (TextView) root.findViewById(ViewIds.EMAIL);
			holder.logo = (ImageView) root.findViewById(ViewIds.LOGO);

			root.setTag(holder);
		} else {
			root = convertView;
			holder = (ViewHolder) convertView.getTag();
		}

		// title
		String strContent = null;
		if (holder.title != null) {
			strContent = items.get(position).getFormattedContact(true, true, false);

			// Highlight keyword
			DebugLog.getInstance().logDebug("SCLA", "getView --- strContent:" + strContent
					+ ", strKey:" + keyword);
			if (keyword != null && !"".equals(keyword.trim())) {
				DebugLog.getInstance().logDebug("SCLA",
						"getView --- strContent:" + strContent + ", strKey:" + keyword + " step1");
				// The whole content is lowercased before the match so case is ignored; the shown
				// title is therefore lower case, with the keyword reinserted as typed. Newlines
				// become <br> because HTML rendering would otherwise drop them. Example: "Main
				// Office\nCity" with keyword "office" becomes "main <font>office</font><br>city".
				holder.title.setText(Html.fromHtml(strContent
						.toLowerCase()
						.replace(
								keyword.toLowerCase(),
								"<font color=\"#C20000\">" + keyword + "</font>")
						.replace("\n", "<br>")));

			} else {
				DebugLog.getInstance().logDebug("SCLA",
						"getView --- strContent:" + strContent + ", strKey:" + keyword + " step2");
				holder.title.setText(strContent);
			}
		}

		// active marker
		DebugLog.getInstance().logDebug("SCLA","Center Brand");
		if (holder.logo != null) {
			// The marker is shown only when isPinned is true. INVISIBLE keeps its space,
			// so titles stay aligned across rows.
			if (items.get(position) != null && items.get(position).isPinned()) {
				int color = DrawableUtils.getThemeColor(context);
				DrawableUtils.setViewBackground(
				        holder.logo,
				        DrawableUtils.loadScaledDrawable(context, DrawableIds.OFFICE_SELECTED, color, 1, 0, true));
				holder.logo.setVisibility(View.VISIBLE);
			} else {
				holder.logo.setVisibility(View.INVISIBLE);
			}
		}

		// email
		DebugLog.getInstance().logDebug("SCLA","Email");
		// Cleared first so a recycled row does not keep the previous office's email when this one
		// has none.
		if (holder.email != null)
			holder.email.setText("");
		if (holder.email != null && items.get(position) != null
				&& items.get(position).getEmail() != null
				&& !"".equals(items.get(position).getEmail().trim())) {

			if (keyword != null && !"".equals(keyword.trim())) {
				holder.email.setText(Html.fromHtml(items.get(position)
						.getEmail()
						.toLowerCase()
						.replace(keyword.toLowerCase(),
								"<font color=\"#C20000\">" + keyword + "</font>")));
			} else {
			    holder.email.setText(items.get(position).getEmail());
			}
			
			if (linkEmails) {
			    Linkify.addLinks(holder.email, Linkify.EMAIL_ADDRESSES);
	        }
		}

		// distance
		DebugLog.getInstance().logDebug("SCLA","Distance");
		// Distance is cleared the same way and stays blank unless both the user and the office
		// have non-zero coordinates.
		if (holder.distance != null)
			holder.distance.setText("");
		if (holder.distance != null && coords != null && coords.length >= 2
				&& (coords[0] != 0 && coords[1] != 0)) { // ensure we know where
															// i am
			double myLat = coords[0];
			double myLng = coords[1];

			double theirLat = items.get(position).getCoordinate(true);
			double theirLng = items.get(position).getCoordinate(false);

			if (theirLat != 0 && theirLng != 0) { // ensure they have a location
													// to display distance to
				String dist = "";

				// Highlight keyword
				if (keyword != null && !"".equals(keyword.trim())) {
					// Replace keyword color with setting color
					if (AppSettings.getInstance().getHighlightColor() != null
							&& !"".equals(AppSettings.getInstance().getHighlightColor()
									.trim())) {
					    // When a highlight color is set, the distance number is matched
					    // case-sensitively and wrapped in that color, while the unit string still
					    // uses the fixed color. Example: distance "2.5" with keyword "2" becomes
					    // <font>2</font>.5, then a space and the unit.
					    dist = DistanceCalculator.calculateDistance(
								theirLat, theirLng, myLat, myLng)
								.replace(keyword, "<font color=\"#"+AppSettings.getInstance().getHighlightColor()+"\">" + keyword + "</font>")
								+ " "
								+ ResourceHelper.getSafeString(context, StringIds.DISTANCE_UNIT)
										.replace(keyword,
												"<font color=\"#C20000\">"
														+ keyword
														+ "</font>");
					} else {
						// Without a setting, the distance is lowercased before matching, as in the
						// title, and both parts use the fixed color.
						dist = DistanceCalculator.calculateDistance(
								theirLat, theirLng, myLat, myLng)
								.toLowerCase()
								.replace(
										keyword.toLowerCase(),
										"<font color=\"#C20000\">" + keyword
												+ "</font>")
								+ " "
								+ ResourceHelper.getSafeString(context, StringIds.DISTANCE_UNIT)
										.replace(keyword,
												"<font color=\"#C20000\">"
														+ keyword
														+ "</font>");
					}
					holder.distance.setText(Html.fromHtml(dist));
				} else {
					dist = DistanceCalculator.calculateDistance(
							theirLat, theirLng, myLat, myLng)
							+ " "
							+ ResourceHelper.getSafeString(context, StringIds.DISTANCE_UNIT);
					holder.distance.setText(dist);
				}
			}
		}
		
		DebugLog.getInstance().logDebug("SCLA","contentDescTxt");
		// The accessibility description is built from the plain text just placed in each view,
		// joined with no separator, so no highlight markup is included.
		String contentDescTxt = "";
		if (holder.title != null)
			contentDescTxt = holder.title.getText().toString();
		if (holder.email != null && items.get(position) != null
				&& items.get(position).getEmail() != null
				&& !"".equals(items.get(position).getEmail().trim())) {
			contentDescTxt = contentDescTxt
					+ holder.email.getText().toString();
		}
		// Same coordinate test as above, so the distance view's text, which is empty when the
		// office has no location, is appended whenever the user's position is known.
		if (holder.distance != null && coords != null && coords.length >= 2
				&& (coords[0] != 0 && coords[1] != 0)) { // ensure we know where
			// i am
			contentDescTxt = contentDescTxt
					+ holder.distance.getText().toString();
		}
		if (holder.logo != null && items.get(position) != null
				&& items.get(position).isPinned()) {
			// Appended without a separator, as a literal rather than a string resource.
			contentDescTxt = contentDescTxt + "Office Selected";
		}
		root.setContentDescription(contentDescTxt);

		// make whole thing clickable
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// position is captured when the row is bound, and each bind installs a new
				// listener, so a tap reports the Office at the index this row last displayed.
				if (view != null && items.get(position) != null) {
					if (listener != null) {
						listener.onValue(items.get(position));
					}
				}
			}
		});

		return root;
	}
}
