package app.ui.listeners;

/**
 * Confirm returns the id of the confirmation it answers. The progress call shows the progress
 * dialog for 1 and clears it for 0.
 */
public interface ConfirmListener {
    public void onConfirm(int id);
    public void onSupportUpdateProgressUI(int state);
}
