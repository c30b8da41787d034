package app.feedback.ui;

import app.api.response.HeadersResponse;

/**
 * Moves from the fragment's handler onto getActivity()'s UI thread, and stops without effect if getActivity() is null
 * at run time.
 */
class FilterPostRunnable implements Runnable {
    final FilterResultCallback callback;
    final HeadersResponse response;

    FilterPostRunnable(final FilterResultCallback resultCallback, final HeadersResponse headersResponse) {
        callback = resultCallback;
        response = headersResponse;
    }

    @Override
    public void run() {
        if (callback.fragment.getActivity() == null) {
            return;
        }
        callback.fragment.getActivity().runOnUiThread(new FilterResultRunnable(this));
    }
}
