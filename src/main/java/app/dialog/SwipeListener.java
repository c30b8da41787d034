package app.dialog;

import app.layout.state.ListItemState;

/**
 * The swipe listener.
 * 
 *
 */
public interface SwipeListener {
	
	/**
	 * The swipe event function.
	 * @param swipedItem the swiped item.
	 */
	void onSwipe(ListItemState swipedItem);
	
}
