/*
 * A MenuEntryList whose constructor stores an int type code in the inherited type field; toString
 * prints the class name, that type and the inherited entries.
 */
package app.onet.selection;

import app.menu.model.MenuEntryList;

public class DetailItem extends MenuEntryList {

    public DetailItem(int i) {
        super();
        type = i;
    }

    @Override
    public String toString() {
        StringBuilder build = new StringBuilder();
        build.append(DetailItem.class.getName());
        build.append("[type=");
        build.append(type);
        build.append(", data=");
        build.append(entries);
        build.append("]");
        return build.toString();
    }
}
