/*
 * Finishes a document save on the UI thread. It clears the progress UI, parses the response and
 * keeps it on the activity. It opens the survey module only when the save reports HTTP 200.
 */
package com.dranetro.common.ui.activities;

import app.survey.fragment.BaseSurveyFragment;
import app.core.util.DebugLog;

class DocumentSaveUiUpdate implements Runnable {
    final DocumentSavePost post;

    DocumentSaveUiUpdate(DocumentSavePost post) {
        this.post = post;
    }

    @Override
    public void run() {
        this.post.callback.activity.clearProgressUI();
        this.post.callback.activity.parseTaskResponse(this.post.response);
        // The response is stored on the activity before the check below, and that check reads it
        // back from the field, not from the post.
        this.post.callback.activity.submittedResumeData = this.post.response;
        DebugLog.getInstance().logDebug("MoAppA", "onProcessFinished --- response:" + (this.post.response != null ? this.post.response.toString() : ""));
        // The survey module opens with argument 24 only for a non-null response whose base HTTP
        // response has code 200. Any other code, or a missing response, leaves the screen as it
        // is.
        if (this.post.callback.activity.submittedResumeData != null && this.post.callback.activity.submittedResumeData.getBaseHttpResponse() != null && this.post.callback.activity.submittedResumeData.getBaseHttpResponse().getResponseCode() == 200) {
            this.post.callback.activity.navigateToModule(BaseSurveyFragment.class.getName(), 24);
        }
    }
}
