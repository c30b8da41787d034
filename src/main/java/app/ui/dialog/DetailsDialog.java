/*
 * Shows a fixed title and message for a FormItem with one cancel button that dismisses the dialog.
 * The item is only held so callers can read it back through getItem().
 */
package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.StringIds;
import app.form.item.FormItem;
import app.core.util.ResourceHelper;

public class DetailsDialog extends BaseDialog {
  /**
   * Protected so subclasses can reach the item. Null is accepted and simply returned by getItem().
   */
  protected FormItem item;

  public DetailsDialog(final Context context, final FormItem item) {
    super(context);
    this.item = item;

    setTitle(ResourceHelper.getSafeString(getContext(), StringIds.details_title));
    setMessage(ResourceHelper.getSafeString(getContext(), StringIds.details_message));
    setButton(BaseDialog.BUTTON_NEGATIVE, ResourceHelper.getSafeString(getContext(), StringIds.cancel_label),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialog, final int which) {
            dialog.dismiss();
          }
        });
  }

  public FormItem getItem() {
    return item;
  }
}
