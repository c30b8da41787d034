package app.menu;

/**
 * Callback for a change of a width and height pair.
 */
public interface SizeListener {
	
	/**
	 * Callback method when specifying the width, height dimension of the view.
	 * @param  width       the width of the view
	 * @param  height      the height of the view
	 */
	void onSizeChanged(int width, int height);
}
