/*
 * Rechecks the activity on the UI thread, since it may have finished after the post, then calls
 * applyResearchResult.
 */
package com.dranetro.common.ui.activities;

class SessionUiRunnable implements Runnable {
    final SessionPostRunnable session;

    SessionUiRunnable(SessionPostRunnable session) {
        this.session = session;
    }

    @Override
    public void run() {
        if (session.callback.activity.isFinishingOrStopped()) return;
        session.callback.activity.applyResearchResult(session.response);
    }
}
