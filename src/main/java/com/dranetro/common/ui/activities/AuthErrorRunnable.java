/*
 * Runs on the UI thread to finish an auth response: it passes the response to parseTaskResponse
 * and acts only while the activity is not finishing or stopped.
 */
package com.dranetro.common.ui.activities;

import app.StringIds;
import app.core.util.ResourceHelper;

class AuthErrorRunnable implements Runnable {
    private final AuthResultRunnable resultRunnable;

    AuthErrorRunnable(AuthResultRunnable resultRunnable) {
        this.resultRunnable = resultRunnable;
    }

    @Override
    public void run() {
        if (resultRunnable.callback.activity.isFinishingOrStopped()) {
            return;
        }

        // On a false result, the response data, cast to String, is saved under the responseDataKey
        // session pref before updateListUI runs.
        if (!resultRunnable.callback.activity.parseTaskResponse(resultRunnable.response, false, true)) {
            ResourceHelper.SessionPrefs.setStringPref(
                    resultRunnable.callback.activity,
                    ResourceHelper.getSafeString(resultRunnable.callback.activity, StringIds.responseDataKey),
                    (String) resultRunnable.response.getData());
            resultRunnable.callback.activity.updateListUI(8, "", true);
        }
    }
}
