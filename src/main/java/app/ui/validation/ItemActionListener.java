package app.ui.validation;

/**
 * Buttons of the survey list rows.
 */
public interface ItemActionListener {

    /** A row button was pressed; the id is the row's tag, delete says whether it asks for removal. */
    void onItemAction(Integer id, boolean delete);

    void onAction();

    void onToggle();
}
