/*
 * Relays an asynchronous fetch result to its SearchFilterFragment: failures reach the listener at
 * once, with a null message turned into an empty one, and successes are posted to the fragment's
 * handler.
 */
package app.feedback.ui;

import app.api.response.HeadersResponse;
import app.document.fetch.ResultCallback;

class FilterResultCallback implements ResultCallback<HeadersResponse> {
    final SearchFilterFragment fragment;

    FilterResultCallback(final SearchFilterFragment filterFragment) {
        fragment = filterFragment;
    }

    @Override
    public void onFailure(final String msg) {
        if (fragment.listener != null) {
            fragment.listener.onStateChanged(true, true, msg != null ? msg : "");
        }
    }

    @Override
    public void onSuccess(final HeadersResponse response) {
        // A success that arrives while the fragment is paused, or when it has no handler, is
        // dropped.
        if (fragment.handler != null && fragment.isResumed) {
            fragment.handler.post(new FilterPostRunnable(this, response));
        }
    }
}
