/*
 * Holds the style resource ids the code applies, each a straight copy of the R.style id of the
 * same name; the private constructor keeps the class from being instantiated, so the values are
 * only read statically.
 */
package app;

/** Style resources (R.style) under the names the code uses. */
public final class StyleIds {

    public static final int defaultTheme = R.style.defaultTheme;
    public static final int dialogLayout = R.style.dialogLayout;
    public static final int dialogTheme = R.style.dialogTheme;
    public static final int dialog_style = R.style.dialog_style;
    public static final int dialog_theme = R.style.dialog_theme;
    public static final int imageDialogTheme = R.style.imageDialogTheme;
    public static final int progressTheme = R.style.progressTheme;
    public static final int registrationHelp = R.style.registrationHelp;
    public static final int scanCardTheme = R.style.scanCardTheme;

    private StyleIds() {
    }
    /**
     * Like the others, a plain copy of the R.style id; it sits after the constructor but is a
     * static constant all the same.
     */
    public static final int horizontal_progress_bar = R.style.horizontal_progress_bar;
}
