package app.ui.dialog;

/**
 * Defines an empty dialog without a context, texts or buttons.
 */
public class EmptyDialog2 extends EmptyDialog {

    /**
     * Creates a new dialog object with a null context.
     */
    protected EmptyDialog2() {
        // Goes through EmptyDialog, which gives BaseDialog a null context (blank tag and code 0).
        super();
    }
}
