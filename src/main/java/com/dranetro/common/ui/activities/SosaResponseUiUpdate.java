/*
 * Shows the outcome of a request on the UI thread. It clears the progress UI and parses the
 * response. For HTTP 200 it shows either an error or a success message. On success it also stores
 * the response in SurveyManager and refreshes the survey step screen if that screen is present.
 */
package com.dranetro.common.ui.activities;

import app.StringIds;
import app.core.common.ui.fragments.sosa.SurveyStepFragment;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.ui.validation.SurveyManager;
import app.ui.dialog.MessageBuilder;

class SosaResponseUiUpdate implements Runnable {
    final SosaResponsePost post;

    SosaResponseUiUpdate(SosaResponsePost post) {
        this.post = post;
    }

    @Override
    public void run() {
        DebugLog.getInstance().logDebug("MoAppA", "runOnUiThread --- START");
        // The activity is checked a third time, after SosaRequestTask and SosaResponsePost, since
        // it may have finished or stopped since this was queued.
        if (this.post.task.activity.isFinishingOrStopped()) {
            return;
        }
        this.post.task.activity.clearProgressUI();
        this.post.task.activity.parseTaskResponse(this.post.response);
        DebugLog.getInstance().logDebug("MoAppA", "runOnUiThread --- response:" + (this.post.response != null ? this.post.response.toString() : ""));
        // A null response or a code other than 200 shows nothing beyond clearing the progress UI
        // and parsing.
        if (this.post.response != null && this.post.response.getBaseHttpResponse() != null && this.post.response.getBaseHttpResponse().getResponseCode() == 200) {
            // A non-empty errors list shows the submit-errors string. A null or empty list falls
            // through to the submit-success string. Both use dialog code 411 with an empty
            // message, and both pass -1 to setErrorDialog.
            if (this.post.response.getErrors() != null && this.post.response.getErrors().size() > 0) {
                String title = ResourceHelper.getSafeString(this.post.task.activity, StringIds.submitErrorsMessage);
                this.post.task.activity.setErrorDialog(new MessageBuilder(this.post.task.activity, 411, "", title, false).show(), -1);
                return;
            }
            String title = ResourceHelper.getSafeString(this.post.task.activity, StringIds.submitSuccessMessage);
            this.post.task.activity.setErrorDialog(new MessageBuilder(this.post.task.activity, 411, "", title, false).show(), -1);
            // Only the success path stores the response in SurveyManager, because the error path
            // has already returned.
            SurveyManager.getInstance().setSubmitResponse(this.post.response);
            // Reload the survey steps screen if it is currently shown
            if (this.post.task.activity.hasModule(SurveyStepFragment.class.getName())) {
                // The fragment is found by its class name used as the tag, the same name passed to
                // hasModule. A null result skips the refresh.
                SurveyStepFragment fragment = (SurveyStepFragment) this.post.task.activity.getSupportFragmentManager().findFragmentByTag(SurveyStepFragment.class.getName());
                if (fragment != null) {
                    fragment.refreshStep();
                }
            }
        }
    }
}
