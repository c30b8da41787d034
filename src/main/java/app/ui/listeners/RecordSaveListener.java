package app.ui.listeners;

// Interface for communication between Fragments
public interface RecordSaveListener {
    /**
     * Passes the saved query, address and city text together with a selectText flag.
     */
    public void onRecordSaved(String queryText, String addressText, String cityText, boolean selectText);
}
