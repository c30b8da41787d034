/*
 * Orders MenuEntry objects by their data or by their key text, chosen by useOther in the
 * constructor. Both private methods put non-blank text first, then blank text, then null text,
 * then null entries. Among non-blank entries, flagged FlaggedMenuEntry instances come before all
 * others, and text is compared case-insensitively within each group. For example, a flagged "zeta"
 * precedes an unflagged "alpha", while a flagged entry with blank text still falls behind both.
 */
package app.files.select;

import app.menu.model.FlaggedMenuEntry;
import app.menu.model.MenuEntry;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Serializable, so sorted collections holding this comparator can be serialized; its only state is
 * the useOther flag.
 */
public class SortedItemComparator implements Comparator<MenuEntry>, Serializable {

    private boolean useOther;

    public SortedItemComparator(boolean useOther) {
        this.useOther = useOther;
    }

    // Null and blank values sort after filled-in ones.
    private int compareByName(MenuEntry o1, MenuEntry o2) {

        if (o1 == null && o2 == null) {
            return 0;
        }
        if (o1 != null && o2 == null) {
            return -1;
        }
        // Reached only when o1 is null and o2 is not.
        if (o1 == null) {
            return 1;
        }
        if (o1.getData() == null &&
                o2.getData() == null) {
            return 0;
        }
        if (o1.getData() != null &&
                o2.getData() == null) {
            return -1;
        }
        if (o1.getData() == null &&
                o2.getData() != null) {
            return 1;
        }

        // Blankness is judged on trimmed text, but the final comparison uses untrimmed text, so
        // leading spaces affect order.
        if ("".equals(o1.getData().trim())
                && "".equals(o2.getData().trim())) {
            return 0;
        }
        if (!"".equals(o1.getData().trim())
                && "".equals(o2.getData().trim())) {
            return -1;
        }
        if ("".equals(o1.getData().trim())
                && !"".equals(o2.getData().trim())) {
            return 1;
        }

        // Once both values are non-blank, a flagged FlaggedMenuEntry goes first regardless of
        // text. Entries with the same flag state are ordered by text.
        boolean flagged1 = o1 instanceof FlaggedMenuEntry && ((FlaggedMenuEntry) o1).isFlagged();
        boolean flagged2 = o2 instanceof FlaggedMenuEntry && ((FlaggedMenuEntry) o2).isFlagged();
        if (flagged1 != flagged2) {
            return flagged1 ? -1 : 1;
        }

        return o1.getData().compareToIgnoreCase(o2.getData());
    }

    // Null and blank values sort after filled-in ones.
    private int compareByOther(MenuEntry o1, MenuEntry o2) {

        if (o1 == null && o2 == null) {
            return 0;
        }
        if (o1 != null && o2 == null) {
            return -1;
        }
        if (o1 == null) {
            return 1;
        }
        if (o1.getKey() == null &&
                o2.getKey() == null) {
            return 0;
        }
        if (o1.getKey() != null &&
                o2.getKey() == null) {
            return -1;
        }
        if (o1.getKey() == null &&
                o2.getKey() != null) {
            return 1;
        }

        if ("".equals(o1.getKey().trim())
                && "".equals(o2.getKey().trim())) {
            return 0;
        }
        if (!"".equals(o1.getKey().trim())
                && "".equals(o2.getKey().trim())) {
            return -1;
        }
        if ("".equals(o1.getKey().trim())
                && !"".equals(o2.getKey().trim())) {
            return 1;
        }

        // Plain MenuEntry objects count as unflagged, so a flagged entry with key "b" sorts before
        // a plain entry with key "a".
        boolean flagged1 = o1 instanceof FlaggedMenuEntry && ((FlaggedMenuEntry) o1).isFlagged();
        boolean flagged2 = o2 instanceof FlaggedMenuEntry && ((FlaggedMenuEntry) o2).isFlagged();
        if (flagged1 != flagged2) {
            return flagged1 ? -1 : 1;
        }

        return o1.getKey().compareToIgnoreCase(o2.getKey());
    }

    /**
     * useOther true sorts by getKey, false by getData.
     */
    @Override
    public int compare(MenuEntry o1, MenuEntry o2) {
        if (useOther) {
            return compareByOther(o1, o2);
        }
        else {
            return compareByName(o1, o2);
        }
    }
}
