/*
 * Wraps a list of SocFilter entries, held by reference, and answers queries over it: the active
 * filter, the complete filters and their count, the first complete filter, and the numeric data
 * values joined by commas. getActiveFilter and joinFilterNames test !isIncomplete while the other
 * queries test isComplete, both as MenuEntry defines them for SocFilter.
 */
package app.onet.selection;

import app.menu.model.NumericChecker;

import java.util.ArrayList;
import java.util.Arrays;

public class SocFilterList extends NumericChecker {

    private ArrayList<SocFilter> socFilters;

    public SocFilterList(ArrayList<SocFilter> socFilters) {
        super();
        this.socFilters = socFilters;
    }

    /**
     * Returns the first non-null, complete filter flagged with setUseAsFilterResource(true), or
     * null if none is flagged; later flagged filters are ignored.
     */
    public SocFilter getActiveFilter() {
        SocFilter active = null;
        if (hasFilters()) {
            for (SocFilter filter : socFilters) {
                if (filter != null && !filter.isIncomplete()) {
                    if (filter.isUseAsFilterResource()) {
                        active = filter;
                        break;
                    }
                }
            }
        }
        return active;
    }

    public ArrayList<SocFilter> getSocFilters() {
        return socFilters;
    }

    /**
     * Returns a new list; the filters in it are the same objects held in socFilters.
     */
    public ArrayList<SocFilter> getSelectedFilters() {
        ArrayList<SocFilter> selected = new ArrayList<SocFilter>();
        if (hasFilters()) {
            for (SocFilter filter : socFilters) {
                if (filter != null && filter.isComplete()) {
                    selected.add(filter);
                }
            }
        }
        return selected;
    }

    public int countSelected() {
        int selected = 0;
        if (hasFilters()) {
            for (SocFilter filter : socFilters) {
                if (filter != null && filter.isComplete()) {
                    selected++;
                }
            }
        }
        return selected;
    }

    /**
     * Unlike the other queries this loop does not check hasFilters, so socFilters must be non-null
     * before it is called.
     */
    public String joinFilterNames() {
        StringBuilder buff = new StringBuilder();
        for (SocFilter filter : socFilters) {
            if (filter != null && !filter.isIncomplete()) {
                // filter out non-numerics
                String data = filter.getData();
                if (isNumeric(data.trim())) {
                    buff.append(filter.getData().trim());
                    buff.append(",");
                }
            }
        }
        String strNames = buff.toString();
        // Drops one trailing comma, e.g. data "5" and " 7 " passing isNumeric build "5,7," and
        // return "5,7"; with no numeric data the result is "".
        if (strNames.length() > 0 && strNames.contains(",") && strNames.lastIndexOf(",") == (strNames.length() - 1)) {
            strNames = strNames.substring(0, (strNames.length() - 1));
            strNames = strNames.trim();
        }
        return strNames.trim();
    }

    /**
     * Returns null when the list is null, empty or holds no complete filter.
     */
    public SocFilter getFirstSelected() {
        if (hasFilters()) {
            for (SocFilter filter : socFilters) {
                if (filter != null && filter.isComplete()) {
                    return filter;
                }
            }
        }
        return null;
    }

    public boolean hasFilters() {
        return (socFilters != null && socFilters.size() > 0);
    }

    public void setSocFilters(ArrayList<SocFilter> socFilters) {
        this.socFilters = socFilters;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[selectedSocs=");
        builder.append((socFilters != null) ? Arrays.toString(socFilters.toArray()) : "");
        builder.append("]");
        return builder.toString();
    }
}
