package app.profile.sync;

/**
 * A screen shows a message, reports a state change with a result and an event code, or closes.
 */
public interface ScreenCallback {

    void showMessage(String errorMsg);

    void onStateChanged(boolean bResult, int eventCode);

    void onDismiss();
}
