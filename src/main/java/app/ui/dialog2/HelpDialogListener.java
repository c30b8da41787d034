package app.ui.dialog2;

import app.job.model.Office;

/**
 * Callbacks from the dialog to its host. HelpDialog calls only onHelpRequested, when the contact
 * link is tapped.
 */
public interface HelpDialogListener {

    public void onHelpRequested();

    public void onValueChanged(int id, String value);

    public void onStatusChanged2(int status);

    public void onIndexSelected2(int index);

    public void onItemSelected(int id, Office item, boolean exclusive);

    public void onRetry(int id);

    public void onRangeUpdated(int lower, int upper);

}
