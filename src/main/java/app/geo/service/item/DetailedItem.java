package app.geo.service.item;

import app.common.model.DetailRecord;

public class DetailedItem extends TextBase {
    /**
     * Never assigned here, so it stays null unless a subclass sets it.
     */
    protected DetailRecord detail;

    public DetailRecord getDetail() {
        return this.detail;
    }
}
