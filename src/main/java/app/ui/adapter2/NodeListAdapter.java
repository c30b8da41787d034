/*
 * Backs a list view with a list of ListNode rows. Each row shows a bold title and an optional
 * selection checkbox, and null entries become invisible placeholder rows. getView picks a row
 * builder from getItemViewType, and recycled rows are reused through the holder stored in the
 * row's tag. The row position travels in content descriptions and the node itself in the title's
 * tag. That lets the click, long-click, checkbox and drag callbacks report to the AdapterListener
 * without keeping the row. The adapter keeps the caller's list by reference, so every add and
 * clear also changes that list.
 */
package app.ui.adapter2;

import android.content.Context;
import android.graphics.Typeface;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.ColorRes;
import app.LayoutIds;
import app.StringIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.layout.state.ItemViewHolder;
import app.layout.state.TextHolder;
import app.log.model.node.ListNode;
import app.core.util.NumberUtils;
import app.session.StringResources.AdapterListener;

import java.util.ArrayList;

public class NodeListAdapter
        extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private AdapterListener listener;
    /**
     * Held by reference. addItems and clearItems change the caller's list, and getItems returns
     * that same list, not a copy.
     */
    private ArrayList<ListNode> items;

    /**
     * Only -1 has a meaning here: it hides the checkbox on every node row. Any other value shows
     * the checkboxes and wires their callbacks.
     */
    private int selectMode  ;
    /**
     * When true, every node row built gets a drag listener that highlights the row under a drag
     * and reports drops to the listener.
     */
    private boolean dragEnabled ;

    public NodeListAdapter(Context context, ArrayList<ListNode> items, int selectMode, AdapterListener listener, boolean dragEnabled) {
        super();
        this.context = context;
        this.selectMode = selectMode;
        // The inflater is fetched once from the context, so the context must be non-null when the
        // adapter is built.
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.listener = listener;
        this.dragEnabled = dragEnabled;
    }

    /**
     * Appends and refreshes the view. Passing getItems() itself appends a second copy of every
     * node, since it is the same list.
     */
    public void addItems(ArrayList<ListNode> items) {
        this.items.addAll( items);
        notifyDataSetChanged();
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public ArrayList<ListNode> getItems() {
        return this.items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int location) {
        return this.items.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Null entries give 0 and go to the placeholder builder; any other entry is a ListNode by the
     * list's type and gives 1. The values must stay within 0 and getViewTypeCount() minus 1. The
     * list view then recycles rows only between rows of the same type, and the holder casts in the
     * builders rely on that.
     */
    @Override
    public int getItemViewType( int position) {
        if (getItem(position) != null && getItem(position) instanceof ListNode) return 1;
        else return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position) ;
        View retView = null;
        if (type == 1) retView = buildNodeView( position, convertView, parent);
        else if (type == 0) retView = buildPlaceholderView( position, convertView, parent);

        return retView;
    }

    /**
     * Inflates or reuses a node row and rebinds every per-row value. A recycled row still carries
     * the text, checkbox state and listeners of the position it showed before.
     */
    private View buildNodeView( final int position, View convertView, ViewGroup parent) {

        ItemViewHolder rowView;
        final View panelView;
        // reuse views
        if (convertView == null) { // if it's not recycled, initialize some attributes
            rowView = new ItemViewHolder();
            panelView = inflater.inflate(LayoutIds.adapter_node_item, parent, false);

            rowView.titleText = (TextView) panelView.findViewById(ViewIds.label);
            rowView.selectionBox = (CheckBox) panelView.findViewById(ViewIds.cbox);

            panelView.setTag(rowView); // set view holder as tag for recycling and retrieval
        } else {
            // view holder pattern
            Object holdObj = convertView.getTag();
            rowView = (ItemViewHolder) holdObj;
            panelView = convertView;
        }

        if (rowView.titleText != null) {
            rowView.titleText.setBackgroundColor(DrawableUtils.getColorSafe(context , ColorRes.item_background));
            rowView.titleText.setText( (items.get(position).getName() != null ? items.get(position).getName() : ""));
            // The node itself is stored on the title so that the drop handler can find the target
            // node through the row's holder.
            rowView.titleText.setTag(items.get(position));
            rowView.titleText.setTextColor(DrawableUtils.getColorSafe(context , ColorRes.item_text));
            rowView.titleText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        }
        if (rowView.selectionBox != null) {
            // INVISIBLE rather than GONE keeps the checkbox's space, so titles line up whether or
            // not selection is shown.
            if (selectMode == -1) rowView.selectionBox.setVisibility(View.INVISIBLE);
            else {
                // The old listener is removed before setChecked. Otherwise, restoring the state of
                // a recycled row would fire the previous binding's callback and write to that
                // row's node.
                rowView.selectionBox.setOnCheckedChangeListener(null);
                rowView.selectionBox.setChecked(items.get(position).getSelectionStatus());
                rowView.selectionBox.setContentDescription(String.valueOf(position));
                rowView.selectionBox.setEnabled(true);
                // The node id as a String is what the callback reports to the listener; its
                // instanceof String check passes only for this tag.
                rowView.selectionBox.setTag(String.valueOf(items.get(position).getNodeId()));
                rowView.selectionBox.setVisibility(View.VISIBLE);

                final boolean checkable = items.get(position).isCheckable();

                rowView.selectionBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        DebugLog.getInstance().logIfResumeModule("RNLFG", "onCheckedChanged --- START");
                        // A non-checkable box is forced back to checked. Unchecking it calls
                        // setChecked(true), which fires this callback again with isChecked true
                        // and lands here again; the box is already checked, so nothing more fires.
                        // The node's status and the listener are left untouched either way.
                        if (buttonView != null && checkable == false) buttonView.setChecked(true);
                        else {
                            // The position captured at bind time picks the node, so the checkbox
                            // must be rebound whenever the list changes.
                            items.get(position).setSelectionStatus(isChecked);
                            if (buttonView != null && buttonView.getTag() != null && buttonView.getTag() instanceof String) {
                                if (listener != null) {
                                    listener.onItemChecked((String) buttonView.getTag(), isChecked);
                                }
                            }
                        }
                    }
                });
            }
        }

        // The click handlers read the position back from this description, not from the captured
        // value. For example, a description "3" reports position 3 and id 3, which matches
        // getItemId; a non-numeric description is ignored.
        panelView.setContentDescription(String.valueOf(position));
        panelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view != null && view.getContentDescription() != null && NumberUtils.isNumeric(view.getContentDescription().toString().trim())) {
                    Integer pos = Integer.valueOf(view.getContentDescription().toString().trim());
                    // The parent argument is passed as null, so the listener cannot rely on it.
                    if (listener != null) listener.onItemClick(null, view, pos, pos);
                }
            }
        }) ;
        panelView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (view != null && view.getContentDescription() != null && NumberUtils.isNumeric(view.getContentDescription().toString().trim())) {
                    Integer pos = Integer.valueOf(view.getContentDescription().toString().trim());
                    if (listener != null) listener.onItemLongClick(view, pos, pos);
                }
                // Returns true even with no listener, so every long press is consumed and no click
                // follows it.
                return true;
            }
        });
        
		// drag and drop: a drop on a row passes the target and the dragged node ids to the listener
        if (dragEnabled) {
			// The drag listener is called with the row itself, whose tag is the ItemViewHolder set
			// when the row was inflated.
			panelView.setOnDragListener(new View.OnDragListener() {
	            @Override
	            public boolean onDrag(View v, DragEvent ev) {
	            	DebugLog.getInstance().logDebug("RSA", "ONDG --- START --- ev:" + ((ev != null) ? ev.toString() : "") + ", TG:" + ((v != null && v.getTag() != null) ? v.getTag().toString() : ""));
	                // A null event is rejected; every real event falls through the switch and
	                // returns true.
	                if (ev == null) return false;
	                else {
	                	switch (ev.getAction()) {
	                	// Returning true for this action, at the end of the switch, is what keeps
	                	// the row receiving the rest of this drag's events.
	                	case DragEvent.ACTION_DRAG_STARTED:
	                		DebugLog.getInstance().logDebug("RSA", "ONDG --- START");
	                		break;
	                	case DragEvent.ACTION_DRAG_ENTERED:
	                		DebugLog.getInstance().logDebug("RSA", "ONDG --- ENTER");
	                		// Entering a row recolors its title as the drop target. EXITED and
	                		// ENDED restore the normal text color.
	                		if (v != null && v.getTag() instanceof ItemViewHolder) {
	                			if (((ItemViewHolder) v.getTag()).titleText != null) {
	                				((ItemViewHolder) v.getTag()).titleText.setTextColor(DrawableUtils.getColorSafe(context , ColorRes.drag_target_text));
	                			}
	                		}
	                		break;
	                	case DragEvent.ACTION_DRAG_LOCATION:
	                		DebugLog.getInstance().logDebug("RSA", "ONDG --- LOC");
	                		break;
	                	case DragEvent.ACTION_DRAG_EXITED:
	                		DebugLog.getInstance().logDebug("RSA", "ONDG --- EXIT");
	                		if (v != null && v.getTag() instanceof ItemViewHolder) {
	                			if (((ItemViewHolder) v.getTag()).titleText != null) {
	                				((ItemViewHolder) v.getTag()).titleText.setTextColor(DrawableUtils.getColorSafe(context , ColorRes.item_text));
	                			}
	                		}
	                		break;
	                	case DragEvent.ACTION_DROP:
	                		DebugLog.getInstance().logDebug("RSA", "ONDG --- DROP");
	                		ListNode source = null;
	                		ListNode target = null;
	                		// The drag must have been started with a ListNode as local state.
	                		// Anything else leaves source null, and the drop does nothing.
	                		if (ev.getLocalState() != null && ev.getLocalState() instanceof ListNode)
	                			source = (ListNode) ev.getLocalState();

	                		if (source != null) {
	                			if (v != null && v.getTag() != null && v.getTag() instanceof ItemViewHolder) {
	                				DebugLog.getInstance().logDebug("RSA", "ONDG --- holder found");
	                				if (((ItemViewHolder) v.getTag()).titleText != null) {
	                					if (((ItemViewHolder) v.getTag()).titleText.getTag() != null) {
			                				DebugLog.getInstance().logDebug("RSA", "ONDG --- found node target");
		                					// The target comes from the title tag set in
		                					// buildNodeView, which always holds the row's
		                					// ListNode.
		                					target = (ListNode) ((ItemViewHolder) v.getTag()).titleText.getTag();
		                					// The target's display order is passed first and the
		                					// dragged node's second.
		                					if (listener != null) listener.onSizeChanged(target.getDisplayOrder(), source.getDisplayOrder());
	                					}
	                				}
	                			}
	                		}
	                		
	                		break;
		                // ENDED reaches every row that accepted the drag, so any highlight left
		                // after a drop or cancel is cleared here.
		                case DragEvent.ACTION_DRAG_ENDED:
	                		DebugLog.getInstance().logDebug("RSA", "ONDG --- END");
	                		if (v != null && v.getTag() instanceof ItemViewHolder) {
	                			if (((ItemViewHolder) v.getTag()).titleText != null) {
	                				((ItemViewHolder) v.getTag()).titleText.setTextColor(DrawableUtils.getColorSafe(context , ColorRes.item_text));
	                			}
	                		}
		                	break;
		                default:
		                	break;
	                	}
	                    // Returning true for ACTION_DROP tells the framework the drop was
	                    // accepted.
	                    return true;
	                }
	            }
	        });
		}

        return panelView;
    }

    /**
     * Builds an invisible row for a null entry. It keeps its height in the list and carries its
     * position as text and as an Integer tag.
     */
    private View buildPlaceholderView( int position, View convertView, ViewGroup parent) {
        TextHolder rowView;
        final View panelView;
        // reuse views
        if (convertView == null) { // if it's not recycled, initialize some attributes
            rowView = new TextHolder();
            panelView = inflater.inflate(LayoutIds.adapter_content_item, parent, false);

            rowView.label = (TextView) panelView.findViewById(ViewIds.label);

            panelView.setTag(rowView); // set view holder as tag for recycling and retrieval
        } else {
            // view holder pattern
            Object holdObj = convertView.getTag();
            rowView = (TextHolder) holdObj;
            panelView = convertView;
        }

        if (rowView.label != null) {
            rowView.label.setBackgroundColor(DrawableUtils.getColorSafe(context , ColorRes.item_background));
            rowView.label.setText(String.valueOf(position));
            rowView.label.setContentDescription(ResourceHelper.getSafeString(context, StringIds.placeholder_description));
            // INVISIBLE keeps the label's space, so the placeholder row keeps the normal row
            // height.
            rowView.label.setVisibility(View.INVISIBLE);
            rowView.label.setTag(position);
        }
        return panelView;
    }

}
