package app.ui.listeners;

/**
 * Receives sign-in requests (mode, user name, password) and sign-in error codes.
 */
public interface ScanEventListener {
    public void onAuthenticationResult(int code);
    public void onAuthenticate(int mode, String userId, String password);
}
