/*
 * A dialog shell for subclasses that hands a null Context to BaseDialog and adds nothing of its
 * own.
 */
package app.ui.dialog;

public class EmptyDialog extends BaseDialog {
  protected EmptyDialog() {
    super(null);
  }
}
