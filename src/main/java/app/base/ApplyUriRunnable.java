/*
 * Final UI-thread step of the LoadTextTask chain, passing the string from getDocumentUri to
 * applyFetchedResources.
 */
package app.base;

class ApplyUriRunnable implements Runnable {
    final PostUriToUi postTask;

    ApplyUriRunnable(PostUriToUi postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        postTask.loadTask.activity.applyFetchedResources(postTask.uri != null ? postTask.uri.toString() : "");
    }
}
