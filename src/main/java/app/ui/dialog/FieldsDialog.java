package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.StringIds;
import app.core.util.ResourceHelper;

/**
 * Represents a dialog that carries up to three text values and a flag, passed to a listener
 * by the positive button.
 */
public class FieldsDialog extends BaseDialog {
    /**
     * A listener that gets triggered once the user clicks on the positive button.
     */
    private FieldsListener listener;

    /**
     * The first text value
     */
    private String first;

    /**
     * The second text value
     */
    private String second;

    /**
     * The third text value
     */
    private String third;

    /**
     * The flag passed to the listener
     */
    private boolean flag;

    /**
     * Creates a new dialog object with the given parameters.
     * @param context The current context
     * @param listener The listener that will be triggered once the user clicks on positive action button
     * @param flag The flag passed to the listener
     * @param values The text values to use (maximum of three values considered)
     */
    public FieldsDialog(Context context, FieldsListener listener, boolean flag, String... values) {
        super(context);

        this.listener = listener;
        setTitle(ResourceHelper.getSafeString(getContext(), StringIds.fieldsTitle));
        setMessage(ResourceHelper.getSafeString(getContext(), StringIds.fieldsMessage));
        this.flag = flag;
        // Each slot takes its value only if the array is long enough and that entry is non-null,
        // otherwise blank. Example: ("a", null) gives "a", "", ""; a null array gives three
        // blanks; entries after the third are ignored.
        this.first = values == null || values.length < 1 ? "" : (values[0] == null ? "" : values[0]);
        this.second = values == null || values.length < 2 ? "" : (values[1] == null ? "" : values[1]);
        this.third = values == null || values.length < 3 ? "" : (values[2] == null ? "" : values[2]);
        // Cancel only dismisses; the listener has no callback for it.
        setButton(DialogInterface.BUTTON_NEGATIVE, ResourceHelper.getSafeString(getContext(), StringIds.cancelButton), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });
        setButton(DialogInterface.BUTTON_POSITIVE, ResourceHelper.getSafeString(getContext(), StringIds.submitButton), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The values come from the clicked dialog's getters and the listener from this
                // instance; a dialog of another type sends nothing. The handler calls no dismiss
                // itself.
                if(dialog == null) {
                    return;
                }
                if(dialog instanceof FieldsDialog) {
                    FieldsDialog dlg = ((FieldsDialog)dialog);
                    if(FieldsDialog.this.listener != null) {
                        FieldsDialog.this.listener.onSubmit(dlg.getFirst(),
                                dlg.getSecond(),
                                dlg.getThird(),
                                dlg.isFlag());
                    }
                }
            }
        });
    }

    /**
     * Gets the second text value
     * @return The value
     */
    public String getSecond() {
        return this.second;
    }

    /**
     * Gets the third text value
     * @return The value
     */
    public String getThird() {
        return this.third;
    }

    /**
     * Gets the first text value
     * @return The value
     */
    public String getFirst() {
        return this.first;
    }

    /**
     * Gets the flag given to the constructor
     * @return The value
     */
    public boolean isFlag() {
        return this.flag;
    }

    /**
     * Defines a simple listener for the {@code FieldsDialog} dialog.
     */
    public static interface FieldsListener {
        /**
         * Triggered when the positive button is clicked.
         */
        void onSubmit(String first, String second, String third, boolean checked);
    }
}
