package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.StringIds;
import app.core.util.ResourceHelper;

/**
 * A non-cancelable dialog with negative, neutral and positive buttons.
 */
public class ThreeChoiceDialog extends BaseDialog {
    /**
     * A reference to the listener that will be triggered once the user chooses a button.
     */
    private ThreeChoiceListener listener;

    /**
     * Creates a new view dialog.
     * @param context The current context
     * @param listener The listener which triggers callbacks once a decision is made
     */
    public ThreeChoiceDialog(Context context, ThreeChoiceListener listener) {
        super(context);

        this.listener = listener;

        setTitle(ResourceHelper.getSafeString(getContext(), StringIds.threeChoiceTitle));
        setMessage(ResourceHelper.getSafeString(getContext(), StringIds.threeChoiceMessage));
        // Not cancelable, so back and outside touches do not close it; one of the three buttons
        // has to be used, and each reports to the listener.
        setCancelable(false);
        setButton(DialogInterface.BUTTON_NEGATIVE, ResourceHelper.getSafeString(getContext(), StringIds.cancelButton), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each button dismisses before its callback runs.
                dialog.dismiss();
                if(ThreeChoiceDialog.this.listener != null) {
                    ThreeChoiceDialog.this.listener.onNegative();
                }
            }
        });

        setButton(DialogInterface.BUTTON_NEUTRAL, ResourceHelper.getSafeString(getContext(), StringIds.threeChoiceNeutralButton), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(ThreeChoiceDialog.this.listener != null) {
                    ThreeChoiceDialog.this.listener.onNeutral();
                }
            }
        });

        // Labelled with the alternative text, and always passes false to onPositive.
        setButton(DialogInterface.BUTTON_POSITIVE, ResourceHelper.getSafeString(getContext(), StringIds.alternativeButton), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(ThreeChoiceDialog.this.listener != null) {
                    ThreeChoiceDialog.this.listener.onPositive(false);
                }
            }
        });
    }

    /**
     * An interface that acts as a simple listener for this dialog.
     */
    public interface ThreeChoiceListener {
        /**
         * Called by a {@code ThreeChoiceDialog} object when the neutral button is clicked.
         */
        void onNeutral();

        /**
         * Called by a {@code ThreeChoiceDialog} object when the positive button is clicked.
         */
        void onPositive(boolean confirmed);

        /**
         * Called by a {@code ThreeChoiceDialog} object when the negative button is clicked.
         */
        void onNegative();
    }
}
