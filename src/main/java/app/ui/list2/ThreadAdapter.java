/*
 * Lists attachments by display name, falling back to file name, and fills null entries with a
 * hidden loading row. getView sends each position, by getItemViewType, to one of two binders.
 * getViewTypeCount is not overridden, so a row built by one binder can be recycled into the other.
 * Both binders inflate the same layout, find the same text view and store the same holder type.
 * Each also sets the label's visibility, so either binder can reuse the other's row.
 */
package app.ui.list2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.LayoutIds;
import app.StringIds;
import app.ViewIds;
import app.core.util.ResourceHelper;
import app.message.Attachment;

import java.util.ArrayList;

/** 
 * Adapter showing the display or file name of each item.
 */

public class ThreadAdapter extends BaseAdapter {
	
	private class ThreadViewHolder {
		TextView label;
	}
	
	private Context context;
    private LayoutInflater inflater;
    private ArrayList<Attachment> items;
    
    /**
     * Creates a new instance. 
     *
     * @param context the context
     * @param items the items
     */
    public ThreadAdapter(Context context, ArrayList<Attachment> items) {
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
    	// Type 1 for attachments and 0 for null entries; getView uses the value only to choose the
    	// binder.
    	if (items.get(position) != null) {
    		return 1;
    	}
    	
		return 0;
	}
   
    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
    	View view;
		
    	if (getItemViewType(position) == 1) {
    		view = bindMessageView(position, convertView, parent);
    	} else {
    		view = bindPlaceholderView(position, convertView, parent);
    	}
		
		return view;
	}
	
	/*
	 * Binds the row view for an item.
	 */
	private View bindMessageView(final int position, View convertView, ViewGroup parent) {
		ThreadViewHolder holder;
		View rowView = convertView;
        
		if (rowView == null) {
        	holder = new ThreadViewHolder();
			rowView = inflater.inflate(LayoutIds.layout_list_item_text, parent, false);

			holder.label = (TextView)rowView.findViewById(ViewIds.tvw_entry_text);
			
			rowView.setTag(holder);
		} else {
			holder = (ThreadViewHolder)rowView.getTag();
		}

		if (holder.label != null) {
			String msg = "";
			
			// A display name counts only if it is not blank after trimming: "  " falls through to
			// the file name, and with no file name either the row stays empty. The untrimmed
			// display name is what gets shown.
			if (items.get(position).getDisplayName() != null && !"".equals(items.get(position).getDisplayName().trim())) {
				msg = items.get(position).getDisplayName();
			} else if (items.get(position).getFileName() != null) {
				msg = items.get(position).getFileName();
			}
			
			holder.label.setText(msg);
			// Resets visibility because the recycled row may have been hidden by
			// bindPlaceholderView.
			holder.label.setVisibility(View.VISIBLE);
		}
		
		return rowView;
	}
	
	/*
	 * Binds the placeholder row view.
	 */
	private View bindPlaceholderView(int position, View convertView, ViewGroup parent) {
		ThreadViewHolder holder;
		View rowView = convertView;
        
		if (rowView == null) {
        	holder = new ThreadViewHolder();
			rowView = inflater.inflate(LayoutIds.layout_list_item_text, parent, false);
            
			holder.label = (TextView)rowView.findViewById(ViewIds.tvw_entry_text);
			
			rowView.setTag(holder);
		} else {
			holder = (ThreadViewHolder)rowView.getTag();
		}

		if (holder.label != null) {		
			// The loading text is set but hidden with INVISIBLE, which keeps its layout space, so
			// the placeholder is sized like a text row; the label's tag records the position.
			holder.label.setText(ResourceHelper.getSafeString(context, StringIds.topic_label_loading));
			holder.label.setVisibility(View.INVISIBLE);
			holder.label.setTag(Integer.valueOf(position));
		}
		
		return rowView;
	}
}
