/*
 * Final step of the LoadAltTextTask chain. It runs on the UI thread and hands the fetched string
 * to applyFetchedResources.
 */
package app.base;

class ApplyAltTextRunnable implements Runnable {
    final PostAltTextToUi postTask;

    ApplyAltTextRunnable(PostAltTextToUi postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        postTask.loadTask.activity.applyFetchedResources(postTask.text);
    }
}
