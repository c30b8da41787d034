/*
 * A MenuEntry for a SOC group entry holding a group code, a description, a key and data, where
 * completeness requires group, key and data to be non-blank. Items order by strKey through
 * compareTo.
 */
package app.onet.selection;

import app.menu.model.MenuEntry;

public class SocGroupItem extends MenuEntry implements Comparable<SocGroupItem> {

    private String socGroup;
    private String socGroupDescription;
    private boolean defaultSelected = false;

    public SocGroupItem() {
        this("", "", "");
    }

    public SocGroupItem(String strKey, String strSetKey) {
        this("", strKey, strSetKey);
    }

    public SocGroupItem(String strSocGroup, String strKey, String strSetKey) {
        this(strSocGroup, strKey, strSetKey, "");
    }

    /**
     * The strSetKey argument is stored in strData, not in strKeyOfSet; the constructors without a
     * group argument pass "" for it, so items they build stay incomplete.
     */
    public SocGroupItem(String strSocGroup, String strKey, String strSetKey, String strSocGroupDescription) {
        super();
        socGroup            = strSocGroup;
        this.strKey         = strKey;
        strData                = strSetKey;
        socGroupDescription = strSocGroupDescription;
    }

    @Override
    public boolean isIncomplete() {
        return !(socGroup != null && !"".equals(socGroup.trim())
                && strData != null && !"".equals(strData.trim())
                && strKey != null && !"".equals(strKey.trim()));
    }

    @Override
    public boolean isComplete() {
        return !isIncomplete();
    }

    @Override
    public String toString() {
        StringBuilder build = new StringBuilder();
        build.append(SocGroupItem.class.getName());
        build.append("[");
        build.append("strData=");
        build.append(strData);
        build.append(", strKey=");
        build.append(strKey);
        build.append(", strSetKey=");
        build.append(strKeyOfSet);
        build.append(", bSelected=");
        build.append(bSelected);
        build.append(", strSocGroup=");
        build.append(socGroup);
        build.append(", strSocGroupDescription=");
        build.append(socGroupDescription);
        build.append(", bDefault=");
        build.append(defaultSelected);
        build.append("]");
        return build.toString();
    }

    /**
     * Plain String ordering on strKey, e.g. "Nurse" before "Teacher"; a null argument compares
     * against "", so any non-empty key sorts after it, and this item's strKey must be non-null.
     */
    @Override
    public int compareTo(SocGroupItem socGroupItem) {
        return strKey.compareTo((socGroupItem != null) ? socGroupItem.strKey : "");
    }

    public String getSocGroup() {
        return socGroup;
    }

    public String getSocGroupDescription() {
        return socGroupDescription;
    }
}
