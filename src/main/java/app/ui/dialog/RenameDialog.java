/*
 * Collects a new name for a MailAttachment in one text field and passes the trimmed name to
 * OnRenameListener. The localized name hint serves both as the field hint and as the value the
 * save check rejects. The title switches between two strings based on isAlbum. The dialog cannot
 * be cancelled with back, and cancel only dismisses.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.RelativeLayout;

import app.ViewIds;
import app.StringIds;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.dialog.SingleLineFilter;
import app.mailbox.MailAttachment;

public class RenameDialog extends BaseDialog {
  /**
   * Passed to the listener unchanged together with the new name; this dialog never edits it.
   */
  private final MailAttachment target;
  private OnRenameListener listener;
  private EditText nameField;
  /**
   * Holds the hint text, not the attachment's current name; save compares the input against it.
   */
  private String originalName;

  public interface OnRenameListener {
    public void onRename(MailAttachment target, String name);
  }

  public RenameDialog(Context context, final boolean isAlbum, final MailAttachment target,
      final OnRenameListener listener, final boolean isFolder) {
    super(context);
    this.target = target;
    this.listener = listener;

    originalName = ResourceHelper.getSafeString(getContext(), StringIds.name_hint);

    setCancelable(false);

    setTitle(ResourceHelper.getSafeString(getContext(), isAlbum ? StringIds.new_item_label : StringIds.name_hint));
    setMessage(ResourceHelper.getSafeString(getContext(), StringIds.rename_message));

    setButton(BaseDialog.BUTTON_POSITIVE, ResourceHelper.getSafeString(getContext(), StringIds.save_label),
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            DebugLog.getInstance().logDebug("SNAD", "onClick - START");
            // Pass on only a trimmed name longer than one character that differs from the hint.
            if (nameField != null && nameField.getText() != null
                && !"".equals(nameField.getText().toString().trim())
                && nameField.getText().toString().trim().length() > 1
                && !originalName.equals(nameField.getText().toString().trim())) {
              DebugLog.getInstance().logDebug("SNAD", "onClick - meets criteria");
              if (RenameDialog.this.listener != null) {
                // For example, "  ab " trims to "ab" and is passed on, while "a" or text equal to
                // the hint is dropped with no message.
                RenameDialog.this.listener.onRename(target, nameField.getText().toString().trim());
              }
            }
          }
        });
    setButton(BaseDialog.BUTTON_NEGATIVE, ResourceHelper.getSafeString(getContext(), StringIds.cancel_label),
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            DebugLog.getInstance().logDebug("SNAD", "onClick - START");
            dialog.dismiss();
          }
        });

    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    nameField = new EditText(getContext());
    nameField.setHint(originalName);
    nameField.setId(ViewIds.rename_field);
    // The visible-password variation with no suggestions turns off autocorrect and suggestions
    // while showing the text.
    nameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    nameField.setLayoutParams(params);
    // LengthFilter caps typed and pasted input at 24 characters; SingleLineFilter is applied after
    // it.
    nameField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(24), new SingleLineFilter()});

    setView(nameField);
  }
}
