/*
 * A MenuEntryList tagged by an int type code passed to its constructor; toString reports class
 * name, type and the inherited entries list.
 */
package app.onet.selection;

import app.menu.model.MenuEntryList;

public class TypedItem extends MenuEntryList {

    public TypedItem(int i) {
        super();
        type = i;
    }

    @Override
    public String toString() {
        StringBuilder build = new StringBuilder();
        build.append(TypedItem.class.getName());
        build.append("[type=");
        build.append(type);
        build.append(", data=");
        build.append(entries);
        build.append("]");
        return build.toString();
    }
}
