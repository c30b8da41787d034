package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import java.io.File;

import app.StringIds;
import app.core.util.ResourceHelper;

/**
 * A dialog that passes a file to a listener from its neutral or positive button.
 */
public class FileActionDialog extends BaseDialog {
    /**
     * The listener that receives the button actions
     */
    private FileListener listener;

    /**
     * The file passed to the listener
     */
    private File file;

    /**
     * Creates a new dialog object.
     * @param context The current dialog's context
     * @param file The file passed to the listener
     * @param listener The listener that will be triggered in respect to each button
     */
    public FileActionDialog(Context context, File file, FileListener listener) {
        super(context);

        this.listener = listener;
        this.file = file;
        setTitle(ResourceHelper.getSafeString(getContext(), StringIds.actionConfirmTitle));
        setMessage(ResourceHelper.getSafeString(getContext(), StringIds.actionConfirmMessage));
        // Cancel only dismisses; the listener gets no callback for it.
        setButton(DialogInterface.BUTTON_NEGATIVE, ResourceHelper.getSafeString(getContext(), StringIds.cancelButton), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Calls onDelete even when the file is null, and does not dismiss the dialog itself.
        setButton(DialogInterface.BUTTON_NEUTRAL, ResourceHelper.getSafeString(getContext(), StringIds.alternativeButton), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(FileActionDialog.this.listener != null) {
                    FileActionDialog.this.listener.onDelete(FileActionDialog.this.file);
                }
            }
        });

        setButton(DialogInterface.BUTTON_POSITIVE, ResourceHelper.getSafeString(getContext(), StringIds.proceedButton), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses first, so the dialog is already closing when onOpen runs; with a null
                // file or listener the button only dismisses.
                dialog.dismiss();
                if(FileActionDialog.this.listener != null && FileActionDialog.this.file != null) {
                    FileActionDialog.this.listener.onOpen(FileActionDialog.this.file);
                }
            }
        });
    }

    /**
     * Callback listener for the dialog's buttons.
     */
    public static interface FileListener {
        /**
         * Called by the positive button when the file is not null.
         * @param file The dialog's file.
         */
        void onOpen(File file);

        /**
         * Called by the neutral button.
         * @param file The dialog's file (may be null).
         */
        void onDelete(File file);
    }
}
