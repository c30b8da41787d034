/*
 * Lists attachments by file name and binds null entries as a separate kind of row. getView asks
 * getItemViewType for 1 (non-null) or 0 (null) and hands the row to one of two binders. Because
 * getViewTypeCount returns 2, the list recycles each kind of row only into the same kind, so the
 * holder read from a row's tag always came from the matching binder. Both binders inflate the same
 * layout but look up different text views.
 */
package app.ui.list2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.LayoutIds;
import app.ViewIds;
import app.message.Attachment;

import java.util.ArrayList;

/**
 * Adapter showing the file name of each item; empty items show their position
 * as invisible placeholder text.
 */
public class NumberedAdapter extends BaseAdapter {

	private static class NumberedViewHolder {
		TextView label;
	}

	private LayoutInflater inflater;
	private ArrayList<Attachment> items;

	public NumberedAdapter(Context context, ArrayList<Attachment> items) {
    	inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	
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
    
    /**
     * Non-null entries are type 1; for null ones the BaseAdapter default returns 0, which keeps
     * both types below the count of 2.
     */
    @Override
    public int getItemViewType(int position) {
    	if (items.get(position) != null) {
    		return 1;
    	}
    	
		return super.getItemViewType(position);
	}
    
    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
    	View view;
		
    	if (getItemViewType(position) == 1) {
    		view = bindTextView(position, convertView, parent);
    	} else {
    		view = bindIndexView(position, convertView, parent);
    	}
    	
		return view;
	}
    
    @Override
    public int getViewTypeCount() {
    	return 2;
    }
    
    private View bindTextView(int position, View convertView, ViewGroup parent) {
    	NumberedViewHolder holder;
		View rowView = convertView;
        
		if (rowView == null) {
        	holder = new NumberedViewHolder();
			rowView = inflater.inflate(LayoutIds.layout_list_item_text, parent, false);
            
			holder.label = (TextView)rowView.findViewById(ViewIds.tvw_entry_text);
			
			rowView.setTag(holder);
		} else {
			holder = (NumberedViewHolder)rowView.getTag();
		}
		
		if (holder.label != null) {
			String title = "";
			// A null file name leaves the row blank instead of passing null to setText.
			if (items.get(position).getFileName() != null) {
				title = items.get(position).getFileName();
			}
			
			holder.label.setText(title);
			holder.label.setVisibility(View.VISIBLE);
		}
		
		return rowView;
    }
    
    private View bindIndexView(int position, View convertView, ViewGroup parent) {
    	NumberedViewHolder holder;
		View rowView = convertView;
        
		if (rowView == null) {
        	holder = new NumberedViewHolder();
			rowView = inflater.inflate(LayoutIds.layout_list_item_text, parent, false);
            
			// Placeholder rows hold a different text view id from the one bindTextView uses, so
			// the two holders point at different views.
			holder.label = (TextView)rowView.findViewById(ViewIds.tvw_mi_date);
			
			rowView.setTag(holder);
		} else {
			holder = (NumberedViewHolder)rowView.getTag();
		}
		
		if (holder.label != null) {
			// The position becomes the text, so position 3 shows "3", but INVISIBLE hides it while
			// the view keeps its layout space.
			String index = String.valueOf(position);
			
			holder.label.setText(index);
			holder.label.setVisibility(View.INVISIBLE);
		}
		
		return rowView;
    }
}
