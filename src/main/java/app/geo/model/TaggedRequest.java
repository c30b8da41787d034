package app.geo.model;

import app.menu.model.MenuEntry;

public class TaggedRequest extends MenuEntry {

    public TaggedRequest(String requestId, String requestTag, String parentId, int type) {
        super(requestId, requestTag, parentId);
        // The type argument is stored in the inherited field type.
        this.type = type;
    }
}
