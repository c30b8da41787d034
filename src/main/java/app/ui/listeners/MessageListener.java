package app.ui.listeners;

/**
 * Receives either a bare numeric code or a detail to show, a title paired with an optional message.
 */
public interface MessageListener {
    public void onCodeReceived(int code);
    public void showDetailInfo(String title, String detail);
}
