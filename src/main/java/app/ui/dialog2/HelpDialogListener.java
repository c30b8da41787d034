package app.ui.dialog2;

import app.job.model.Office;

/**
 * Callbacks from the dialog to its host. HelpDialog calls only onDialogPrivacyRequest, when the
 * contact link is tapped.
 */
public interface HelpDialogListener {

    public void onDialogPrivacyRequest();

    public void onDialogNavSupportSelected(int id, String value);

    public void onDialogTriggeredUpdate(int status);

    public void showDialogProgressUI(int code);

    public void onItemSelected(int id, Office item, boolean exclusive);

    public void onDialogIntentRequest(int id);

    public void onDialogEventResult(int dialogId, int value);

}
