/*
 * Handler-side middle step of the LoadTextTask chain. It forwards the fetched string to
 * ApplyTextRunnable on the UI thread.
 */
package app.base;

class PostTextToUi implements Runnable {
    final LoadTextTask loadTask;
    final String text;

    PostTextToUi(LoadTextTask loadTask, String text) {
        this.loadTask = loadTask;
        this.text = text;
    }

    @Override
    public void run() {
        loadTask.activity.runOnUiThread(new ApplyTextRunnable(this));
    }
}
