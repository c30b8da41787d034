/*
 * On the UI thread, clears progress and, for an HTTP 200 login response with a sid, saves the user
 * details and may advance the quick-registration flow.
 */
package com.dranetro.common.ui.activities;

import app.core.util.DebugLog;
import app.core.util.ResourceHelper;

import java.net.HttpURLConnection;
import java.util.Locale;

class QuickRegSessionUiRunnable implements Runnable {
    private final QuickRegSessionRunnable runnable;
    QuickRegSessionUiRunnable(QuickRegSessionRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (runnable.callback.activity.isFinishingOrStopped()) {
            return;
        }
        // This runs before the response check, so a failed response still clears progress.
        runnable.callback.activity.clearProgressUI();
        DebugLog.getInstance().logDebug(
                "SA", "initializeSessionForQuickReg --- response:" + (runnable.response != null ? runnable.response.toString() : ""));
        // All four checks must pass; any other response, including a null one, ends the run with
        // nothing saved.
        if (runnable.response != null
                && runnable.response.getBaseHttpResponse() != null
                && runnable.response.getBaseHttpResponse().getResponseCode() == HttpURLConnection.HTTP_OK
                && runnable.response.getSid() != null) {

            DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - initializeSessionForQuickReg --- 200");
            // The last argument is 2 for a registered user and 1 otherwise, and the current time
            // is passed as the timestamp.
            ResourceHelper.SessionPrefs.saveUserDetails(runnable.callback.activity, runnable.response, System.currentTimeMillis(),
                    runnable.response.isRegisteredUser() ? 2 : 1);

            // a missing or blank user type counts as "c"
            String userType = runnable.response.getUserType() == null || "".equals(runnable.response.getUserType().trim()) ?
                    "c" : runnable.response.getUserType().trim();

            // The type is lowercased with Locale.US, so "C" also advances; any other type stops
            // here.
            if ("c".equals(userType.toLowerCase(Locale.US).trim())) {
                DebugLog.getInstance().logDebug("SA", "initializeSessionForQuickReg --- isUseQuickRegOnLaunch - moveToNextQuickReg");
                runnable.callback.activity.moveToNextQuickReg();
            }
        }
    }

}
