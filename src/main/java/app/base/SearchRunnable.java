/*
 * Background worker that searchServiceCenters starts when a local center resource exists. It loads
 * the centers from assets and posts them to the main handler, carrying the mode on to
 * applyServiceCenters.
 */
package app.base;

import app.config.ContactLoader;
import app.net.request.HttpRequestBase;
import app.search.response.OneStopCentersResponse;

class SearchRunnable implements Runnable {
	final ServiceCenterActivity activity;
	final HttpRequestBase request;
	final int mode;

	SearchRunnable(final ServiceCenterActivity activity, final HttpRequestBase request, final int mode){
		this.activity = activity;
		this.request = request;
		this.mode = mode;
	}

	@Override
	public void run(){
		if( activity.mainHandler == null
		|| activity.isFinishingOrStopped() ){
			return;
		}
		// A detached context yields an empty response, which applyServiceCenters treats as having
		// no results.
		final OneStopCentersResponse result =
		(activity.isContextDetached()) ?
		new OneStopCentersResponse() : new ContactLoader(
		activity.getApplicationContext(),request).loadFromAssets();

		activity.mainHandler.post(new SearchResultRunnable(this,result));
	}
}
