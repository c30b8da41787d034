/*
 * Runs a delete, send or reply request off the UI thread. initiateMessageAction starts it with
 * action 0, 1 or 2. run calls AttachmentHelper.AttachmentFactory.create and clears the registry's
 * records. It then posts a MessageResponsePoster to the main handler unless the activity is
 * finishing or stopped.
 */
package com.dranetro.common.ui.activities;

import java.util.ArrayList;

import app.attachment.AttachmentHelper;
import app.attachment.AttachmentRegistry;
import app.net.request.HttpRequestBase;
import app.net.response.ServerResponse;

class MessageRequestTask implements Runnable {

    final MessageCenterActivity activity;
    final HttpRequestBase request;
    final int action;

    MessageRequestTask(MessageCenterActivity activity, int action, HttpRequestBase request) {
        this.activity = activity;
        this.action = action;
        this.request = request;
    }

    @Override
    public void run() {
        if (activity.isFinishingOrStopped()) {
            return;
        }

        ServerResponse response = AttachmentHelper.AttachmentFactory.create(action, request);
        // Records are cleared whatever the outcome, even when the result is not posted.
        AttachmentRegistry.getInstance().setRecords(new ArrayList<>());
        if (activity.mainHandler != null && !activity.isFinishingOrStopped()) {
            activity.mainHandler.post(new MessageResponsePoster(this, response));
        }
    }
}
