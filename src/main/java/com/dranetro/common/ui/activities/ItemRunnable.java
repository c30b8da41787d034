/*
 * Posted on mainHandler, it re-dispatches via runOnUiThread to an ItemUiRunnable2, which reads
 * this object's callback and response fields.
 */
package com.dranetro.common.ui.activities;

import app.search.response.JobSearchResponse;

class ItemRunnable implements Runnable {
    final ItemCallback2 callback;
    final JobSearchResponse response;

    ItemRunnable(ItemCallback2 callback, JobSearchResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ItemUiRunnable2(this));
    }
}
