/*
 * Posts a SessionResetUiRunnable built from this object to the UI thread, unless the reset's
 * activity is finishing or stopped.
 */
package com.dranetro.common.ui.activities;

class SessionResetPostRunnable implements Runnable {
    final SessionResetRunnable reset;

    SessionResetPostRunnable(SessionResetRunnable reset) {
        this.reset = reset;
    }

    @Override
    public void run() {
        if (reset.activity.isFinishingOrStopped()) return;
        reset.activity.runOnUiThread(new SessionResetUiRunnable(this));
    }
}
