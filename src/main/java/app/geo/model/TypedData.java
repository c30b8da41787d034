/*
 * Adds an int type code to the inherited entries of MenuEntryList, and a toString that shows both.
 */
package app.geo.model;

import app.menu.model.MenuEntryList;

public class TypedData extends MenuEntryList {

    public TypedData(int newType) { type = newType; }

    @Override
    public String toString() {
        return TypedData.class.getName()
                + "[type=" + type
                + ", data=" + entries
                + "]";
    }
}
