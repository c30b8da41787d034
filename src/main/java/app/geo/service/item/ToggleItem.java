/*
 * Text item with an enabled flag; the no-argument constructor starts it disabled, and the text
 * stays empty because TextBase's default constructor runs.
 */
package app.geo.service.item;

public class ToggleItem extends TextBase {
    private boolean enabled;

    public ToggleItem() {
        this(false);
    }

    public ToggleItem(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
