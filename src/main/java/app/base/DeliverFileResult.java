/*
 * Final UI-thread step of the LoadUriTask chain, passing the downloaded Uri, as a string, to
 * applyFetchedResources.
 */
package app.base;

import app.net.response.UrlResponse;

class DeliverFileResult implements Runnable {
    final FileResultCallback callback;
    final UrlResponse response;

    DeliverFileResult(FileResultCallback callback, UrlResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ApplyFileResult(this));
    }
}
