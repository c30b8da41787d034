/*
 * Offers a choice between accepting, declining or picking an existing record, in a dialog that
 * cannot be dismissed with back. The three buttons lead to PickerListener.onAccept, to onDecline,
 * or to a plain dismiss. When the caller asks for it and AttachmentRegistry holds records, a
 * ListView over those records is added. A tap reports the row position with delete false, a long
 * press reports it with delete true, and both close the dialog. Listener calls are skipped when
 * the listener is null.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import app.StringIds;
import app.attachment.AttachmentRegistry;
import app.core.util.ResourceHelper;
import app.ui.list2.ThreadAdapter;

public class ListPickerDialog extends BaseDialog {
  private final PickerListener listener;

  public interface PickerListener {
    void onAccept();

    void onDecline();

    /**
     * delete is true for a long press and false for a normal tap. index is the row position in the
     * registry's record list.
     */
    void onItemPicked(boolean delete, int index);
  }

  public ListPickerDialog(final Context context, final PickerListener listener,
      final boolean showList) {
    super(context);
    this.listener = listener;

    setTitle(ResourceHelper.getSafeString(getContext(), StringIds.pick_title));
    setMessage(ResourceHelper.getSafeString(getContext(), StringIds.pick_message));

    setCancelable(false);

    setButton(BaseDialog.BUTTON_NEUTRAL, ResourceHelper.getSafeString(getContext(), StringIds.new_item_label),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialog, final int which) {
            // The dialog is dismissed before the listener is notified, so the callback runs after
            // the close has been requested.
            dialog.dismiss();
            if (ListPickerDialog.this.listener != null) {
              ListPickerDialog.this.listener.onAccept();
            }
          }
        });

    setButton(BaseDialog.BUTTON_NEGATIVE, ResourceHelper.getSafeString(getContext(), StringIds.decline_label),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialog, final int which) {
            dialog.dismiss();
            if (ListPickerDialog.this.listener != null) {
              ListPickerDialog.this.listener.onDecline();
            }
          }
        });

    // The positive slot carries the cancel label and only closes, with no listener call.
    setButton(BaseDialog.BUTTON_POSITIVE, ResourceHelper.getSafeString(getContext(), StringIds.cancel_label),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialog, final int which) {
            dialog.dismiss();
          }
        });

    // The list appears only when showList is true and the registry has at least one record.
    // Otherwise the dialog shows just its message and buttons.
    if (showList && AttachmentRegistry.getInstance().getRecords() != null
        && AttachmentRegistry.getInstance().getRecords().size() > 0) {
      ListView list = new ListView(getContext());
      list.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
          LayoutParams.WRAP_CONTENT));
      ThreadAdapter adapter = new ThreadAdapter(
          getContext(),
          AttachmentRegistry.getInstance().getRecords() != null ? AttachmentRegistry.getInstance()
              .getRecords() : new ArrayList<>());
      list.setAdapter(adapter);
      list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position,
            final long id) {
          if (parent != null && parent.getAdapter() != null) {
            if (ListPickerDialog.this.listener != null) {
              ListPickerDialog.this.listener.onItemPicked(false, position);
            }
            dismiss();
          }
        }

      });
      list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {
          if (parent != null && parent.getAdapter() != null) {
            if (ListPickerDialog.this.listener != null) {
              ListPickerDialog.this.listener.onItemPicked(true, position);
            }
            dismiss();
            // Returning true consumes the long press, so the normal click handler does not also
            // fire for the same touch.
            return true;
          }
          return false;
        }

      });
      setView(list);
    }
  }
}
