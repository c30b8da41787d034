/*
 * A WebView that can act as its own touch listener once registered through setOnTouchListener.
 * With touch enabled, each event becomes a click on the touched view. With touch disabled, which
 * is the default, move events are consumed so the page does not scroll, while other events pass to
 * the WebView.
 */
package app.ui.widgets;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

public class TouchWebView extends WebView implements View.OnTouchListener {

	private boolean touchEnabled;
	
	
	public TouchWebView(Context context) {
		super(context);		
		this.touchEnabled = false;		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (touchEnabled)  {
			return v.performClick();
		}		
		return event.getAction() == MotionEvent.ACTION_MOVE && !touchEnabled;						
	}
	
	
	@Override
	public boolean performClick() {
		return super.performClick();
	}



	public void setTouchEnabled(boolean touchEnabled) {
		this.touchEnabled = touchEnabled;
	}
}
