/*
 * This is the last UI-thread step of the detail load: unless the activity is finishing or stopped,
 * it hands the result to applyDetailResults.
 */
package app.base;

class DetailApplyRunnable implements Runnable {
	final DetailResultRunnable parent;

	DetailApplyRunnable(final DetailResultRunnable parent){
		this.parent = parent;
	}

	@Override
	public void run(){
		if( parent.parent.activity.isFinishingOrStopped() ){
			return;
		}
		parent.parent.activity.applyDetailResults(parent.response);
	}
}
