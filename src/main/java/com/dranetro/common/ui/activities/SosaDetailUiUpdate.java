/*
 * Handles a detail response on the main handler. It clears the progress UI, parses the response
 * and stores it with the application id in SurveyManager. On HTTP 200 it either opens the survey
 * module or completes the location entries.
 */
package com.dranetro.common.ui.activities;

import android.os.Bundle;

import app.core.common.ui.fragments.sosa.SosaHistoryFragment;
import app.core.util.DebugLog;
import app.ui.validation.SurveyManager;
import lib.common.data.sosa.responses.SosaDetailResponse;

class SosaDetailUiUpdate implements Runnable {
    final SosaDetailResponse response;
    final SosaDetailTask task;

    SosaDetailUiUpdate(SosaDetailTask task, SosaDetailResponse response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run() {
        // Only isFinishing is checked here, while SosaDetailTask checked isFinishingOrStopped
        // before posting.
        if (this.task.activity.isFinishing()) {
            return;
        }
        this.task.activity.clearProgressUI();
        // The response is parsed and stored in SurveyManager before the status check, even when it
        // is null or not 200.
        this.task.activity.parseTaskResponse(this.response);
        DebugLog.getInstance().logDebug("MoAppA", "processSosaDetailRequest - sosaResponse:" + (this.response != null ? this.response.toString() : ""));
        SurveyManager.getInstance().setSosaDetailResponse(this.response);
        // The application id falls back to 0 when the activity has no applicationData.
        SurveyManager.getInstance().setApplicationId(this.task.activity.applicationData != null ? this.task.activity.applicationData.getId() : 0);
        // Only a non-null response whose base HTTP response has code 200 goes on. Otherwise
        // nothing happens after the stores above.
        if (this.response != null && this.response.getBaseHttpResponse() != null && this.response.getBaseHttpResponse().getResponseCode() == 200) {
            // Either open the survey intro screen or finish the location entries
            if (this.task.showSurvey) {
                this.task.activity.onDismissFragment(SosaHistoryFragment.class.getName());
                // Module 20 gets a bundle holding the activity's viewHeight under VIEW_HEIGHT and
                // allow_shortcut set to true.
                Bundle bundle = new Bundle();
                bundle.putInt("VIEW_HEIGHT", this.task.activity.viewHeight);
                bundle.putBoolean("allow_shortcut", true);
                this.task.activity.addModule(20, bundle);
                return;
            }
            this.task.activity.completeLocationEntries();
        }
    }
}
