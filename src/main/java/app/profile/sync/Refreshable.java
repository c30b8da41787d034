/*
 * Declares a single no-argument refresh callback that implementers supply.
 */
package app.profile.sync;

public interface Refreshable {
    void refresh();
}
