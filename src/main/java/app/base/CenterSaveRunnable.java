package app.base;

import app.config.ContactLoader;
import app.search.response.OneStopCentersResponse;

/**
 * Processes the loaded centers in the background, then hands them
 * on to be applied on the UI thread.
 */
class CenterSaveRunnable implements Runnable {
	final ServiceCenterActivity activity;
	final OneStopCentersResponse response;

	CenterSaveRunnable(final ServiceCenterActivity activity, final OneStopCentersResponse response){
		this.activity = activity;
		this.response = response;
	}

	@Override
	public void run(){
		// ApplySelectionRunnable later picks the first valid center from this same response, so
		// its choice follows the order left here.
		new ContactLoader(null,null).sortByDistance(response);

		if( activity.mainHandler == null ){
			return;
		}
		activity.mainHandler.post(new PostSaveRunnable(this));
	}
}
