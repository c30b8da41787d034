package app.menu.items;

/**
 * Only the title is set here.
 */
public class TitleOnlyItem extends app.common.items.Runtime {
    public TitleOnlyItem(String strTitle) {
        setTitle(strTitle);
    }
}
