/*
 * Fills a list of mailboxes, one text row per entry, built from one layout and reused through a
 * view holder stored in each row's tag. getView picks each row's text, typeface and background
 * from the entry's state, and isEnabled reads the same state, so only non-null enabled entries can
 * be selected. The adapter holds the caller's list by reference, so clear and setItems change what
 * getCount and getView read. Neither of them calls notifyDataSetChanged, which leaves the redraw
 * to the caller.
 */
package app.ui.list2;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.ColorRes;
import app.LayoutIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.mailbox.Mailbox;

import java.util.ArrayList;

/**
 * Adapter for the mailbox list.
 */
public class FolderAdapter extends BaseAdapter {
	
	/**
	 * Caches the row's text view so a recycled row skips findViewById; it is stored as the row's
	 * tag.
	 */
	private class FolderViewHolder {
		TextView label;
	}
	
    private ArrayList<Mailbox> items;
    private LayoutInflater inflater;
    private Context context;
    
    /**
     * Creates a new instance.
     * 
     * @param context the context
     * @param items the items
     */
    public FolderAdapter(Context context, ArrayList<Mailbox> items) {
    	this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }
    
    /**
     * Empties the list the adapter was given, so the caller's own list is emptied as well.
     */
    public void clear() {
		items.clear();
	}
    
    public void setItems(ArrayList<Mailbox> items) {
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

    /**
     * The position doubles as the id, so ids shift when entries are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	FolderViewHolder holder;
        View rowView = convertView;
        
        // Only one view type is declared, so every recycled row was built here and its tag is a
        // FolderViewHolder.
        if (rowView == null) {
        	holder = new FolderViewHolder();
            rowView = inflater.inflate(LayoutIds.layout_folder_item, parent, false);
            
            holder.label = (TextView)rowView.findViewById(ViewIds.tvw_entry_text);
            
            rowView.setTag(holder);
        } else {
        	holder = (FolderViewHolder)rowView.getTag();
        }
        
    	if (holder.label != null) {
    		// A null entry gets blank text, the normal background and a normal typeface, so a
    		// recycled row keeps nothing from its previous entry.
    		if (items.get(position) == null) {
    			holder.label.setText("");
    			rowView.setBackgroundColor(DrawableUtils.getColorSafe(context, ColorRes.color_list_item_bg));
    			holder.label.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
    		} else {
    	 		int bgcolor;
    			
	            // Enabled entries show the recipient name of their box in normal type; a missing
	            // box or name leaves the text empty.
	            if (items.get(position).isEnabled()) {
	            	String title = "";
	            	if (items.get(position).getBox() != null && items.get(position).getBox().getRecipientName() != null) {
	            		title = items.get(position).getBox().getRecipientName();
	            	}
	            	
	                holder.label.setText(title);
	                holder.label.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
	                bgcolor = DrawableUtils.getColorSafe(context, ColorRes.color_list_item_bg);
	            } else {
	            	String title = "";
	            	if (items.get(position).getTitle() != null) {
	            		title = items.get(position).getTitle();
	            	}
	            	
	            	holder.label.setText(title);
	                holder.label.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
	                
	    			bgcolor = 0xffededed;
	            }
	            
	            rowView.setBackgroundColor(bgcolor);
    		}
            
            // Applied on every bind, to null, enabled and disabled entries alike.
            holder.label.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.color_divider));
    	}
        
        return rowView;
    }
    
    @Override
    public boolean isEnabled(int position) {
    	// Null entries and disabled mailboxes report false, so the list does not let them be
    	// clicked or selected.
    	return items != null && items.get(position) != null && items.get(position).isEnabled();
	}
}
