package app.dialog;

/**
 * The value callback.
 * 
 *
 */
public interface ValueCallback2 {
	
	/**
	 * The function called by the value callback.
	 * 
	 * @param object The object passed to the value callback.
	 */
	void onValue(Object object);
	
}
