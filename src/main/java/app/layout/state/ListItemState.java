package app.layout.state;

import android.view.View;

/**
 * Holds the position and checked state of a list item
 */

public class ListItemState {

    private View    view     = null;
    private boolean checked;
    private int     position;

    /**
     * Position and checked state are fixed at construction, because no setters exist.
     */
    public ListItemState(int position, boolean checked) {
        this.checked = checked;
        this.position = position;
    }


    public int getPosition() {
        return position;
    }

    public boolean isChecked() {
        return checked;
    }

}
