/*
 * Collects the R.id values given to views the code builds in Java, so those views can be found
 * again by id; every constant but the first copies the R.id of the same name.
 */
package app;

/** Ids of views the code builds itself (R.id). */
public final class UIElementIds {

    /**
     * Takes the relLabeledButton id rather than one of its own name, so a lookup by this constant
     * finds that view.
     */
    public static final int BACK_BUTTON_IMG_ID = R.id.relLabeledButton;
    public static final int BUTTON_OK_ID = R.id.BUTTON_OK_ID;
    public static final int CANCEL_BUTTON_ID = R.id.CANCEL_BUTTON_ID;
    public static final int DIVIDER_LINE_ID = R.id.DIVIDER_LINE_ID;
    public static final int FOOTER_LAYOUT_ID = R.id.FOOTER_LAYOUT_ID;
    public static final int FORM_LIST_ID = R.id.FORM_LIST_ID;
    public static final int FORWARD_BUTTON_ID = R.id.FORWARD_BUTTON_ID;
    public static final int HEADER_LAYOUT_ID = R.id.HEADER_LAYOUT_ID;
    public static final int HEADER_SMALL_TXT_ID = R.id.HEADER_SMALL_TXT_ID;
    public static final int MESSAGE_TXT_ID = R.id.MESSAGE_TXT_ID;
    public static final int PREVIEW_WEB_VIEW_ID = R.id.PREVIEW_WEB_VIEW_ID;
    public static final int PROGRESS_BAR_ID = R.id.PROGRESS_BAR_ID;
    public static final int PROGRESS_BAR_ID_2 = R.id.PROGRESS_BAR_ID_2;
    public static final int TRAILING_TXT_ID = R.id.TRAILING_TXT_ID;
    public static final int VIEW_LIST_ID = R.id.VIEW_LIST_ID;
    public static final int WEB_PROGRESS_BAR_ID = R.id.WEB_PROGRESS_BAR_ID;

    private UIElementIds() {
    }
}
