/*
 * Final UI-thread step of the PageImageCallback chain, giving the ReportResponse to
 * applyUiInstructions.
 */
package app.base;

class ApplySecondFileResult implements Runnable {
    final DeliverSecondFileResult deliver;

    ApplySecondFileResult(DeliverSecondFileResult deliver) {
        this.deliver = deliver;
    }

    @Override
    public void run() {
        deliver.callback.activity.applyCss(deliver.response);
    }
}
