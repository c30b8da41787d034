/*
 * Stores a JobListing as a favorite through DatabaseFacade, then queues a FavoriteUpdatePost on
 * mainHandler so the lists can reflect it.
 */
package com.dranetro.common.ui.activities;

import app.config.DatabaseFacade;
import app.core.util.DebugLog;
import app.job.model.JobListing;

class FavoriteSaveTask implements Runnable {
    final StartActivity activity;
    final JobListing listing;

    FavoriteSaveTask(StartActivity activity, JobListing listing) {
        this.activity = activity;
        this.listing = listing;
    }

    @Override
    public void run() {
        // A detached context only skips the save; the UI update is still queued if the handler
        // exists and the activity is active.
        if (!activity.isContextDetached()) {
            DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - GLDW getLocalDetailWorker --- saveDetailsToFavorites");
            DatabaseFacade.saveFavoriteJob(activity.getApplicationContext(), listing);
        }
        if (activity.mainHandler == null) return;
        if (activity.isFinishingOrStopped()) {
            return;
        }
        final FavoriteUpdatePost session = new FavoriteUpdatePost(this);
        activity.mainHandler.post(session);
    }
}
