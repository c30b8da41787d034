/*
 * Fetches the url as a string through WebDocumentLoader, using the application context and
 * fileProvider. It then posts the text to the activity's handler, where PostAltTextToUi passes it
 * on to the UI thread.
 */
package app.base;

import app.document.fetch.WebDocumentLoader;

class LoadAltTextTask implements Runnable {
    final WebAppActivity activity;
    final String url;
    final String fileProvider;

    LoadAltTextTask(WebAppActivity activity, String url, String fileProvider) {
        this.activity = activity;
        this.url = url;
        this.fileProvider = fileProvider;
    }

    @Override
    public void run() {
        String result = WebDocumentLoader.fetchUrlAsString(activity.getApplicationContext(), url, fileProvider);
        // If the activity has no handler, the fetched text is dropped and nothing reaches the UI.
        if (activity.handler != null) {
            activity.handler.post(new PostAltTextToUi(this, result));
        }
    }
}
