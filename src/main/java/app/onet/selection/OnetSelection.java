/*
 * A MenuEntry holding an occupation title in strKey, its code in strData and a branch name, plus
 * an int type that only toString reads. setDetails fills all three text values at once, and
 * completeness requires all three to be non-blank.
 */
package app.onet.selection;

import app.menu.model.MenuEntry;

/**
 * Selected ONET occupation (code and title) together with its branch name.
 */

@SuppressWarnings("WeakerAccess")
public class OnetSelection extends MenuEntry {

    private String branchName;
    private int type3;

    /**
     * Resets the inherited selection flag, key, data and set key explicitly, leaving the entry
     * incomplete until setDetails is called.
     */
    public OnetSelection() {
        super();
        bSelected = false;
        strKey      = null;
        strData     = null;
        strKeyOfSet = null;
        branchName = null;
        type3      = 0;
    }

    /**
     * Passes an empty branch name, so hasBranchName and isComplete stay false until a branch is
     * set.
     */
    public OnetSelection(int type) {
        this(type, "");
    }

    public OnetSelection(int type, String strBranchName) {
        super();
        branchName = strBranchName;
        type3      = type;
    }

    public void setDetails(String strName, String strOnetCode, String strBranchName) {
        strKey        = strName;
        strData       = strOnetCode;
        branchName = strBranchName;
    }

    @Override
    public boolean isIncomplete() {
        // Whitespace counts as empty: a branch of "  " makes the entry incomplete even with title
        // and code filled.
        return !(branchName != null && !"".equals(branchName.trim())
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
        build.append(OnetSelection.class.getName());
        build.append("[onetCode=");
        build.append(strData);
        build.append(", onetTitle=");
        build.append(strKey);
        build.append(", type=");
        build.append(type3);
        build.append(", bSelected=");
        build.append(bSelected);
        build.append(", strBranchName=");
        build.append(branchName);
        build.append("]");
        return build.toString();
    }

    public String getBranchName() {
        return branchName;
    }

    public boolean hasBranchName() {
        return branchName != null && !"".equals(branchName.trim());
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }
}
