package app.scan;

import app.menu.items.NavMenuItem;

/**
 * A kiosk greeting entered on the greeting screen, stored as a title and description pair.
 */
public class ConfigurationEvent {

    private final String title;
    private final String body;
    private final boolean selected;

    public ConfigurationEvent(String title, String body, boolean selected) {
        this.title = title;
        this.body = body;
        this.selected = selected;
    }

    /**
     * Valid when both title and body are non-blank, as the stored greeting requires.
     */
    public boolean isValid() {
        return getPayload().isValid();
    }

    public NavMenuItem getPayload() {
        return new NavMenuItem(title, body, selected);
    }

    @Override
    public String toString() {
        return "ConfigurationEvent[title=" + title + ", body=" + body + "]";
    }
}
