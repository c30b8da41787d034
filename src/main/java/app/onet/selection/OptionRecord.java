/*
 * Stores a named record with a default and three numbered int values, read back by position
 * through valueAt.
 */
package app.onet.selection;

public class OptionRecord {

    private Integer id;
    private String name;
    private int defaultValue;
    private int firstValue;
    private int secondValue;
    private int thirdValue;

    /**
     * The fourth argument becomes secondValue and the fifth becomes firstValue.
     */
    public OptionRecord(Integer id, String name, int defaultValue, int secondValue, int firstValue, int thirdValue) {
        super();
        this.id            = id;
        this.name          = name;
        this.defaultValue  = defaultValue;
        this.firstValue    = firstValue;
        this.secondValue   = secondValue;
        this.thirdValue    = thirdValue;
    }

    /**
     * Indexes 1 to 3 pick the numbered values; 0, negatives and anything above 3 return
     * defaultValue.
     */
    public int valueAt(int index) {
        switch (index) {
            case 1:
                return firstValue;
            case 2:
                return secondValue;
            case 3:
                return thirdValue;
            default:
                return defaultValue;
        }
    }
}
