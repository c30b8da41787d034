/*
 * Plain model of one search option: code, label, enabled flag, priority and count. The no-argument
 * constructor gives priority 0, an empty label and count 0, and every constructor starts with a
 * null code and disabled.
 */
package app.jobsearch.filter;

/**
 * Model for search options.
 */
public class SearchOptions {

    private String code;
    private String label;
    private boolean enabled;
    private int priority;
    private int count;

    public SearchOptions() {
        this(0, "", 0);
    }

    public SearchOptions(int priority, String label, int count) {
        this.code = null;
        this.enabled = false;
        this.priority = priority;
        this.label = label;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
