/*
 * Lists labels by their text, shows selected ones in bold and binds null entries as hidden loading
 * rows. getView routes on getItemViewType, which is 1 for a label and 0 for null, and
 * getViewTypeCount of 2 keeps the list from recycling a row of one kind into the other. Both
 * binders inflate the same layout, find the same text view and store the row position in that
 * view's tag.
 */
package app.ui.tags;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.LayoutIds;
import app.StringIds;
import app.ViewIds;
import app.core.util.ResourceHelper;
import com.mobile.common.data.model.Label;

import java.util.ArrayList;

/** 
 * List adapter for labels.
 */
public class LabelAdapter extends BaseAdapter {
	
	/**
	 * Holds the row's text view; it is kept in the row's tag so rebinding skips the lookup.
	 */
	private static class LabelViewHolder {
		TextView label;
	}
	
	private Context context;
    private LayoutInflater inflater;
    private ArrayList<Label> items;
    
    /**
     * Creates a new adapter instance. 
     *
     * @param context the context
     * @param items the items
     */
    public LabelAdapter(Context context, ArrayList<Label> items) {
    	this.context = context;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }
    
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
    public int getItemViewType(int position) {
    	// For null entries the BaseAdapter default returns 0, which together with the count of 2
    	// keeps the two row kinds apart.
    	if (items.get(position) != null) {
    		return 1;
    	}
    	
		return super.getItemViewType(position);
	}
    
    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
    	View view;
		
    	if (getItemViewType(position) == 1) {
    		view = bindLabelView(position, convertView, parent);
    	} else {
    		view = bindEmptyView(position, convertView, parent);
    	}
		
		return view;
	}
    
    @Override
    public int getViewTypeCount() {
    	return 2;
    }
    
    /*
     * Binds the label row view.
     */
    private View bindLabelView(int position, View convertView, ViewGroup parent) {
    	View rowView;
    	LabelViewHolder holder;
    	String text;
    	
    	rowView = convertView;
        
		// Tests convertView, which rowView was just set to, so the check matches the one in
		// bindEmptyView.
		if (convertView == null) {
        	holder = new LabelViewHolder();
			rowView = inflater.inflate(LayoutIds.layout_list_item_text, parent, false);
            
			holder.label = (TextView)rowView.findViewById(ViewIds.tvw_entry_text);
			
			rowView.setTag(holder);
		} else {
			holder = (LabelViewHolder)rowView.getTag();
		}
		
		// A null label text becomes an empty string before it is shown.
		text = items.get(position).getText();
		
		if (holder.label != null) {
			holder.label.setText(text == null ? "" : text);
			// The tag holds the position as an Integer and is rewritten on every bind, because
			// rows are reused at new positions.
			holder.label.setTag(Integer.valueOf(position));
			holder.label.setVisibility(View.VISIBLE);
		
			// Bold when the label is selected and normal otherwise; it is set on every bind, so a
			// reused row drops the previous label's weight.
			holder.label.setTypeface(Typeface.create(Typeface.DEFAULT, items.get(position).isSelected() ? Typeface.BOLD : Typeface.NORMAL));
		}
		
		return rowView;
    }
    
    /*
     * Binds the label placeholder row view.
     */
    private View bindEmptyView(int position, View convertView, ViewGroup parent) {
    	LabelViewHolder holder;
		View rowView;
		
		rowView = convertView;
        
		if (rowView == null) {
        	holder = new LabelViewHolder();
			rowView = inflater.inflate(LayoutIds.layout_list_item_text, parent, false);
            
			holder.label = (TextView)rowView.findViewById(ViewIds.tvw_entry_text);
			
			rowView.setTag(holder);
		} else {
			holder = (LabelViewHolder)rowView.getTag();
		}
		
		if (holder.label != null) {
			// The loading string is set but hidden with INVISIBLE, which still keeps the row's
			// layout space.
			holder.label.setText(ResourceHelper.getSafeString(context, StringIds.topic_label_loading));
			holder.label.setTag(Integer.valueOf(position));
			holder.label.setVisibility(View.INVISIBLE);
		}
		
		return rowView;
    }
}
