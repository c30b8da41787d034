/*
 * This is the main-handler step of the detail result: it keeps the response and passes a
 * DetailApplyRunnable to runOnUiThread.
 */
package app.base;

import app.search.response.SearchResultsResponse;

class DetailResultRunnable implements Runnable {
	final DetailCallback parent;
	final SearchResultsResponse response;

	DetailResultRunnable(final DetailCallback parent, final SearchResultsResponse response){
		this.parent = parent;
		this.response = response;
	}

	@Override
	public void run(){
		parent.activity.runOnUiThread(new DetailApplyRunnable(this));
	}
}
