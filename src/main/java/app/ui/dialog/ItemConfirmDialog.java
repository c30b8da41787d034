/*
 * Asks the user to confirm an action on one indexed item and hands that index back through
 * OnItemConfirmListener. The confirm label sits in the negative-button slot and calls the listener
 * with the index given at construction. The cancel label sits in the neutral slot and only
 * dismisses.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.StringIds;
import app.core.util.ResourceHelper;

public class ItemConfirmDialog extends BaseDialog {
  private OnItemConfirmListener listener;
  /**
   * Stored unchanged and passed back as given; this class does no range check on it.
   */
  private final int index;

  public interface OnItemConfirmListener {
    void onConfirm(int index);
  }

  public ItemConfirmDialog(final Context context, final OnItemConfirmListener listener,
      final int index) {
    super(context);
    this.index = index;
    this.listener = listener;

    setTitle(ResourceHelper.getSafeString(getContext(), StringIds.confirm_title));
    setMessage(ResourceHelper.getSafeString(getContext(), StringIds.confirm_message));
    setButton(BaseDialog.BUTTON_NEGATIVE, ResourceHelper.getSafeString(getContext(), StringIds.confirm_label),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialog, final int which) {
            // With a null listener, confirm calls nothing here.
            if (ItemConfirmDialog.this.listener != null) {
              ItemConfirmDialog.this.listener.onConfirm(ItemConfirmDialog.this.index);
            }
          }
        });
    setButton(BaseDialog.BUTTON_NEUTRAL, ResourceHelper.getSafeString(getContext(), StringIds.cancel_label),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialog, final int which) {
            dialog.dismiss();
          }
        });
  }
}
