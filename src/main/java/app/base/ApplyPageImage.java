/*
 * Final UI-thread step of the FileResultCallback chain, giving the successful UrlResponse to
 * applyJs.
 */
package app.base;

class ApplyPageImage implements Runnable {
    final DeliverPageImage deliver;

    ApplyPageImage(DeliverPageImage deliver) {
        this.deliver = deliver;
    }

    @Override
    public void run() {
        deliver.callback.activity.applyUiInstructions(deliver.report);
    }
}
