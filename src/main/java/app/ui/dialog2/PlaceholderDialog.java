/*
 * A BaseDialog subclass whose protected no-argument constructor passes null up.
 */
package app.ui.dialog2;

public class PlaceholderDialog extends BaseDialog {
    protected PlaceholderDialog() {
        super(null);
    }
}
