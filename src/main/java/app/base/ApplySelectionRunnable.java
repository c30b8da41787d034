/*
 * Runs on the UI thread at the end of a chain. CenterSaveRunnable sorts the centers,
 * PostSaveRunnable receives them on the main handler, and this class then picks a selection when
 * no usable stored selection exists. The activity and response are reached through parent.parent.
 */
package app.base;

import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.job.model.Office;

class ApplySelectionRunnable implements Runnable {
	final PostSaveRunnable parent;

	ApplySelectionRunnable(final PostSaveRunnable parent){
		this.parent = parent;
	}

	@Override
	public void run(){
		// As in applyServiceCenters, clearProgressUI runs before the finishing check.
		parent.parent.activity.clearProgressUI();
		if( parent.parent.activity.isFinishingOrStopped() ){
			return;
		}
		if( parent.parent.response.getSearchResults() != null
		&& parent.parent.response.getSearchResults().size() > 0 ){
			Office selectCenter = null;

			// The first center with a non-blank name is pinned and saved as the selection.
			for( Office center : parent.parent.response.getSearchResults() ){
				if( center != null && center.getName() != null
				&& !"".equals(center.getName().trim()) ){
					selectCenter = center;
					selectCenter.setPinned(true);

					break;
				}
			}
			if( selectCenter != null ){
				DebugLog.getInstance().logDebug("SCFA","applyServiceCentersToSession" +
				" --- collection has valid result, set as service center selection");

				ResourceHelper.SessionPrefs.saveSelectedCenter(
				parent.parent.activity,selectCenter);
			}
		}
		// This call runs even when there are no results or no center has a name. The response is
		// still stored in the session and the menu module is still added.
		parent.parent.activity.selectServiceCenter(
		parent.parent.response);
	}
}
