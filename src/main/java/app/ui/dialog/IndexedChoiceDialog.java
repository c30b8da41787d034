package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.StringIds;
import app.core.util.ResourceHelper;

/**
 * Represents a dialog with three buttons that report the user's choice together with
 * a numeric identifier.
 */
public class IndexedChoiceDialog extends BaseDialog {
    /**
     * The identifier of this dialog; this is the value provided via
     * the listener's methods.
     */
    private final int id;

    /**
     * A reference to the listener that will be triggered once the user chooses a button
     */
    private IndexedListener listener;

    /**
     * Creates a new Indexed dialog.
     * @param context The current context
     * @param id The identifying value to pass via the listener
     * @param listener The listener which triggers callbacks once a decision is made
     */
    public IndexedChoiceDialog(Context context, int id, IndexedListener listener) {
        super(context);

        // Every callback receives this same id, fixed here.
        this.id = id;
        this.listener = listener;

        setTitle(ResourceHelper.getSafeString(getContext(), StringIds.indexedChoiceTitle));
        setMessage(ResourceHelper.getSafeString(getContext(), StringIds.indexedChoiceMessage));
        // Neutral reports onChoose(false, id) and positive reports onChoose(true, id); both
        // dismiss before the callback.
        setButton(DialogInterface.BUTTON_NEUTRAL, ResourceHelper.getSafeString(getContext(), StringIds.alternativeButton), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(IndexedChoiceDialog.this.listener != null) {
                    IndexedChoiceDialog.this.listener.onChoose(false, IndexedChoiceDialog.this.id);
                }
            }
        });

        // Negative reports onCancel(id) and, unlike the other two buttons, calls no dismiss
        // itself.
        setButton(DialogInterface.BUTTON_NEGATIVE, ResourceHelper.getSafeString(getContext(), StringIds.secondaryButton), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(IndexedChoiceDialog.this.listener != null) {
                    IndexedChoiceDialog.this.listener.onCancel(IndexedChoiceDialog.this.id);
                }
            }
        });

        setButton(DialogInterface.BUTTON_POSITIVE, ResourceHelper.getSafeString(getContext(), StringIds.indexedChoicePositiveButton), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(IndexedChoiceDialog.this.listener != null) {
                    IndexedChoiceDialog.this.listener.onChoose(true, IndexedChoiceDialog.this.id);
                }
            }
        });
    }

    /**
     * An interface that acts as a simple listener for this dialog.
     */
    public interface IndexedListener {
        /**
         * Called by an {@code IndexedChoiceDialog} object when the positive or neutral button is clicked.
         * @param isPositiveButton {@code True} corresponds to the Positive button; {@code false} -> the Neutral button
         * @param id The numeric identifier associated with the dialog that
         *           triggered this callback; the value is given via the
         *           dialog's constructor ({@code IndexedChoiceDialog#IndexedChoiceDialog(Context, int, IndexedListener)}.
         */
        void onChoose(boolean isPositiveButton, int id);

        /**
         * Called by an {@code IndexedChoiceDialog} object when the negative button is clicked.
         * @param id The numeric identifier associated with the dialog that
         *           triggered this callback; the value is given via the
         *           dialog's constructor ({@code IndexedChoiceDialog#IndexedChoiceDialog(Context, int, IndexedListener)}.
         */
        void onCancel(int id);
    }
}
