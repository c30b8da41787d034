/*
 * Orders AnswerValue objects by one of two text fields, textE or textD, chosen once in the
 * constructor; compare hands each pair to the matching private method. Both methods rank entries
 * in four tiers: non-blank text first, compared case-insensitively, then blank text, then null
 * text, then null AnswerValue objects. For example "A", "b", " ", a value with null text and a
 * null element sort in that order.
 */
package app.files.select;

import app.log.model.AnswerValue;

import java.util.Comparator;

public class ListEntryComparator implements Comparator<AnswerValue> {
    /**
     * Fixed after construction, so one comparator always reads the same field and a sort sees a
     * consistent ordering.
     */
    private boolean useTextE;

    public ListEntryComparator(boolean useTextE) {
        this.useTextE = useTextE;
    }

    // Null and blank values sort after filled-in ones.
    private int compareTextD(AnswerValue o1, AnswerValue o2) {

        if (o1 == null && o2 == null) {
            return 0;
        }
        if (o1 != null && o2 == null) {
            return -1;
        }
        // Reached only when o1 is null and o2 is not, since both other null cases returned above.
        if (o1 == null) {
            return 1;
        }
        if (o1.getTextD() == null &&
                o2.getTextD() == null) {
            return 0;
        }
        if (o1.getTextD() != null &&
                o2.getTextD() == null) {
            return -1;
        }
        if (o1.getTextD() == null &&
                o2.getTextD() != null) {
            return 1;
        }

        // trim is used only for the blank test. The final comparison uses the untrimmed text, so "
        // b" sorts before "a" because a space precedes letters.
        if ("".equals(o1.getTextD().trim())
                && "".equals(o2.getTextD().trim())) {
            return 0;
        }
        if (!"".equals(o1.getTextD().trim())
                && "".equals(o2.getTextD().trim())) {
            return -1;
        }
        if ("".equals(o1.getTextD().trim())
                && !"".equals(o2.getTextD().trim())) {
            return 1;
        }

        return o1.getTextD().compareToIgnoreCase(o2.getTextD());
    }

    // Null and blank values sort after filled-in ones.
    private int compareTextE(AnswerValue o1, AnswerValue o2) {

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
        if (o1.getTextE() == null &&
                o2.getTextE() == null) {
            return 0;
        }
        if (o1.getTextE() != null &&
                o2.getTextE() == null) {
            return -1;
        }
        if (o1.getTextE() == null &&
                o2.getTextE() != null) {
            return 1;
        }

        if ("".equals(o1.getTextE().trim())
                && "".equals(o2.getTextE().trim())) {
            return 0;
        }
        if (!"".equals(o1.getTextE().trim())
                && "".equals(o2.getTextE().trim())) {
            return -1;
        }
        if ("".equals(o1.getTextE().trim())
                && !"".equals(o2.getTextE().trim())) {
            return 1;
        }

        return o1.getTextE().compareToIgnoreCase(o2.getTextE());
    }

    /**
     * Delegates to the method for the field chosen in the constructor.
     */
    @Override
    public int compare(AnswerValue o1, AnswerValue o2) {
        if (useTextE) {
            return compareTextE(o1, o2);
        }
        else {
            return compareTextD(o1, o2);
        }
    }
}
