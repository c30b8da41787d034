/*
 * Main-handler step after CenterSaveRunnable has sorted the centers; unless the activity is
 * finishing, it queues ApplySelectionRunnable on the UI thread.
 */
package app.base;

class PostSaveRunnable implements Runnable {
	final CenterSaveRunnable parent;

	PostSaveRunnable(final CenterSaveRunnable parent){
		this.parent = parent;
	}

	@Override
	public void run(){
		if( parent.activity.isFinishingOrStopped() ){
			return;
		}
		parent.activity.runOnUiThread(new ApplySelectionRunnable(this));
	}
}
