/*
 * Shows a list of strings as single-label rows, reusing recycled rows through a TextHolder kept in
 * each row's tag. A null entry shows as an empty label, and the theme color is read again on every
 * bind.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import app.LayoutIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.layout.state.TextHolder;

public class StringListAdapter extends BaseAdapter {

	/**
	 * The caller's list is held directly, so later changes to it show after the caller notifies
	 * the adapter.
	 */
	private ArrayList<String> items;
	private Context context;
	private LayoutInflater inflater;

	public StringListAdapter(Context context, ArrayList<String> titles) {
		this.context = context;
		this.items = titles;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View root;
		TextHolder holder;

		// get the view handle
		if (convertView == null) {
			// Only a newly inflated row looks up its label; recycled rows take it from the tag.
			holder = new TextHolder();

			root = inflater.inflate(LayoutIds.STRING_ITEM, parent, false);
			holder.label = (TextView) root.findViewById(ViewIds.LABEL);

			root.setTag(holder);
		} else {
			root = convertView;
			holder = (TextHolder) convertView.getTag();
		}

		// get the text color
		int color = DrawableUtils.getThemeColor(context);

		// format the view
		if (holder.label != null) {

			// set up the label text
			holder.label.setText((items.get(position) != null) ? items
					.get(position) : "");

			// set up the label color
			holder.label.setTextColor(color);

		}

		return root;
	}
}
