package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.StringIds;
import app.core.util.ResourceHelper;
import app.ui.listeners.NavigationListener;

/**
 * Dialog whose positive button passes a label and an index to a listener.
 */
public class ItemActionDialog extends BaseDialog {
    /**
     * The listener whose {@code navigateToModule()} callback is triggered when the
     * positive button is clicked.
     */
    private NavigationListener listener;

    /**
     * Provides a label for the user.
     */
    private final String label;

    /**
     * Provides a numeric index value.
     */
    private final int index;

    /**
     * Creates a new dialog.
     * @param context The current context
     * @param label The label passed to the listener (null becomes blank)
     * @param value The value passed to the listener
     * @param listener The listener whose {@code navigateToModule()} callback is called
     *                 by the positive button.
     */
    public ItemActionDialog(Context context, String label, int value, NavigationListener listener) {
        super(context);
        // The listener never receives a null label; null becomes blank.
        this.label = label == null ? "" : label;
        this.index = value;
        this.listener = listener;

        setTitle(ResourceHelper.getSafeString(getContext(), StringIds.itemActionTitle));
        setMessage(ResourceHelper.getSafeString(getContext(), StringIds.itemActionMessage));

        // Passes the label and index fixed at construction. The handler itself calls no dismiss,
        // and with a null listener the click does nothing more.
        setButton(DialogInterface.BUTTON_POSITIVE, ResourceHelper.getSafeString(getContext(), StringIds.confirmButton), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(ItemActionDialog.this.listener != null) {
                    ItemActionDialog.this.listener.navigateToModule(ItemActionDialog.this.label, ItemActionDialog.this.index);
                }
            }
        });
        // Decline only dismisses; the listener is not told.
        setButton(DialogInterface.BUTTON_NEGATIVE, ResourceHelper.getSafeString(getContext(), StringIds.declineButton), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
}
