/*
 * Blocks selected keys in an EditText while sanitize is on. In that mode, enter, tab, slash and
 * backslash are always swallowed. Digit keys, on both the main row and the numpad, are swallowed
 * too unless allowNumbers is set. Both flags start false, so nothing is filtered until
 * setSanitize(true) is called.
 */
package app.ui.widgets;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

import app.core.util.DebugLog;

public class FilteredEditText extends EditText {

    private boolean allowNumbers;
    private boolean sanitize;

    public FilteredEditText(Context context) {
        super(context);

        this.allowNumbers = false;
        this.sanitize = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        final String TAG = "FET";
        DebugLog.getInstance().logIfResumeModule(TAG, "OKD --- kc:" + keyCode + ", event:" + (event != null ? event.toString() : ""));
        // Returning false without calling super keeps the key from reaching the text; only
        // key-down events that arrive here are filtered.
        if (sanitize) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_TAB:
                case KeyEvent.KEYCODE_SLASH:
                case KeyEvent.KEYCODE_BACKSLASH:
                    return false;
            }
            // digit keys 0-9
            if (!allowNumbers && keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) return false;
            // numpad digit keys 0-9
            if (!allowNumbers && keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9) return false;

        }
        return super.onKeyDown(keyCode, event);
    }

    public void setAllowNumbers(boolean allowNumbers) {
        this.allowNumbers = allowNumbers;
    }

    public void setSanitize(boolean sanitize) {
        this.sanitize = sanitize;
    }
}
