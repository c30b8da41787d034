package app.ui.listeners;

/**
 * Receives either a bare numeric code or a message paired with data.
 */
public interface MessageListener {
    public void onCodeReceived(int code);
    public void onMessage(String message, String data);
}
