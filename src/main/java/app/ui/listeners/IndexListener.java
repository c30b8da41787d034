package app.ui.listeners;

// Interface for communication between Fragments
public interface IndexListener {
    /**
     * Reports a changed view state; nothing here limits it to a valid range.
     */
    public void onViewStateChanged(int viewState);
}
