package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.StringIds;
import app.core.util.ResourceHelper;

/**
 * Represents a dialog that should prompt the user for a simple choice, one that
 * is expected to be translated as a boolean.
 */
public class BooleanChoiceDialog extends BaseDialog {
    /**
     * A reference to the listener that will be triggered once the user chooses either button
     */
    private BooleanListener listener;

    /**
     * Creates a new Boolean dialog.
     * @param context The current context
     * @param listener The listener which triggers callbacks once a decision is made
     */
    public BooleanChoiceDialog(Context context, BooleanListener listener) {
        super(context);

        this.listener = listener;

        setTitle(ResourceHelper.getSafeString(context, StringIds.booleanChoiceTitle));
        setMessage(ResourceHelper.getSafeString(context, StringIds.booleanChoiceMessage));

        // The negative button reports true and the positive, cancel-labelled one reports false,
        // matching the listener's parameter name.
        setButton(DialogInterface.BUTTON_NEGATIVE, ResourceHelper.getSafeString(getContext(), StringIds.booleanChoiceNegativeButton), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons dismiss before the callback, so the listener runs with the dialog
                // already closing.
                dialog.dismiss();
                if(BooleanChoiceDialog.this.listener != null) {
                    BooleanChoiceDialog.this.listener.onResult(true);
                }
            }
        });

        setButton(DialogInterface.BUTTON_POSITIVE, ResourceHelper.getSafeString(getContext(), StringIds.cancelButton), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(BooleanChoiceDialog.this.listener != null) {
                    BooleanChoiceDialog.this.listener.onResult(false);
                }
            }
        });
    }

    /**
     * An interface that acts as a simple listener for this dialog.
     */
    public interface BooleanListener {
        /**
         * Called by a {@code BooleanChoiceDialog} object when either button is clicked.
         * @param isNegativeButton {@code True} corresponds to the Negative button; {@code false} -> the Positive button
         */
        void onResult(boolean isNegativeButton);
    }
}
