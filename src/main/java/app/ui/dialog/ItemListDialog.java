/*
 * Lists a message's attachments in a dialog that cannot be cancelled and lets the user pick one to
 * preview. A ListView backed by NumberedAdapter shows the attachment list. Tapping a row passes a
 * complete Attachment to OnAttachmentListener.previewAttachment with a fixed second argument of 0
 * and closes the dialog. The cancel button is the only other way out.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;

import app.StringIds;
import app.attachment.AttachmentHelper.OnAttachmentListener;
import app.core.util.ResourceHelper;
import app.ui.list2.NumberedAdapter;
import app.message.Attachment;
import app.message.Message;

public class ItemListDialog extends BaseDialog {
  private final OnAttachmentListener listener;

  public ItemListDialog(final Context context, final Message message,
      final OnAttachmentListener listener) {
    super(context);
    this.listener = listener;

    ListView list = new ListView(getContext());
    list.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT));
    // A null message or a null attachment list gives an empty list instead of failing, so the
    // dialog still opens with no rows.
    NumberedAdapter adapter = new NumberedAdapter(getContext(), message != null
        && message.getAttachments() != null ? message.getAttachments() : new ArrayList<>());
    list.setAdapter(adapter);
    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(final AdapterView<?> parent, final View view, final int position,
          final long id) {
        // Rows whose item is not an Attachment are ignored.
        if (parent != null && parent.getAdapter() != null && parent.getItemAtPosition(position) != null
            && parent.getItemAtPosition(position) instanceof Attachment) {
          Attachment item = (Attachment) parent.getAdapter().getItem(position);
          // Incomplete attachments cannot be selected: the tap does nothing and the dialog stays
          // open.
          if (item.isComplete()) {
            selectItem(item);
          }
        }
      }
    });

    setTitle(ResourceHelper.getSafeString(getContext(), StringIds.pick_title));
    setMessage(ResourceHelper.getSafeString(getContext(), StringIds.attachment_list_message));
    setButton(BaseDialog.BUTTON_POSITIVE, ResourceHelper.getSafeString(getContext(), StringIds.cancel_label),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialog, final int which) {
            dialog.dismiss();
          }
        });
    setView(list);
    // Back presses and taps outside cannot close it, so the cancel button and a valid selection
    // are the only exits.
    setCancelable(false);
  }

  private void selectItem(final Attachment attachment) {
    if (listener != null) {
      listener.previewAttachment(attachment, 0);
    }
    dismiss();
  }
}
