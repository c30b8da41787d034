/*
 * Second hop of a message action result: from the main handler it forwards the response to
 * MessageResponseUiRunnable on the UI thread, with no finishing check.
 */
package com.dranetro.common.ui.activities;

import app.net.response.ServerResponse;

class MessageResponsePoster implements Runnable {
    final MessageRequestTask task;
    final ServerResponse response;

    MessageResponsePoster(MessageRequestTask task, ServerResponse response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run() {
        task.activity.runOnUiThread(new MessageResponseUiRunnable(this));
    }
}
