package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.StringIds;
import app.core.util.IntentLauncher;
import app.core.util.ResourceHelper;

/**
 * Dialog whose positive button opens the given path.
 */
public class ShareTextDialog extends BaseDialog {
    /**
     * The encapsulated path value
     */
    private String path;

    /**
     * Creates a new dialog object.
     * @param context The current context
     * @param path Path to be encapsulated
     * @param shareOption The share option; selects the title (1, 2, 3 or any other value)
     */
    public ShareTextDialog(Context context, String path, int shareOption) {
        super(context);
        this.path = path;

        // Options 1, 2 and 3 pick their own titles; any other value, including 0 or a negative
        // one, uses the default title.
        switch (shareOption) {

            case 2: {
                setTitle(ResourceHelper.getSafeString(getContext(), StringIds.shareTitleOption2));
                break;
            }
            case 1: {
                setTitle(ResourceHelper.getSafeString(getContext(), StringIds.shareTitleOption1));
                break;
            }
            case 3: {
                setTitle(ResourceHelper.getSafeString(getContext(), StringIds.shareTitleOption3));
                break;
            }
            default: {
                setTitle(ResourceHelper.getSafeString(getContext(), StringIds.defaultTitle));
                break;
            }
        }

        setMessage(ResourceHelper.getSafeString(getContext(), StringIds.shareMessage));
        setButton(DialogInterface.BUTTON_NEGATIVE, ResourceHelper.getSafeString(getContext(), StringIds.cancelButton), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // The path is not checked here: the launcher is always called with it before the dialog is
        // dismissed, whatever the path holds.
        setButton(DialogInterface.BUTTON_POSITIVE, ResourceHelper.getSafeString(getContext(), StringIds.okButton), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                IntentLauncher.openUrlResource(getContext(), ShareTextDialog.this.path, 100);
                dialog.dismiss();
            }
        });
    }
}
