/*
 * On the UI thread, updates the listing's id in the activity list, and in the ResultHistoryFG
 * fragment when that module and fragment are present.
 */
package com.dranetro.common.ui.activities;

import app.core.util.DebugLog;
import app.feedback.ui.ResultHistoryFragment;

class FavoriteUpdateUi implements Runnable {
    final FavoriteUpdatePost postRunnable;

    FavoriteUpdateUi(FavoriteUpdatePost postRunnable) {
        this.postRunnable = postRunnable;
    }

    @Override
    public void run() {
        if (postRunnable.task.activity.isFinishingOrStopped()) return;
        // The trim makes a blank id such as "  " count as empty, so nothing is updated for it.
        if (postRunnable.task.listing.getId() != null && !"".equals(postRunnable.task.listing.getId().trim())) {
            DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - run --- getLocalDetailWorker --- local fav ok");
            postRunnable.task.activity.updateListUI(12, postRunnable.task.listing.getId(), false);

            if (postRunnable.task.activity.hasModule("ResultHistoryFG")) {
                ResultHistoryFragment fragment = (ResultHistoryFragment) postRunnable.task.activity.getSupportFragmentManager().findFragmentByTag("ResultHistoryFG");
                // findFragmentByTag may still return null after hasModule is true, so this check
                // keeps the update from running on a null fragment.
                if (fragment != null) {
                    fragment.updateListFragmentUI(12, postRunnable.task.listing.getId());
                }
            }
        }
    }
}
