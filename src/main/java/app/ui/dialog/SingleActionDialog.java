package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.StringIds;
import app.core.util.ResourceHelper;

/**
 * A simple dialog with a single confirm button.
 */
public class SingleActionDialog extends BaseDialog {
    /**
     * The listener that listens for actions on this dialog.
     */
    private SingleActionListener listener;

    /**
     * Creates a new action dialog
     * @param context The current context
     * @param listener The listener for this dialog
     */
    public SingleActionDialog(Context context, SingleActionListener listener) {
        super(context);
        this.listener = listener;
        setTitle(ResourceHelper.getSafeString(getContext(), StringIds.singleActionTitle));
        setMessage(ResourceHelper.getSafeString(getContext(), StringIds.singleActionMessage));

        // The only button; back or an outside touch also closes the dialog, and that path gives no
        // callback.
        setButton(DialogInterface.BUTTON_POSITIVE, ResourceHelper.getSafeString(getContext(), StringIds.okButton), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses before notifying the listener.
                dialog.dismiss();
                if(SingleActionDialog.this.listener != null) {
                    SingleActionDialog.this.listener.onConfirm();
                }
            }
        });
    }

    /**
     * An interface listener for this dialog.
     */
    public interface SingleActionListener {
        /**
         * Triggered when the positive button is clicked.
         */
        void onConfirm();
    }
}
