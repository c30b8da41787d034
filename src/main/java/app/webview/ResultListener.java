/*
 * Callback pair for delivering either an error message or a string result.
 */
package app.webview;

public interface ResultListener
{
	void onError(String aMessage);
	void onResult(String strValue);
}
