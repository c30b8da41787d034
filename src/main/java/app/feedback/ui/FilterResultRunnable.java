/*
 * Final UI-thread step of a successful fetch: it clears the listener's state with false flags and
 * an empty message, then fills the list unless handleResponseError returns true.
 */
package app.feedback.ui;

class FilterResultRunnable implements Runnable {
    final FilterPostRunnable post;

    FilterResultRunnable(final FilterPostRunnable postRunnable) {
        post = postRunnable;
    }

    @Override
    public void run() {
        if (post.callback.fragment.listener != null) {
            post.callback.fragment.listener.onStateChanged(false, false, "");
        }

        if (post.callback.fragment.handleResponseError(post.response)) {
            return;
        }

        post.callback.fragment.populateList(post.response);
    }
}
