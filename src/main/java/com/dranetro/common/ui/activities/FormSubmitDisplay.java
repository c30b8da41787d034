/*
 * Last hop of a form submission result: it skips a finishing or stopped activity and otherwise
 * hands the response to applyFormSubmissionResult.
 */
package com.dranetro.common.ui.activities;

class FormSubmitDisplay implements Runnable {
    final FormSubmitResult result;

    FormSubmitDisplay(FormSubmitResult result) {
        this.result = result;
    }

    @Override
    public void run() {
        if (result.callback.activity.isFinishingOrStopped()) return;
        result.callback.activity.applyFormSubmissionResult(result.response);
    }
}
