package app.dialog;

/**
 * The object callback.
 * 
 *
 */
public interface ObjectCallback {

	/**
	 * Callback after object is added.
	 * 
	 * @param object The added object.
	 */
	void onObjectAdded(Object object);

	/**
	 * Callback after object at specific index is retrieved.
	 * 
	 * @param index The index of the retrieved object.
	 * @param object The retrieved object.
	 */
	void onObjectAt(int index, Object object);
	
	/**
	 * Callback after key is changed.
	 * 
	 * @param newKey The new key after the key has changed.
	 */
	void onKeyChanged(String newKey);
}
