/*
 * On the UI thread, handles the quick-registration POST result: a valid response is cached in
 * session prefs with its fetch time. When openRegistration is set, the flow either opens native
 * registration or reports the failure through onTextEntered.
 */
package com.dranetro.common.ui.activities;

import app.ViewIds;
import app.profile.sync.RegistrationUtils;
import app.core.util.DebugLog;
import app.core.util.IntentLauncher;
import app.core.util.ResourceHelper;
import app.ui.layout.ViewFactory;

import java.net.HttpURLConnection;

class QuickRegUiRunnable implements Runnable {
    private final QuickRegPostRunnable runnable;
    QuickRegUiRunnable(QuickRegPostRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (runnable.quickReg.activity.isFinishingOrStopped()) {
            return;
        }
        DebugLog.getInstance().logDebug(
                "SA", "02-13-2020-T-11:00am - getQuickRegData --- response:" + (runnable.response != null ? runnable.response.toString() : ""));

        // A response counts as valid only with HTTP 200 and non-null, non-empty response data; for
        // example, a 200 with empty data takes this failure path.
        if (runnable.response == null || runnable.response.getResponseCode() != HttpURLConnection.HTTP_OK
                || runnable.response.getResponseData() == null || "".equals(runnable.response.getResponseData())) {
            DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - getQuickRegData --- something went wrong");

            // Without openRegistration, a failure is only logged.
            if (runnable.quickReg.openRegistration) {
                runnable.quickReg.activity.onTextEntered(101, "");
            }
        } else {
            long timeStamp = System.currentTimeMillis();
            DebugLog.getInstance().logDebug(
                    "SA", "02-13-2020-T-11:00am - getQuickRegData --- valid response, timeStamp:" + timeStamp);

            // The stub and its timestamp are saved before registration opens, under the keys
            // "q_reg_stub" and "q_reg_time_stamp".
            ResourceHelper.SessionPrefs.setStringPref(runnable.quickReg.activity, "q_reg_stub", runnable.response.getResponseData());
            ResourceHelper.SessionPrefs.setLongPref(runnable.quickReg.activity, "q_reg_time_stamp", timeStamp);

            if (runnable.quickReg.openRegistration) {
                // prepareRegistration runs before openNativeRegistration, which gets the height of
                // ViewIds.contentView.
                RegistrationUtils.prepareRegistration(runnable.quickReg.activity);
                IntentLauncher.openNativeRegistration(runnable.quickReg.activity,
                        ViewFactory.getViewHeight(runnable.quickReg.activity, ViewIds.contentView));
            }
        }
    }
}
