/*
 * Entry that sets only a title, through the inherited setTitle.
 */
package app.menu.items;

public class TitleOnlyItem extends app.log.terminal.Terminal {
    public TitleOnlyItem(String strTitle) {
        setTitle(strTitle);
    }
}
