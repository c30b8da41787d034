/*
 * Menu entry holding a title, a description and a navigation flag. isValid requires both texts to
 * be non-blank, and the flag is exposed only through toString.
 */
package app.menu.items;

public class MenuItem2 {

    private String description;
    private boolean navigation;
    private String title;

    public MenuItem2() {
        this("", "", false);
    }

    public MenuItem2(String strTitle, String strDescription, boolean bNavigation) {
        this.title = strTitle;
        this.description = strDescription;
        this.navigation = bNavigation;
    }

    public String getDescription() {
        return this.description;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isValid() {
        if (this.title == null || "".equals(this.title.trim())) {
            return false;
        }
        return this.description != null && !"".equals(this.description.trim());
    }

    public void setDescription(String strDescription) {
        this.description = strDescription;
    }

    public void setTitle(String strTitle) {
        this.title = strTitle;
    }

    /**
     * Example output: "app.menu.items.MenuItem2[strTitle=Home, strDescription=Start,
     * bNavigation=false]"; a subclass prints its own class name instead.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getName());
        sb.append("[strTitle=").append(this.title);
        sb.append(", strDescription=").append(this.description);
        sb.append(", bNavigation=").append(this.navigation);
        sb.append("]");
        return sb.toString();
    }
}
