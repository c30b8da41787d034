package app.menu;

/**
 * Generic callback for result state of an operation
 */
public interface ResultCallback {
	/**
	 * Receives an operation's success flag together with a result string.
	 */
	public abstract void onResult(boolean success, String result);
}
