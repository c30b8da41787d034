/*
 * Posted on mainHandler, it checks the activity again and, if it is still active, re-dispatches
 * via runOnUiThread to a ProfileUiRunnable that reads this object's fields.
 */
package com.dranetro.common.ui.activities;

import app.search.response.UpdateSearchResponse;

class ProfileRunnable implements Runnable {
    final ProfileCallback callback;
    final UpdateSearchResponse response;
    ProfileRunnable(ProfileCallback callback, UpdateSearchResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        if (callback.activity.isFinishingOrStopped()) {
            return;
        }
        callback.activity.runOnUiThread(new ProfileUiRunnable(this));
    }
}
