/*
 * This is the main-handler step of the local search: it holds the response SearchRunnable loaded
 * and, unless the activity is finishing, queues SearchApplyRunnable on the UI thread.
 */
package app.base;

import app.search.response.OneStopCentersResponse;

class SearchResultRunnable implements Runnable {
	final SearchRunnable parent;
	final OneStopCentersResponse response;

	SearchResultRunnable(final SearchRunnable parent, final OneStopCentersResponse response){
		this.parent = parent;
		this.response = response;
	}

	@Override
	public void run(){
		if( parent.activity.isFinishingOrStopped() ){
			return;
		}
		parent.activity.runOnUiThread(new SearchApplyRunnable(this));
	}
}
