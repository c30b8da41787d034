package app.form.item;

/**
 * A link to another survey step: the name (tag) of the screen it leaves and the module it opens.
 */
public class LinkItem {

    private final String name;
    private final int moduleCode;

    public LinkItem(String name, int moduleCode) {
        this.name = name;
        this.moduleCode = moduleCode;
    }

    public String getName() {
        return name;
    }

    /** The tag of the screen to close when the link is followed. */
    public String getDismissTag() {
        return name;
    }

    public int getModuleCode() {
        return moduleCode;
    }
}
