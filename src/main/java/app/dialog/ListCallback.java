package app.dialog;

/**
 * The list callback.
 * 
 *
 */
public interface ListCallback {

	/**
	 * Callback for when items are added.
	 * 
	 * @param items the items
	 */
	void onItemsAdded(String[] items);

	/**
	 *  Callback for when items are removed.
	 * 
	 * @param items the items
	 */
	void onItemsRemoved(String[] items);
	
	/**
	 *  Callback for when an item changes.
	 * 
	 * @param position the position
	 * @param newItem the new item
	 */
	void onItemChanged(int position, String newItem);
}
