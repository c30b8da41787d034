/*
 * Lists topic values, shows selected ones in bold and binds null entries as hidden loading rows.
 * refresh changes the adapter's list in place and notifies the list, after which getView routes
 * each position by getItemViewType to one of two binders. The topic binder and the placeholder
 * binder inflate different layouts, and getViewTypeCount of 2 keeps a row of one layout from being
 * handed to the other binder. Both binders store the position as an Integer in the label's tag.
 */
package app.ui.tags;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.ColorRes;
import app.LayoutIds;
import app.StringIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.util.ResourceHelper;
import app.log.model.AnswerValue;

import java.util.ArrayList;

/**
 * Adapter for topic list.
 */
public class TopicAdapter extends BaseAdapter {
	
	private static class TopicViewHolder {
		TextView label;
	}
	
	private Context context;
    private LayoutInflater inflater;
    private ArrayList<AnswerValue> items;
    
    /**
     * Creates a new instance.
     * 
     * @param context the caller context
     * @param items the items
     */
    public TopicAdapter(Context context, ArrayList<AnswerValue> items) {
    	this.context = context;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }
    
    /**
     * Refreshes the list. 
     *
     * @param clear should the list be cleared before refreshing
     * @param items the items
     */
    public void refresh(boolean clear, ArrayList<AnswerValue> items) {
    	// Changes the list given to the constructor, so the caller sees the change too. With 3
    	// items, refresh(false, two items) leaves 5 and refresh(true, two items) leaves 2;
    	// notifyDataSetChanged then makes the list ask again for the count and the rows.
    	if(clear) {
    		this.items.clear();
    	}
		this.items.addAll(items);
		notifyDataSetChanged();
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
    	// Null entries fall to the BaseAdapter default of 0, so the two types are 0 and 1, within
    	// the count of 2.
    	if (items.get(position) != null) {
    		return 1;
    	}
    	
		return super.getItemViewType(position);
	}
    
    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
    	View view;
		
    	if (getItemViewType(position) == 1) {
    		view = bindTopicView(position, convertView, parent);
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
     * Binds the topic label row view.
     */
    private View bindTopicView(int position, View convertView, ViewGroup parent) {
    	TopicViewHolder holder;
		View rowView = convertView;
        
		if (rowView == null) {
        	holder = new TopicViewHolder();
			// Topic rows use their own layout, unlike placeholders, so the two kinds must not
			// share recycled rows.
			rowView = inflater.inflate(LayoutIds.layout_topic_item, parent, false);
            
			holder.label = (TextView)rowView.findViewById(ViewIds.tvw_entry_text);
			
			rowView.setTag(holder);
		} else {
			holder = (TopicViewHolder)rowView.getTag();
		}
		
		if (holder.label != null) {
			holder.label.setTag(Integer.valueOf(position));
			
			String text = "";
			// A missing value shows as empty text.
			if (items.get(position) != null && items.get(position).getValue() != null) {
				text = items.get(position).getValue();
			}
			
			holder.label.setText(text);
			// Color, typeface and visibility are all set on every bind, so nothing carries over
			// from the row's previous position.
			holder.label.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.color_divider));
			holder.label.setTypeface(Typeface.create(Typeface.DEFAULT, items.get(position).isSelected() ? Typeface.BOLD : Typeface.NORMAL));
			holder.label.setVisibility(View.VISIBLE);
		}
		
		return rowView;
    }
    
    /*
     * Binds the topic placeholder row view.
     */
    private View bindEmptyView(int position, View convertView, ViewGroup parent) {
    	TopicViewHolder holder;
		View rowView = convertView;
        
		if (rowView == null) {
        	holder = new TopicViewHolder();
			rowView = inflater.inflate(LayoutIds.layout_list_item_text, parent, false);
            
			holder.label = (TextView)rowView.findViewById(ViewIds.tvw_entry_text);
			
			rowView.setTag(holder);
		} else {
			holder = (TopicViewHolder)rowView.getTag();
		}
		
		if (holder.label != null) {
			// Placeholders use the generic text layout and show the loading string hidden with
			// INVISIBLE, which keeps its layout space.
			holder.label.setText(ResourceHelper.getSafeString(context, StringIds.topic_label_loading));
			holder.label.setTag(Integer.valueOf(position));
			holder.label.setVisibility(View.INVISIBLE);
		}
		
		return rowView;
    }
}
