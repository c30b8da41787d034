/*
 * Finishes a delete, send or reply on the UI thread. It clears progress and lets
 * parseMessageResponse show any error. On code 200 it shows a result notice through
 * showErrorDialog, whose OK reloads the current box.
 */
package com.dranetro.common.ui.activities;

import app.StringIds;
import app.core.util.ResourceHelper;

class MessageResponseUiRunnable implements Runnable {
    final MessageResponsePoster poster;

    MessageResponseUiRunnable(MessageResponsePoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        poster.task.activity.clearProgressUI();
        if (poster.task.activity.parseMessageResponse(poster.response)) {

            if (!poster.task.activity.isFinishing() &&
                    poster.response.getBaseHttpResponse().getResponseCode() == 200) {
                String strMessage;
                // Request source 1 or 2 reports saved before the type is looked at; otherwise type
                // 1 reports sent, type 0 deleted, and any other type replied.
                if (poster.response.getRequest() != null && (poster.response.getRequest().getRequestSource() == 1 ||
                        poster.response.getRequest().getRequestSource() == 2)) {
                    strMessage = ResourceHelper.getSafeString(poster.task.activity, StringIds.messageSaved);
                } else if (poster.response.getType() == 1) {
                    strMessage = ResourceHelper.getSafeString(poster.task.activity, StringIds.messageSent);
                } else if (poster.response.getType() == 0) {
                    strMessage = ResourceHelper.getSafeString(poster.task.activity, StringIds.messageDeleted);
                } else {
                    strMessage = ResourceHelper.getSafeString(poster.task.activity, StringIds.messageReplied);
                }
                poster.task.activity.showErrorDialog(strMessage);
            }
            // Both fragments are dismissed after every accepted response, even when the activity
            // is finishing and no notice was shown.
            poster.task.activity.onDismissFragment("MessageDetailFG");
            poster.task.activity.onDismissFragment("MessageComposerFG");
        }
    }
}
