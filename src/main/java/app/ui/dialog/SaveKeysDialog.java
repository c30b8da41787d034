/*
 * Asks the user whether to store up to three key strings in session preferences. Continue writes
 * each present, non-empty entry of keys to its own preference name, trimming only the third, and
 * then calls onDone. Cancel also calls onDone and then dismisses, so the listener hears back on
 * either button.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.StringIds;
import app.core.util.ResourceHelper;

public class SaveKeysDialog extends BaseDialog {
  private OnDoneListener listener;
  private String[] keys;

  public interface OnDoneListener {
    void onDone();
  }

  public SaveKeysDialog(final Context context, final OnDoneListener listener,
      final String... keys) {
    super(context);
    this.listener = listener;
    this.keys = keys;

    setTitle(ResourceHelper.getSafeString(getContext(), StringIds.save_keys_title));
    setMessage(ResourceHelper.getSafeString(getContext(), StringIds.save_keys_message));
    setButton(BaseDialog.BUTTON_POSITIVE, ResourceHelper.getSafeString(getContext(), StringIds.continue_label),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialog, final int which) {
            // Each slot is checked on its own, so a missing or empty entry is skipped without
            // affecting the others. For example, keys ("a", null, " b ") writes "a" to rme_key0
            // and "b" to rme_key_scid and leaves rme_key1 untouched; entries past the third are
            // ignored.
            if (keys != null && keys.length > 0) {
              if (keys[0] != null && !"".equals(keys[0])) {
                ResourceHelper.SessionPrefs.setStringPref(getContext(), "rme_key0",
                    keys[0]);
              }
              if (keys.length >= 2 && keys[1] != null && !"".equals(keys[1])) {
                ResourceHelper.SessionPrefs.setStringPref(getContext(), "rme_key1",
                    keys[1]);
              }
              if (keys.length >= 3 && keys[2] != null && !"".equals(keys[2])) {
                ResourceHelper.SessionPrefs.setStringPref(getContext(), "rme_key_scid",
                    keys[2].trim());
              }
            }
            if (SaveKeysDialog.this.listener != null) {
              SaveKeysDialog.this.listener.onDone();
            }
          }
        });
    setButton(BaseDialog.BUTTON_NEGATIVE, ResourceHelper.getSafeString(getContext(), StringIds.cancel_label),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialog, final int which) {
            if (SaveKeysDialog.this.listener != null) {
              SaveKeysDialog.this.listener.onDone();
            }
            dialog.dismiss();
          }
        });
  }
}
