/*
 * Runs from mainHandler after a location lookup. It clears the progress UI even when the activity
 * is finishing or stopped, and otherwise passes itself to LocationResultDisplay on the UI thread.
 */
package com.dranetro.common.ui.activities;

import app.geo.model.ResourceRequest;

class LocationQueryResult implements Runnable {
    final LocationQueryTask task;
    final ResourceRequest request;

    LocationQueryResult(LocationQueryTask task, ResourceRequest request) {
        this.task = task;
        this.request = request;
    }

    @Override
    public void run() {
        task.activity.clearProgressUI();
        if (task.activity.isFinishingOrStopped()) return;
        task.activity.runOnUiThread(new LocationResultDisplay(this));
    }
}
