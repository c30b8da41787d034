package app.layout.state;

import android.widget.TextView;

/**
 * Holds a text view
 */

public class TextHolder {

    /**
     * This field is public and unset until a caller assigns it, so it may be null.
     */
    public TextView    label;
}
