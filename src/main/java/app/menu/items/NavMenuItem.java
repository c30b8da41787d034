/*
 * Menu entry that adds a selection flag to title and description; both constructors leave the
 * inherited navigation flag false.
 */
package app.menu.items;

public class NavMenuItem extends MenuItem2 {
    private boolean selected;

    public NavMenuItem() {
        setTitle("");
        setDescription("");
        this.selected = false;
    }

    public NavMenuItem(String strTitle, String strDescription, boolean bSelected) {
        setTitle(strTitle);
        setDescription(strDescription);
        this.selected = bSelected;
    }

    public boolean getSelected() {
        return this.selected;
    }

    public void setSelected(boolean bSelected) {
        this.selected = bSelected;
    }
}
