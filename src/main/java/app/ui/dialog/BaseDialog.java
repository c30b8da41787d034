package app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

import app.core.util.DeviceHelper;

/**
 * Base dialog that hides the soft keyboard when dismissed.
 */
public class BaseDialog extends AlertDialog {
    /**
     * The current tag
     */
    private String tag;

    /**
     * The provided optional numeric code
     */
    private int code;

    /**
     * Creates a new dialog object
     * @param context The current context
     */
    public BaseDialog(Context context) {
        // Defaults: blank tag and code 0.
        this(context, "", 0);
    }

    /**
     * Creates a new dialog object
     * @param context The current context
     * @param tag The current tag
     * @param code The provided optional numeric code
     */
    public BaseDialog(Context context, String tag, int code) {
        super(context);
        this.tag = tag;
        this.code = code;
    }

    /**
     * Hide the soft keyboard
     */
    private void hideKeyboard() {
        if(getWindow() != null) {
            DeviceHelper.hideKeyboardFromView(getWindow().getDecorView(), getContext());
        }
    }

    @Override
    public void dismiss() {
        // Hidden before super.dismiss(), while the window's decor view is still available.
        hideKeyboard();
        super.dismiss();
    }

    @Override
    protected void onStop() {
        // Stopping also goes through dismiss(), so the keyboard is hidden even when no button
        // closed the dialog.
        dismiss();
        super.onStop();
    }
}
