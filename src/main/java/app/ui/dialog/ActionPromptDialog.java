package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.StringIds;
import app.core.util.IntentLauncher;
import app.core.util.ResourceHelper;

/**
 * A dialog that shows a message; its positive button optionally opens a path.
 */
public class ActionPromptDialog extends BaseDialog {
    /**
     * Provides a path to be used when processing the user selection; this can be null for no path.
     */
    protected String path = null;

    /**
     * Creates a new dialog object.
     * @param context The current context
     * @param path An optional path value (can be null or blank), when blank the positive button only dismisses the dialog
     */
    public ActionPromptDialog(Context context, String path) {
        // Uses the default title, message and OK label; only the path comes from the caller.
        super(context);
        configure(ResourceHelper.getSafeString(getContext(), StringIds.defaultTitle),
                ResourceHelper.getSafeString(getContext(), StringIds.defaultMessage),
                ResourceHelper.getSafeString(getContext(), StringIds.okButton),
                path);

    }

    /**
     * Creates a new dialog object.
     * @param context The dialog context
     * @param title The dialog title
     * @param message The dialog message
     * @param sOk The "OK" button title
     * @param path An optional path value (can be null or blank)
     */
    public ActionPromptDialog(Context context, String title, String message, String sOk, String path) {
        super(context);
        configure(title, message, sOk, path);
    }

    /**
     * Gets the path opened by the positive button; a blank value means nothing is opened.
     * @return The path
     */
    public String getPath() {
        return this.path;
    }

    /**
     * Configures the dialog's contents.
     * @param sTitle Dialog title
     * @param sMessage Dialog message
     * @param sOk The "OK" button title
     * @param path An optional path value (can be null or blank)
     */
    protected void configure(String sTitle, String sMessage, String sOk, String path) {
        // Stored before the buttons are built, because the positive handler reads it back through
        // getPath() when clicked.
        this.path = path;
        setTitle(sTitle == null ? "" : sTitle);
        setMessage(sMessage == null ? "" : sMessage);
        setButton(DialogInterface.BUTTON_NEGATIVE, ResourceHelper.getSafeString(getContext(), StringIds.cancelButton), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // A null or blank OK label falls back to the default one. The path picks the listener now:
        // a null or whitespace-only path (for example "  ") gives a button that only dismisses.
        setButton(DialogInterface.BUTTON_POSITIVE, sOk == null || "".equals(sOk.trim()) ? ResourceHelper.getSafeString(getContext(), StringIds.okButton) : sOk, ((path == null || "".equals(path.trim())) ? new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        } : new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(dialog instanceof ActionPromptDialog) {
                    // The path is read when clicked, so a later change to the field changes the
                    // target but not whether one is opened. A dialog of another type opens nothing
                    // and is still dismissed.
                    IntentLauncher.openUrlResource(getContext(), ((ActionPromptDialog)dialog).getPath(), 100);
                }
                dialog.dismiss();
            }
        }));
    }
}
