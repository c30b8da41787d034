package app.menu;

/**
 * Callback for a requested perspective (layout state) of the search results.
 */
public interface SelectionListener {
	/**
	 * Receives the requested perspective: 0 to 3 name a layout, 4 the session's view state.
	 */
	void onPerspectiveChange(int layoutState);
}
