package app.base;

import app.document.fetch.ResultCallback;
import app.net.response.UrlResponse;

/**
 * Sends a successful UrlResponse to applyCss on the UI thread. A failure, which the task reports as it starts,
 * goes to onTaskStart.
 */
class SecondFileCallback implements ResultCallback<UrlResponse> {
    final WebAppActivity activity;

    SecondFileCallback(WebAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String errorMessage) {
        activity.onTaskStart();
    }

    @Override
    public void onSuccess(UrlResponse result) {
        // Success is dropped if the handler is null or the activity is gone.
        if (activity.handler != null && !activity.isActivityGone()) {
            activity.handler.post(new DeliverSecondFileResult(this, result));
        }
    }
}
