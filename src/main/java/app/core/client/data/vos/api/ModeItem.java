package app.core.client.data.vos.api;

/**
 * One row of the scan-mode list: a title, a description and the mode (screen) it opens.
 */
public class ModeItem {

    private final String title;
    private final String subtitle;
    private final int type;

    public ModeItem(String title, String subtitle, int type) {
        this.title = title;
        this.subtitle = subtitle;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getType() {
        return type;
    }
}
