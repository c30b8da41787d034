package com.dranetro.common.ui.activities;

import app.core.util.AppSettings;

import java.util.ArrayList;

/**
 * Shows the saved searches, capping the count when the full list is disabled.
 */
class CardListUiRunnable implements Runnable {
    private final CardListRunnable runnable;
    CardListUiRunnable(CardListRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (runnable.loader.activity.isFinishingOrStopped()) {
            return;
        }

        // The login screen's progress steps on before the list is applied, even for a null list.
        runnable.loader.activity.updateLoginUI(17);
        // A null list is shown as empty rather than skipped.
        if (runnable.list == null) {
            runnable.loader.activity.updateJobCount(new ArrayList<>());
        } else {
            // With the full list off, a list of 6 or more is cut to its first 5 entries.
            if (!AppSettings.getInstance().isFullListEnabled() && runnable.list.size() > 5) {
                // subList returns a view backed by the original list, not a copy.
                runnable.loader.activity.updateJobCount(runnable.list.subList(0, 5));
            } else {
                runnable.loader.activity.updateJobCount(runnable.list);
            }
        }
    }
}
