/*
 * Second step of the request chain. It checks the activity again when the main handler runs it,
 * then sends the response to the UI thread wrapped in SosaResponseUiUpdate.
 */
package com.dranetro.common.ui.activities;

import lib.common.data.sosa.responses.SosaRequestResponse;

class SosaResponsePost implements Runnable {
    final SosaRequestTask task;
    final SosaRequestResponse response;

    SosaResponsePost(SosaRequestTask task, SosaRequestResponse response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run() {
        // The task checked the activity before posting, but its state is read again here because
        // time passes before the handler runs this.
        if (this.task.activity.isFinishingOrStopped()) {
            return;
        }
        this.task.activity.runOnUiThread(new SosaResponseUiUpdate(this));
    }
}
