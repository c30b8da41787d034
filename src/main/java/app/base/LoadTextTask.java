/*
 * Gets a document string for the url from WebDocumentLoader.getDocumentUri. It then posts that
 * string to the activity's handler, where PostTextToUi moves it to the UI thread.
 */
package app.base;

import app.document.fetch.WebDocumentLoader;

class LoadTextTask implements Runnable {
    final WebAppActivity activity;
    final String url;
    final String fileProvider;

    LoadTextTask(WebAppActivity activity, String url, String fileProvider) {
        this.activity = activity;
        this.url = url;
        this.fileProvider = fileProvider;
    }

    @Override
    public void run() {
        String result = WebDocumentLoader.getDocumentUri(activity.getApplicationContext(), url, fileProvider);
        // If the activity has no handler, the result is dropped and nothing reaches the UI.
        if (activity.handler != null) {
            activity.handler.post(new PostTextToUi(this, result));
        }
    }
}
