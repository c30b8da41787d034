/*
 * Receives the result of the fetch task that loadDetailInfo starts. A success is posted to the
 * main handler as a DetailResultRunnable; a failure only changes the activity state.
 */
package app.base;

import app.document.fetch.ResultCallback;
import app.search.response.SearchResultsResponse;

class DetailCallback implements ResultCallback<SearchResultsResponse> {
	final ServiceCenterActivity activity;

	DetailCallback(final ServiceCenterActivity activity){
		this.activity = activity;
	}

	@Override
	public void onFailure(final String failMsg){
		activity.onStateChanged(true,false,"");
	}

	@Override
	public void onSuccess(final SearchResultsResponse result){
		// A result that arrives after the handler is gone, or while the activity is finishing, is
		// dropped.
		if( activity.mainHandler != null
		&& !activity.isFinishingOrStopped() ){
			activity.mainHandler.post(new DetailResultRunnable(this,result));
		}
	}
}
