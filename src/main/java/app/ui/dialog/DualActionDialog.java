package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.StringIds;
import app.core.util.ResourceHelper;

/**
 * Represents a simple dialog used to get a positive or negative answer from the user.
 */
public class DualActionDialog extends BaseDialog {
    /**
     * The listener that is triggered once the user chooses either button.
     */
    private DualActionListener listener;

    /**
     * Creates a new dialog object.
     *
     * @param context The current context
     * @param listener The listener that will capture user confirmation
     */
    public DualActionDialog(Context context, DualActionListener listener) {
        super(context);

        this.listener = listener;

        setTitle(ResourceHelper.getSafeString(getContext(), StringIds.dualActionTitle));
        setMessage(ResourceHelper.getSafeString(getContext(), StringIds.dualActionMessage));

        setButton(DialogInterface.BUTTON_NEGATIVE, ResourceHelper.getSafeString(getContext(), StringIds.declineButton), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The callback runs before dismiss on both buttons; with a null listener either
                // button only closes the dialog.
                if(DualActionDialog.this.listener != null) {
                    DualActionDialog.this.listener.onNegative();
                }
                dialog.dismiss();
            }
        });

        // Confirm maps to onPositive and decline to onNegative; each click gives exactly one
        // callback.
        setButton(DialogInterface.BUTTON_POSITIVE, ResourceHelper.getSafeString(getContext(), StringIds.confirmButton), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(DualActionDialog.this.listener != null) {
                    DualActionDialog.this.listener.onPositive();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Defines a listener for this dialog.
     */
    public interface DualActionListener {
        /**
         * Called when a negative user action has occurred.
         */
        void onNegative();

        /**
         * Called when a positive user action has occurred.
         */
        void onPositive();
    }
}
