/*
 * Wraps a list of SocGroupItem entries, held by reference rather than copied, and derives from it
 * the complete entries, their count, the first complete one, and a comma-joined string of numeric
 * codes. Completeness comes from SocGroupItem.isComplete, while the code string only checks each
 * item's data with the inherited isNumeric.
 */
package app.onet.selection;

import app.menu.model.NumericChecker;

import java.util.ArrayList;
import java.util.Arrays;

public class OnetSelectionList extends NumericChecker {

    private ArrayList<SocGroupItem> onets;

    public OnetSelectionList(ArrayList<SocGroupItem> onets) {
        super();
        this.onets = onets;
    }

    public ArrayList<SocGroupItem> getOnets() {
        return onets;
    }

    /**
     * Returns a new list, empty when the wrapped list is null or empty; null elements and
     * incomplete items are skipped.
     */
    public ArrayList<SocGroupItem> getSelectedOnets() {
        ArrayList<SocGroupItem> selected = new ArrayList<SocGroupItem>();
        if (hasOnets()) {
            for (SocGroupItem onet : onets) {
                if (onet != null && onet.isComplete()) {
                    selected.add(onet);
                }
            }
        }
        return selected;
    }

    public int countSelected() {
        int selected = 0;
        if (hasOnets()) {
            for (SocGroupItem onet : onets) {
                if (onet != null && onet.isComplete()) {
                    selected++;
                }
            }
        }
        return selected;
    }

    /**
     * Completeness is not checked here, so an item with a numeric code but no group still
     * contributes its code.
     */
    public String getOnetCodes() {
        StringBuilder buff = new StringBuilder();
        if (onets != null && onets.size() > 0) {
            for (SocGroupItem item : onets) {
                if (item != null && item.getData() != null && !"".equals(item.getData().trim())) {
                    if (isNumeric(item.getData().trim())) {
                        buff.append(item.getData().trim());
                        buff.append(",");
                    }
                }
            }
        }
        // Trailing-comma trim, e.g. data "12" and " 34 " both passing isNumeric build "12,34,"
        // which becomes "12,34"; no matching items gives "".
        String strCodes = buff.toString().trim();
        if (strCodes.contains(",") && strCodes.lastIndexOf(",") == (strCodes.length() - 1)) {
            strCodes = strCodes.substring(0, strCodes.length() - 1);
        }
        return strCodes;
    }

    /**
     * Returns null, not an empty item, when nothing is complete.
     */
    public SocGroupItem getFirstSelected() {
        if (hasOnets()) {
            for (SocGroupItem onet : onets) {
                if (onet != null && onet.isComplete()) {
                    return onet;
                }
            }
        }
        return null;
    }

    public boolean hasOnets() {
        return (onets != null && onets.size() > 0);
    }

    public void setOnets(ArrayList<SocGroupItem> onets) {
        this.onets = onets;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[selectedOnets=");
        builder.append((onets != null) ? Arrays.toString(onets.toArray()) : "");
        builder.append("]");
        return builder.toString();
    }
}
