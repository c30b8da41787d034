package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.StringIds;
import app.core.util.ResourceHelper;

/**
 * Dialog that shows a message with a confirm and a cancel button.
 */
public class SimpleConfirmDialog extends BaseDialog {
    /**
     * The listener that is triggered once the user confirms.
     */
    private ConfirmListener listener;

    /**
     * Creates a new dialog object.
     * @param context The current context
     * @param listener The listener that will capture user confirmation
     */
    public SimpleConfirmDialog(Context context, ConfirmListener listener) {
        super(context);

        this.listener = listener;

        setTitle(ResourceHelper.getSafeString(getContext(), StringIds.simpleConfirmTitle));
        setMessage(ResourceHelper.getSafeString(getContext(), StringIds.simpleConfirmMessage));

        setButton(DialogInterface.BUTTON_POSITIVE, ResourceHelper.getSafeString(getContext(), StringIds.okButton), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses before notifying, so onConfirm runs with the dialog already closing; a
                // null listener makes this a plain OK button.
                dialog.dismiss();
                if(SimpleConfirmDialog.this.listener != null) {
                    SimpleConfirmDialog.this.listener.onConfirm();
                }
            }
        });

        // Cancel only dismisses; the listener has no cancel callback.
        setButton(DialogInterface.BUTTON_NEGATIVE, ResourceHelper.getSafeString(getContext(), StringIds.cancelButton), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Defines a listener for this dialog.
     */
    public interface ConfirmListener {
        /**
         * Called when the positive button is clicked.
         */
        void onConfirm();
    }
}
