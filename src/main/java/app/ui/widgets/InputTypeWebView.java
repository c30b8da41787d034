/*
 * Makes every editor connection of this WebView report a web password variation, so the soft
 * keyboard treats page text fields as password fields.
 */
package app.ui.widgets;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;

public class InputTypeWebView extends WebView{
	
	public InputTypeWebView(Context adaptedContext) {
		super(adaptedContext);	
	}
	
	 @Override
	    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		 InputConnection conn = super.onCreateInputConnection(outAttrs);
	       
	        // Only the variation bits are cleared, so the class bits that the WebView set are
	        // kept.
	        outAttrs.inputType &= ~EditorInfo.TYPE_MASK_VARIATION;
	        outAttrs.inputType |=  EditorInfo.TYPE_TEXT_VARIATION_WEB_PASSWORD;


	        return conn;
	    }

}
