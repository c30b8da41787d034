/*
 * Posts the loader's list of search requests to the UI thread as a CardListUiRunnable that holds
 * this runnable.
 */
package com.dranetro.common.ui.activities;

import java.util.List;

import app.http.request.SearchRequest;

class CardListRunnable implements Runnable {
    final CardListLoader loader;
    final List<SearchRequest> list;

    CardListRunnable(CardListLoader loader, List<SearchRequest> list) {
        this.loader = loader;
        this.list = list;
    }

    @Override
    public void run() {
        // A finishing or stopped activity drops the list, and nothing is posted.
        if (loader.activity.isFinishingOrStopped()) return;
        loader.activity.runOnUiThread(new CardListUiRunnable(this));
    }
}
