/*
 * This is the UI-thread end of the web center search: unless the activity is finishing, it passes
 * the response and the callback's mode to applyServiceCenters.
 */
package app.base;

class WebApplyRunnable implements Runnable {
	final WebResultRunnable parent;

	WebApplyRunnable(final WebResultRunnable parent){
		this.parent = parent;
	}

	@Override
	public void run(){
		if( parent.parent.activity.isFinishingOrStopped() ){
			return;
		}
		parent.parent.activity.applyServiceCenters(
		parent.response,parent.parent.mode);
	}
}
