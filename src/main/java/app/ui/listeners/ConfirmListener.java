package app.ui.listeners;

/**
 * Confirm and cancel each return the id of the confirmation they answer.
 */
public interface ConfirmListener {
    public void onConfirm(int id);
    public void onCancel(int id);
}
