/*
 * Loads the saved search requests from DatabaseFacade and posts them, wrapped in a
 * CardListRunnable, to mainHandler.
 */
package com.dranetro.common.ui.activities;

import app.config.DatabaseFacade;

import java.util.ArrayList;
import java.util.List;

class CardListLoader implements Runnable {
    final StartActivity activity;

    CardListLoader(StartActivity activity) {
        this.activity = activity;
    }

    public void run() {
        List searchList = null;

        // A detached context gets an empty list instead of a database read.
        if (!activity.isContextDetached()) {
            searchList = DatabaseFacade.getSearchRequests(activity.getApplicationContext());
        } else {
            searchList = new ArrayList<>();
        }

        // If mainHandler is null, the list is dropped.
        if (activity.mainHandler == null) {
            return;
        }

        activity.mainHandler.post(new CardListRunnable(this, searchList));
    }
}
