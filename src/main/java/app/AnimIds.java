/*
 * Names the fragment transition animations after platform ones: a fade in and out for the default
 * pair, a slide in from the left and out to the right for the modal pair.
 */
package app;

/** Fragment transition animations (R.anim). */
public final class AnimIds {
    private AnimIds() {}

    public static final int enterDefault = android.R.anim.fade_in;
    public static final int exitDefault = android.R.anim.fade_out;
    public static final int enterModal = android.R.anim.slide_in_left;
    public static final int exitModal = android.R.anim.slide_out_right;
}
