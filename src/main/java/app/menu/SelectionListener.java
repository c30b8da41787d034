package app.menu;

/**
 * Callback when selection listener changes.
 */
public interface SelectionListener {
	/**
	 * Receives the new index each time the selection changes.
	 */
	void onIndexChanged(int index);
}
