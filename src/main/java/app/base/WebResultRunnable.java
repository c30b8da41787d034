/*
 * This is the main-handler step of the web search: it keeps the response from WebSearchCallback
 * and passes a WebApplyRunnable to runOnUiThread.
 */
package app.base;

import app.search.response.OneStopCentersResponse;

class WebResultRunnable implements Runnable {
	final WebSearchCallback parent;
	final OneStopCentersResponse response;

	WebResultRunnable(final WebSearchCallback parent, final OneStopCentersResponse response){
		this.parent = parent;
		this.response = response;
	}

	@Override
	public void run(){
		parent.activity.runOnUiThread(new WebApplyRunnable(this));
	}
}
