package app.ui.listeners;

// Interface for communication between Fragments
public interface TextListener {
    /**
     * Both callbacks pass the source id with the text; entered and changed are separate events.
     */
    public void onTextEntered(int id, String text);
    public void onTextChanged(int id, String text);
}
