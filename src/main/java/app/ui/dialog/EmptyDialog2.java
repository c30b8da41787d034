package app.ui.dialog;

/**
 * Defines an empty dialog without a context, texts or buttons.
 */
public class EmptyDialog2 extends BaseDialog {

    /**
     * Creates a new dialog object with a null context.
     */
    protected EmptyDialog2() {
        // Goes through BaseDialog's defaults: blank tag and code 0.
        super(null);
    }
}
