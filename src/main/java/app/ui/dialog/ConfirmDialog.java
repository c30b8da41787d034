/*
 * Shows a three-button confirmation and passes the choice to a caller-supplied Callback, together
 * with the position given at construction, so one callback can serve many rows. The positive
 * button reports true and the neutral button reports false. The negative button closes the dialog
 * without calling back at all. Each button dismisses before notifying, and with a null callback
 * the buttons only close the dialog.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.StringIds;
import app.core.util.ResourceHelper;

/**
 * Alert Dialog for yes-no confirmation
 */
public class ConfirmDialog extends BaseDialog
{
    /**
     * Interface for ConfirmDialog callbacks
     */
    public interface Callback
    {
        /**
         * Receives the button choice plus the position passed to the constructor, unchanged.
         */
        public void onResult(boolean confirmed, int position);
    }

    /**
     * Echoed back untouched in every callback; the dialog never reads it otherwise.
     */
    private final int position;
    private Callback callback;

    /**
     * Class constructor *
     */
    public ConfirmDialog(Context context, Callback callback, int position)
    {
        super(context);
        this.position = position;
        this.callback = callback;
        this.setTitle(ResourceHelper.getSafeString(getContext(), StringIds.confirmTitle));
        this.setMessage(ResourceHelper.getSafeString(getContext(), StringIds.confirmMessage));

        this.setButton(DialogInterface.BUTTON_POSITIVE, ResourceHelper.getSafeString(getContext(), StringIds.confirmYes), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                if (ConfirmDialog.this.callback != null)
                {
                    ConfirmDialog.this.callback.onResult(true, ConfirmDialog.this.position);
                }
            }
        });
        this.setButton(DialogInterface.BUTTON_NEUTRAL, ResourceHelper.getSafeString(getContext(), StringIds.confirmNo), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                if (ConfirmDialog.this.callback != null)
                {
                    ConfirmDialog.this.callback.onResult(false, ConfirmDialog.this.position);
                }
            }
        });
        // Cancel reports nothing, so the callback only ever sees an explicit yes or no.
        this.setButton(DialogInterface.BUTTON_NEGATIVE, ResourceHelper.getSafeString(getContext(), StringIds.confirmCancel), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
    }
}
