/*
 * Binds an array of CodeLabel values to list rows, each a bold 18sp label in the theme color on
 * the background color. The row root keeps the view holder as its tag while the label keeps the
 * item's code as its own tag. Tapping the label reads that tag back and passes the code to the
 * OptionSelectListener with an empty second argument.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.ColorRes;
import app.LayoutIds;
import app.ViewIds;
import app.ui.dialog2.OptionPickerDialog;
import app.core.ext.DrawableUtils;
import app.layout.state.TextHolder;
import app.jobsearch.filter.CodeLabel;

public class ChoiceAdapter extends BaseAdapter {
	
	// contextual -------------------------------------------------------------
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Theme color is read once in the constructor and reused for every row, so a theme change
	 * after construction does not reach these rows.
	 */
	private int textColor;
	
	// data -------------------------------------------------------------------
	private CodeLabel[] items;
	private OptionPickerDialog.OptionSelectListener listener;
	
	// -- constructors --------------------------------------------------------
	public ChoiceAdapter(Context context, CodeLabel[] items, OptionPickerDialog.OptionSelectListener listener) {
		this.context = context;
		this.listener = listener;
		this.items = items;
		
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.textColor = DrawableUtils.getThemeColor(context);
	}
	
	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextHolder holder;
		View root;
		
		if (convertView == null) {
			holder = new TextHolder();

			root = inflater.inflate(LayoutIds.CHOICE_ROW, parent, false);
			holder.label = (TextView) root.findViewById(ViewIds.CHOICE_TEXT);
			
			root.setTag(holder);
		} else {
			root = convertView;
			holder = (TextHolder) convertView.getTag();
		}
		
		root.setBackgroundColor(DrawableUtils.getColorSafe(context, ColorRes.BACKGROUND));
		
		if (holder.label != null) {
			// set appropriate strings
			holder.label.setText((items[position] !=null && items[position].getLabel() != null) ? items[position].getLabel() : "");
			
			// apply field colors
			holder.label.setTextColor(textColor);
			
			// apply font size changes
			holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
			holder.label.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			
			// A code of -1 is treated as no code: the tag is cleared so a tap on that row does
			// nothing. Clearing also stops a recycled label from keeping the previous row's code.
			if (items[position] != null && items[position].getCode() != -1) {
				holder.label.setTag(items[position].getCode());
			} else {
				holder.label.setTag(null);
			}
			
			// Every bind replaces the listener. It reads the code from the tapped view's tag
			// rather than from position, so it always sees whatever this bind stored.
			holder.label.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (view != null && view.getTag() != null && (view.getTag() instanceof Integer)) {
						// notify listener
						if (listener != null) {
							listener.onSelect(((Integer) view.getTag()).intValue(), "");
						}
					}
				}
			});
		}
		
		return root;
	}
}
