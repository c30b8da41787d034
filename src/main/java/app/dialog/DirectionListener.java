package app.dialog;

/**
 * The direction listener.
 * 
 *
 */
public interface DirectionListener {
	
	/**
	 * The {@code onHorizontalSwipe} event when a direction has been swiped.
	 * 
	 * @param swipedLeft boolean representing whether or not the swipe direction was to the left.
	 */
	void onHorizontalSwipe(boolean swipedLeft);
	
}
