/*
 * A DetailedItem with a boolean flag, false until setFlagged changes it.
 */
package app.geo.service.item;

public class FlaggedDetail extends DetailedItem {
    private boolean flagged;

    public boolean isFlagged() {
        return this.flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }
}
