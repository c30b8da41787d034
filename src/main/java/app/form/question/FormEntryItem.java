package app.form.question;

/**
 * One question of the registration form: its question code (the key of its answer) and the
 * answer typed or picked.
 */
public class FormEntryItem {

    private final int dataKey;
    private final int rowType;
    private String value;

    public FormEntryItem(int dataKey, int rowType, String value) {
        this.dataKey = dataKey;
        this.rowType = rowType;
        this.value = value != null ? value : "";
    }

    public int getDataKey() {
        return dataKey;
    }

    /** How the question is shown: see ItemFactory. */
    public int getRowType() {
        return rowType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "FormEntryItem[key=" + dataKey + ",type=" + rowType + ",value=" + value + "]";
    }
}
