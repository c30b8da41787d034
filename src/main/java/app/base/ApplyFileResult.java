package app.base;

/**
 * Last hop: runs applyJs with the response on the UI thread.
 */
class ApplyFileResult implements Runnable {
    final DeliverFileResult deliver;

    ApplyFileResult(DeliverFileResult deliver) {
        this.deliver = deliver;
    }

    @Override
    public void run() {
        deliver.callback.activity.applyJs(deliver.response);
    }
}
