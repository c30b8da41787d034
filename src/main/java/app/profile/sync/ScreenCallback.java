package app.profile.sync;

/**
 * A screen shows a message, reports a row's submit (true) or edit (false) action with its position, or closes.
 */
public interface ScreenCallback {

    void showMessage(String errorMsg);

    void onStateChanged(boolean submit, int position);

    void onDismiss();
}
