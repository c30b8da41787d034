package app.base;

import app.document.fetch.ResultCallback;
import app.net.response.ReportResponse;

/**
 * Sends a successful ReportResponse to applyUiInstructions on the UI thread. A failure, which the
 * task reports as it starts, goes
 * to onTaskStart.
 */
class PageImageCallback implements ResultCallback<ReportResponse> {
    final WebAppActivity activity;

    PageImageCallback(WebAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String errorMessage) {
        activity.onTaskStart();
    }

    @Override
    public void onSuccess(ReportResponse result) {
        // Success is dropped if the handler is null or the activity is gone.
        if (activity.handler != null && !activity.isActivityGone()) {
            activity.handler.post(new DeliverPageImage(this, result));
        }
    }
}
