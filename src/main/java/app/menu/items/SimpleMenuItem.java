/*
 * Menu entry with a title and description; navigation stays false.
 */
package app.menu.items;

public class SimpleMenuItem extends MenuItem2 {
    public SimpleMenuItem(String strTitle, String strDescription) {
        setTitle(strTitle);
        setDescription(strDescription);
    }
}
