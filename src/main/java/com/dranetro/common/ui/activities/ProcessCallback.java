/*
 * Handles a LoginResponse: success prints diagnostic lines and posts a ProcessPostRunnable to
 * mainHandler, while failure marks a task state and calls onStateChanged.
 */
package com.dranetro.common.ui.activities;

import app.document.fetch.ResultCallback;
import app.net.response.LoginResponse;

class ProcessCallback implements ResultCallback<LoginResponse> {
    final StartActivity activity;

    ProcessCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String error) {
        // The length check keeps the write in range: a null array or one shorter than six is left
        // untouched, and only otherwise is slot 1 set.
        if (activity.taskStates != null && activity.taskStates.length >= 6) {
            activity.taskStates[1] = true;
        }
        System.out.println("AuthLog: onProcessStart");
        activity.onStateChanged(true, false, "");
    }

    @Override
    public void onSuccess(LoginResponse loginResponse) {
        System.out.println("AuthLog: onProcessFinished");
        System.out.println("AuthLog: vosUserLoginResponse = " + loginResponse);
        System.out.println("AuthLog: sessionHandler = " + activity.mainHandler);
        System.out.println(activity.isFinishingOrStopped() ? "AuthLog: rejectAction() == true" : "AuthLog: rejectAction() == false");
        // Only a null handler stops the post; the finishing state printed above is logged, not
        // checked.
        if (activity.mainHandler == null) return;
        System.out.println("AuthLog: onProcessFinished -- after return");
        final ProcessPostRunnable task = new ProcessPostRunnable(this, loginResponse);
        activity.mainHandler.post(task);
    }
}
