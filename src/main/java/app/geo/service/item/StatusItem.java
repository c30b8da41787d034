/*
 * Text with an active flag and an integer count, which start at false and 0.
 */
package app.geo.service.item;

public class StatusItem extends TextBase {
    private boolean active;
    private int count;

    public boolean isActive() {
        return this.active;
    }

    public int getCount() {
        return this.count;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
