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
	 * Callback after an object's row is marked or unmarked.
	 * 
	 * @param state 1 when the object is marked, 0 when it is unmarked.
	 * @param object The marked or unmarked object.
	 */
	void onDataMarked(int state, Object object);
	
	/**
	 * Callback after key is changed.
	 * 
	 * @param newKey The new key after the key has changed.
	 */
	void onKeyChanged(String newKey);
}
