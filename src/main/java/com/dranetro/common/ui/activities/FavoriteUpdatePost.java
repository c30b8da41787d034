/*
 * Moves a finished FavoriteSaveTask onto the UI thread as a FavoriteUpdateUi, and skips this when
 * the task's activity is finishing or stopped.
 */
package com.dranetro.common.ui.activities;

class FavoriteUpdatePost implements Runnable {
    final FavoriteSaveTask task;

    FavoriteUpdatePost(FavoriteSaveTask favoriteSaveTask) {
        this.task = favoriteSaveTask;
    }

    @Override
    public void run() {
        if (task.activity.isFinishingOrStopped()) return;
        task.activity.runOnUiThread(new FavoriteUpdateUi(this));
    }
}
