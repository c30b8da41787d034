/*
 * Receives the ServiceCenterTask result for the web branch of searchServiceCenters. It keeps the
 * mode, which lets applyServiceCenters handle types 54 and 53 differently, and posts successes as
 * a WebResultRunnable.
 */
package app.base;

import app.document.fetch.ResultCallback;
import app.search.response.OneStopCentersResponse;

class WebSearchCallback implements ResultCallback<OneStopCentersResponse> {
	final ServiceCenterActivity activity;
	final int mode;

	WebSearchCallback(final ServiceCenterActivity activity, final int mode){
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void onFailure(final String failMsg){
		// On failure, entry 4 of the task states is set only if the array is long enough, and
		// applyServiceCenters is never reached.
		if( activity.taskStates != null && activity.taskStates.length >= 5 ){
			activity.taskStates[4] = true;
		}
		activity.onStateChanged(true,false,"");
	}

	@Override
	public void onSuccess(final OneStopCentersResponse result){
		if( activity.mainHandler != null
		&& !activity.isFinishingOrStopped() ){
			activity.mainHandler.post(new WebResultRunnable(this,result));
		}
	}
}
