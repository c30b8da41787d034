/*
 * A MenuEntry keyed by strKey with its value in strData, carrying two transient flags, allSocs and
 * useAsFilterResource, both left out of Java serialization.
 */
package app.onet.selection;

import app.menu.model.MenuEntry;

public class SocFilter extends MenuEntry {

    /**
     * Starts false in every constructor; only setUseAsFilterResource changes it, and
     * SocFilterList.getActiveFilter reads it.
     */
    private transient boolean useAsFilterResource;
    private transient boolean allSocs;

    public SocFilter() {
        this("", "", false);
    }

    public SocFilter(String key, String data) {
        this(key, data, false);
    }

    public SocFilter(String key, String data, boolean bAllSocs) {
        super();
        this.strKey  = key;
        this.strData = data;
        // allSocs is assigned only here and read only by toString within this class.
        allSocs = bAllSocs;
        useAsFilterResource = false;
    }

    @Override
    public String toString() {
        StringBuilder build = new StringBuilder();
        build.append(SocFilter.class.getName());
        build.append("[");
        build.append("strData=");
        build.append(strData);
        build.append(", strKey=");
        build.append(strKey);
        build.append(", bUseAsFilterResource=");
        build.append(useAsFilterResource);
        build.append(", bAllSocs=");
        build.append(allSocs);
        build.append("]");
        return build.toString();
    }

    public boolean isUseAsFilterResource() {
        return useAsFilterResource;
    }

    public void setUseAsFilterResource(boolean useAsFilterResource) {
        this.useAsFilterResource = useAsFilterResource;
    }
}
