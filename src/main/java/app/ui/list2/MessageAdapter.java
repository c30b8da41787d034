package app.ui.list2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.DrawableIds;
import app.LayoutIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.util.DebugLog;
import app.core.util.DateFormatter;
import app.message.Message;

import java.util.ArrayList;

/**
 * Adapter for message list.
 */
public class MessageAdapter extends BaseAdapter {
   
    /**
     * This is the caller's list. Null entries get empty title, subtitle and date text.
     */
    private ArrayList<Message> messages;
    private LayoutInflater inflater;
    private Context context;
    
    /**
     * Creates a new instance.
     * 
     * @param context the context
     * @param items the messages
     */
    public MessageAdapter(Context context, ArrayList<Message> items) {
    	this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.messages = items;
    }
    
    /**
     * Empties the list in place, so the caller's list is emptied too. Does nothing when no list is
     * set.
     */
    public void clear() {
		if (messages != null) {
			messages.clear();
			notifyDataSetChanged();
		}
	}
    
    /**
     * This does not call notifyDataSetChanged, so the caller must. The list must be non-null
     * before getCount is next called.
     */
    public void setMessages(ArrayList<Message> messages) {
		this.messages = messages;
	}
    
    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable across list changes.
        return position;
    }
    
    private class MessageViewHolder {
		TextView titleView;
		TextView subtitleView;
		TextView dateView;
		ImageView iconView;
		ImageView badgeView;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	MessageViewHolder holder;
        View rowView = convertView;
        
        if (rowView == null) {
        	holder = new MessageViewHolder();
            rowView = inflater.inflate(LayoutIds.layout_list_item_message, parent, false);
            
            holder.titleView = (TextView)rowView.findViewById(ViewIds.tvw_entry_text);
            holder.subtitleView = (TextView)rowView.findViewById(ViewIds.tvw_entry_content);
            holder.dateView = (TextView)rowView.findViewById(ViewIds.tvw_entry_date);
            holder.iconView = (ImageView)rowView.findViewById(ViewIds.imv_icon);
            holder.badgeView = (ImageView)rowView.findViewById(ViewIds.imv_badge);
            
            rowView.setTag(holder);
        } else {
        	holder = (MessageViewHolder)rowView.getTag();
        }
        
        if (holder.titleView != null) {
        	// Each field is set even when the value is missing, so a recycled row never shows the
        	// previous message's text.
        	String title = "";
        	if (messages.get(position) != null && messages.get(position).getFromName() != null) {
        		title = messages.get(position).getFromName();
        	}
        	
        	holder.titleView.setText(title);
        }
        
        if (holder.subtitleView != null) {
        	String subtitle = "";
        	if (messages.get(position) != null && messages.get(position).getSubject() != null) {
                subtitle = messages.get(position).getSubject();
        	}
        	
        	holder.subtitleView.setText(subtitle);
        }
        
        if (holder.dateView != null) {
    		
    		DebugLog.getInstance().logDebug("MCA", "getView --- message date:" + (messages.get(position).getMessageDate() != null ? messages.get(position).getMessageDate() : ""));
        	
    		String date = "";
   			if (messages.get(position) != null && messages.get(position).getMessageDate() != null) {
   				// Only a non-null date is formatted. Otherwise the field is cleared.
   				date = DateFormatter.formatDate(messages.get(position).getMessageDate());
   			}

            holder.dateView.setText(date);
    	}
        
        if (holder.iconView != null) {
        	// The icon drawable is loaded and tinted with the theme color on every bind.
        	DrawableUtils.setViewBackground(holder.iconView, 
        			DrawableUtils.loadScaledDrawable(
        					context, 
        					DrawableIds.ic_entry_date, 
        					DrawableUtils.getThemeColor(context), 
        					1, 
        					0, 
        					true));
        	
        	// The icon is hidden for read messages. INVISIBLE keeps its layout space.
        	holder.iconView.setVisibility(messages.get(position).isReadFlag() ? View.INVISIBLE : View.VISIBLE);
        }
        
        if (holder.badgeView != null) {
        	DrawableUtils.setViewBackground(holder.badgeView, 
        			DrawableUtils.loadScaledDrawable(
        					context, 
        					DrawableIds.ic_has_attachment, 
        					DrawableUtils.getThemeColor(context), 
        					1, 
        					0, 
        					true));
        	
        	// The badge is shown only for messages that have attachments.
        	holder.badgeView.setVisibility(messages.get(position).isHasAttachment() ? View.VISIBLE : View.INVISIBLE);
        }
        
        return rowView;
    }
}
