/*
 * This is the UI-thread end of the local center search: after a finishing check, it passes the
 * loaded response and SearchRunnable's mode to applyServiceCenters.
 */
package app.base;

import app.core.util.DebugLog;

class SearchApplyRunnable implements Runnable {
	final SearchResultRunnable parent;

	SearchApplyRunnable(final SearchResultRunnable parent){
		this.parent = parent;
	}

	@Override
	public void run(){
		if( parent.parent.activity.isFinishingOrStopped() ){
			return;
		}
		DebugLog.getInstance().logDebug("SCFA","run --- from searchForServiceCenters");

		parent.parent.activity.applyServiceCenters(
		parent.response,parent.parent.mode);
	}
}
