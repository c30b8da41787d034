package app.ui.listeners;

// Interface for communication between Fragments
public interface TextListener {
    /**
     * onTextEntered passes the source id with the text. processIntentRequest passes a request mode
     * (0 to 2 a contact action, 3000 the action prompt) with its option string.
     */
    public void onTextEntered(int id, String text);
    public void processIntentRequest(int mode, String option);
}
