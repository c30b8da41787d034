/*
 * A MenuEntryList built with an int type code kept in the inherited type field, with a toString
 * showing class name, type and entries.
 */
package app.onet.selection;

import app.menu.model.MenuEntryList;

public class ListItem extends MenuEntryList {

    public ListItem(int i) {
        super();
        type = i;
    }

    @Override
    public String toString() {
        StringBuilder build = new StringBuilder();
        build.append(ListItem.class.getName());
        build.append("[type=");
        build.append(type);
        build.append(", data=");
        build.append(entries);
        build.append("]");
        return build.toString();
    }
}
