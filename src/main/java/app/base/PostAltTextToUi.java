/*
 * Handler-side middle step of the LoadAltTextTask chain. It forwards the fetched text to
 * ApplyAltTextRunnable on the UI thread.
 */
package app.base;

class PostAltTextToUi implements Runnable {
    final LoadAltTextTask loadTask;
    final String text;

    PostAltTextToUi(LoadAltTextTask loadTask, String text) {
        this.loadTask = loadTask;
        this.text = text;
    }

    @Override
    public void run() {
        loadTask.activity.runOnUiThread(new ApplyAltTextRunnable(this));
    }
}
