package app.dialog;

import android.view.MotionEvent;
import android.view.View;

import app.layout.state.ListItemState;

/**
 * The swipe tag touch listener.
 * 
 *
 */
public class SwipeTagTouchListener implements View.OnTouchListener {

	/**
	 * The start x.
	 */
	private float startX = 0;
	
	/**
	 * The start y.
	 */
	private float startY = 0;
	
	/**
	 * Object representing a listener for swipe events.
	 * 
	 *
	 */
	private SwipeListener listener;
	
	/**
	 * Constructor
	 * 
	 * @param listener the swiped listener.
	 */
	public SwipeTagTouchListener(SwipeListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Function for the touch event.
	 * 
	 * @param v the view.
	 * @param event the motion event.
	 */
	@Override
    public boolean onTouch(View v, MotionEvent event) {
		// Only views tagged with an Integer are handled, and that tag becomes the index in the
		// ListItemState passed on.
		if (event == null || v == null || v.getTag() == null || !(v.getTag() instanceof Integer)) {
			return false;
		}
		
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // remember our start point
            startX = event.getX();
            startY = event.getY();
            break;
        case MotionEvent.ACTION_UP:
            // compare end-point with start-point
            float endX = event.getX();
            float endY = event.getY();

            float deltaX = endX - startX;
            float deltaY = endY - startY;

            // Checked before the vertical test, so a diagonal move more than 50 px to the right
            // counts as a right swipe.
            if (deltaX > 50) {
                // the user swiped right
                if (listener != null) {
                	listener.onSwipe(new ListItemState((Integer) v.getTag(), true));
                }
                return true;
            }
            // Any release that did not move up by 50 px or more reports false, including a plain
            // tap. Only upward moves fall through to performClick.
            if (deltaY > -50) {
                // the user did not swipe up
                if (listener != null) {
                	listener.onSwipe(new ListItemState((Integer) v.getTag(), false));
                }
                return true;
            }
            break;
        }
        
        // ACTION_DOWN also ends here, so performClick runs on every down.
        return v.performClick();
    }
}
