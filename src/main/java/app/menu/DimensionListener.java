package app.menu;

/**
 * Callback for a change of a left and top position pair.
 */
public interface DimensionListener {

    /**
     * Callback method when specifying the position specified by the left and top of view.
     *
     * @param  left       the left position of the view
     * @param  top        the top of the view
     */
	void onPositionChanged(int left, int top);
}
