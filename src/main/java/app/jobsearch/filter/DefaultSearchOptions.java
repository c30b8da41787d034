/*
 * Search option built from a label and a code, always starting disabled, with priority and count
 * zero.
 */
package app.jobsearch.filter;

/**
 * Model for search options.
 */
public class DefaultSearchOptions extends SearchOptions {

    public DefaultSearchOptions(String strLabel, String strCode) {
        super();
        setEnabled(false);
        setLabel(strLabel);
        setCode(strCode);
    }
}
