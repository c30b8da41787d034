package app.ui.validation;

/**
 * Callbacks of an editable survey list row; the tag names the screen in the log.
 */
public class FieldEditListener implements ItemActionListener {

    protected final String tag;

    public FieldEditListener(String tag) {
        this.tag = tag;
    }

    public void onEditStarted() {
    }

    public void onEditFinished() {
    }

    /** A row asks to be edited, or removed when delete is true. */
    public void onEditEntry(int position, boolean delete) {
    }

    /** A row button: the row's position and whether it asks for removal. */
    @Override
    public void onItemAction(Integer position, boolean delete) {
        if (position != null) {
            onEditEntry(position, delete);
        }
    }

    /** The button that starts editing. */
    @Override
    public void onToggle() {
        onEditStarted();
    }

    /** The button that ends editing. */
    @Override
    public void onAction() {
        onEditFinished();
    }
}
