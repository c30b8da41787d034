/*
 * Final UI-thread step of the SecondFileCallback chain, giving the successful UrlResponse to
 * applyCss.
 */
package app.base;

class ApplyTextRunnable implements Runnable {
    final PostTextToUi postTask;

    ApplyTextRunnable(PostTextToUi postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        postTask.loadTask.activity.applyFetchedResources(postTask.text);
    }
}
