/*
 * Keeps the initial and previous left, top, right and bottom of a view, plus a keyboard top, with
 * every field starting at 0. The previous bounds come either from explicit values or from a view's
 * current layout, and toString prints all nine fields.
 */
package app.layout.state;

import android.view.View;

/**
 * Holds the initial and previous layout bounds of a view and the keyboard top
 */

public class LayoutBounds {

    private int initialLeft = 0;
    private int initialRight = 0;
    private int initialTop = 0;
    private int initialBottom = 0;

    private int oldLeft = 0;
    private int oldRight = 0;
    private int oldTop = 0;
    private int oldBottom = 0;

    private int keyboardTop = 0;

    public void setKeyboardTop(int keyboardTop) {

        this.keyboardTop = keyboardTop;
    }

    /**
     * Values are read in the order left, top, right, bottom, which is not the field order. Missing
     * entries become 0: (10, 20) sets left 10 and top 20, and zeroes right and bottom. A null
     * array zeroes all four.
     */
    public void setOldBounds(int... bounds) {

        oldLeft = bounds != null && bounds.length > 0 ? bounds[0] : 0;
        oldTop = bounds != null && bounds.length > 1 ? bounds[1] : 0;
        oldRight = bounds != null && bounds.length > 2 ? bounds[2] : 0;
        oldBottom = bounds != null && bounds.length > 3 ? bounds[3] : 0;
    }

    public void setOldBoundsFromView(View view) {
        // A null view keeps whatever bounds were stored before.
        if (view == null) {
            return;
        }
        oldLeft = view.getLeft();
        oldTop = view.getTop();
        oldRight = view.getRight();
        oldBottom = view.getBottom();
    }

    /**
     * Prints the initial bounds, then the previous bounds, then the keyboard top, as name=value
     * pairs.
     */
    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder()
                .append("LayoutBoundsHolder[")
                .append("initial_left").append("=").append(initialLeft).append(",")
                .append("initial_right").append("=").append(initialRight).append(",")
                .append("initial_top").append("=").append(initialTop).append(",")
                .append("initial_bottom").append("=").append(initialBottom).append(",")
                .append("old_left").append("=").append(oldLeft).append(",")
                .append("old_right").append("=").append(oldRight).append(",")
                .append("old_top").append("=").append(oldTop).append(",")
                .append("old_bottom").append("=").append(oldBottom).append(",")
                .append("keyboard_top").append("=").append(keyboardTop).append("]");

        return builder.toString();
    }

}
