package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.StringIds;
import app.core.util.ResourceHelper;

/**
 * Represents a simple dialog used to get a positive or negative answer from the user.
 */
public class PairActionDialog extends BaseDialog {
    /**
     * The listener that is triggered once the user chooses either button.
     */
    private PairActionListener listener;

    /**
     * Creates a new dialog object.
     * @param context The current context
     * @param listener The listener that will capture user confirmation
     */
    public PairActionDialog(Context context, PairActionListener listener) {
        super(context);

        this.listener = listener;

        setTitle(ResourceHelper.getSafeString(getContext(), StringIds.pairActionTitle));
        setMessage(ResourceHelper.getSafeString(getContext(), StringIds.pairActionMessage));

        setButton(DialogInterface.BUTTON_NEGATIVE, ResourceHelper.getSafeString(getContext(), StringIds.declineButton), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each button notifies the listener before dismissing; a null listener leaves both
                // as plain dismiss buttons.
                if(PairActionDialog.this.listener != null) {
                    PairActionDialog.this.listener.onNegative();
                }
                dialog.dismiss();
            }
        });

        // Confirm maps to onPositive and decline to onNegative; each click gives exactly one
        // callback.
        setButton(DialogInterface.BUTTON_POSITIVE, ResourceHelper.getSafeString(getContext(), StringIds.confirmButton), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(PairActionDialog.this.listener != null) {
                    PairActionDialog.this.listener.onPositive();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Defines a listener for this dialog.
     */
    public interface PairActionListener {
        /**
         * Called when a positive user action has occurred.
         */
        void onPositive();

        /**
         * Called when a negative user action has occurred.
         */
        void onNegative();
    }
}
