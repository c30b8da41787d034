/*
 * Shows a notice over a placeholder view and runs OnConfirmListener.onConfirm only when the
 * continue button is pressed. It cannot be dismissed with back. The cancel label, placed in the
 * positive slot, only closes it. Continue, in the negative slot, closes it and then notifies a
 * non-null listener.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.StringIds;
import app.core.util.ResourceHelper;
import app.ui.layout.ViewFactory;

public class ViewConfirmDialog extends BaseDialog {
  private OnConfirmListener listener;

  public interface OnConfirmListener {
    void onConfirm();
  }

  public ViewConfirmDialog(final Context context, final OnConfirmListener listener) {
    super(context);
    this.listener = listener;

    setView(ViewFactory.createPlaceholderView(getContext()));

    setCancelable(false);

    setTitle(ResourceHelper.getSafeString(context, StringIds.notice_title));
    setMessage(ResourceHelper.getSafeString(context, StringIds.notice_message));
    setButton(BaseDialog.BUTTON_POSITIVE, ResourceHelper.getSafeString(getContext(), StringIds.cancel_label),
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
    setButton(BaseDialog.BUTTON_NEGATIVE, ResourceHelper.getSafeString(getContext(), StringIds.continue_label),
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            // Dismissing comes first, so onConfirm runs after the close has been requested.
            dialog.dismiss();

            if (ViewConfirmDialog.this.listener != null) {
              ViewConfirmDialog.this.listener.onConfirm();
            }
          }
        });
  }
}
