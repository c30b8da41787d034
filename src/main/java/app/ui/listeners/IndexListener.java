package app.ui.listeners;

// Interface for communication between Fragments
public interface IndexListener {
    /**
     * Reports a selected position; nothing here limits the index to a valid range.
     */
    public void onIndexSelected(int index);
}
