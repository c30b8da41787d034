/*
 * Saves a JobPosting under an int type through DatabaseFacade, then, if a mainHandler exists and
 * the activity is not finishing or stopped, posts a ClearHeaderPost to refresh the UI.
 */
package com.dranetro.common.ui.activities;

import app.config.DatabaseFacade;
import app.job.model.JobPosting;

class ClearHeaderTask implements Runnable {
    final StartActivity activity;
    final int type;
    final JobPosting posting;

    ClearHeaderTask(StartActivity activity, int type, JobPosting posting) {
        this.activity = activity;
        this.type = type;
        this.posting = posting;
    }

    @Override
    public void run() {
        // With a detached context nothing is saved and no UI step is queued.
        if (activity.isContextDetached()) {
            return;
        }
        DatabaseFacade.saveJobByType(activity.getApplicationContext(), type, posting);
        if (activity.mainHandler == null) return;
        if (activity.isFinishingOrStopped()) {
            return;
        }
        final ClearHeaderPost session = new ClearHeaderPost(this);
        activity.mainHandler.post(session);
    }
}
