package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.StringIds;
import app.core.util.ResourceHelper;

/**
 * Represents a dialog that prompts the user for a two-way choice.
 */
public class YesNoChoiceDialog extends BaseDialog {
    /**
     * The listener this dialog uses to trigger callbacks.
     */
    private final YesNoListener listener;

    /**
     * Public constructor.
     * @param context The current context
     * @param listener The listener that will manage callbacks
     */
    public YesNoChoiceDialog(Context context, YesNoListener listener) {
        super(context);

        // Final, so the listener is fixed for the dialog's lifetime.
        this.listener = listener;

        setTitle(ResourceHelper.getSafeString(context, StringIds.yesNoTitle));
        setMessage(ResourceHelper.getSafeString(context, StringIds.yesNoMessage));

        // The negative button reports true and the positive one false, as the listener's
        // documentation states.
        setButton(DialogInterface.BUTTON_NEGATIVE, ResourceHelper.getSafeString(getContext(), StringIds.yesNoNegativeButton), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses before the callback; with a null listener the button only closes the
                // dialog.
                dialog.dismiss();
                if(YesNoChoiceDialog.this.listener != null) {
                    YesNoChoiceDialog.this.listener.onResult(true);
                }
            }
        });

        setButton(DialogInterface.BUTTON_POSITIVE, ResourceHelper.getSafeString(getContext(), StringIds.yesNoPositiveButton), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(YesNoChoiceDialog.this.listener != null) {
                    YesNoChoiceDialog.this.listener.onResult(false);
                }
            }
        });
    }

    /**
     * An interface that acts as a simple listener for this dialog.
     */
    public interface YesNoListener {
        /**
         * Called by a {@code YesNoChoiceDialog} object when either button is clicked.
         * @param choice {@code True} corresponds to the Negative button; {@code false} -> the Positive button
         */
        void onResult(boolean choice);
    }
}
