package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import app.StringIds;
import app.core.util.ResourceHelper;

/**
 * Represents a simple dialog that asks the user to confirm an action on a URI.
 */
public class UriActionDialog extends BaseDialog {
    /**
     * A reference to the listener that will be triggered once a user action occurs.
     */
    private UriListener listener;

    /**
     * The URI passed to the listener upon confirmation.
     */
    private Uri uri;

    /**
     * Creates a new object with given parameters.
     * @param context The current context
     * @param uri The URI passed to the listener upon confirmation
     * @param listener The callback listener
     */
    public UriActionDialog(Context context, Uri uri, UriListener listener) {
        super(context);
        this.listener = listener;
        this.uri = uri;
        setTitle(ResourceHelper.getSafeString(getContext(), StringIds.actionConfirmTitle));
        setMessage(ResourceHelper.getSafeString(getContext(), StringIds.actionConfirmMessage));
        // Cancel needs no URI and is reported whenever a listener is set.
        setButton(DialogInterface.BUTTON_NEGATIVE, ResourceHelper.getSafeString(getContext(), StringIds.cancelButton), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // onCancel runs before the dialog is dismissed.
                if(UriActionDialog.this.listener != null) {
                    UriActionDialog.this.listener.onCancel();
                }
                dialog.dismiss();
            }
        });

        setButton(DialogInterface.BUTTON_POSITIVE, ResourceHelper.getSafeString(getContext(), StringIds.proceedButton), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With a null URI the confirm button dismisses without any callback, so onConfirm
                // never receives null.
                if(UriActionDialog.this.listener != null && UriActionDialog.this.uri != null) {
                    UriActionDialog.this.listener.onConfirm(UriActionDialog.this.uri);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * An interface that acts as a simple listener for this dialog.
     */
    public interface UriListener {
        /**
         * Called by a {@code UriActionDialog} object when the positive button is clicked
         * and the URI is not null.
         */
        void onConfirm(Uri uri);

        /**
         * Called by a {@code UriActionDialog} object when the negative button is clicked.
         */
        void onCancel();
    }
}
