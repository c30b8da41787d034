/*
 * Builds a one-field text entry dialog in code and writes the accepted text back into a ListNode.
 * The constructor stacks these views in one vertical layout: a title, a divider, info text, a
 * hidden error text, the input field, and the save and cancel rows. The error text and the field
 * get ids so save() can find them later through findViewById. Saving ignores empty input and shows
 * the error text when the trimmed input is over 50 characters. Otherwise it updates the node,
 * notifies the host context and closes the dialog, while cancel closes without touching the node.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.session.StringResources.ResultView;
import app.core.util.AppSettings;
import app.core.util.ResourceHelper;
import app.core.ext.DrawableUtils;
import app.log.model.node.ListNode;

public class DataEntryDialog extends BaseDialog {
  /**
   * Node edited by this dialog. It may be null: the field then starts empty and save() only
   * notifies the callback.
   */
  private ListNode entry;
  /**
   * The constructing Context itself, cast at construction. It receives the update after a
   * successful save.
   */
  private ResultView callback;

  public DataEntryDialog(final Context context, final ListNode entry) {
    super(context);

    this.entry = entry;
    // The cast requires the Context to implement ResultView; any other Context makes the
    // constructor throw ClassCastException.
    callback = (ResultView) context;

    // Vertical padding for the title and both button rows: the value 5 scaled by the screen
    // density held in AppSettings.
    int padding = DrawableUtils.scaleDimension(5, AppSettings
        .getInstance().getDensity());

    TextView title = new TextView(getContext());
    title.setBackgroundColor(DrawableUtils.getColorSafe(getContext(), ColorRes.dialog_background));
    title.setEms(18);
    title.setGravity(Gravity.CENTER_HORIZONTAL);
    title.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT));
    title.setPadding(0, padding, 0, padding);
    title.setText(ResourceHelper.getSafeString(getContext(), StringIds.entry_title));
    title.setTextColor(DrawableUtils.getThemeColor(getContext()));
    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
    title.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

    LinearLayout line1 = new LinearLayout(getContext());
    line1.setBackgroundColor(DrawableUtils.getThemeColor(getContext()));
    // A full-width strip two pixels high in the theme colour acts as a divider; line2 and line3
    // repeat it.
    line1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 2));

    TextView info = new TextView(getContext());
    info.setGravity(Gravity.CENTER_HORIZONTAL);
    info.setId(ViewIds.entry_info);
    info.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
        LayoutParams.WRAP_CONTENT));
    info.setText(ResourceHelper.getSafeString(getContext(), StringIds.entry_info));
    info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
    info.setTextColor(DrawableUtils.getColorSafe(getContext(), ColorRes.dialog_text));

    TextView error = new TextView(getContext());
    error.setGravity(Gravity.CENTER_HORIZONTAL);
    // save() finds this view by id and makes it visible when the input is too long. It starts GONE
    // so it takes no space until then.
    error.setId(ViewIds.entry_error);
    error.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
        LayoutParams.WRAP_CONTENT));
    error.setText(ResourceHelper.getSafeString(getContext(), StringIds.entry_too_long));
    error.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
    error.setTextColor(DrawableUtils.getColorSafe(getContext(), ColorRes.dialog_text));
    error.setVisibility(View.GONE);

    EditText text = new EditText(getContext());
    text.setBackgroundColor(DrawableUtils.getColorSafe(getContext(), ColorRes.dialog_background));
    text.setEms(18);
    text.setHint(ResourceHelper.getSafeString(getContext(), StringIds.entry_title));
    // save() looks the field up by this id, since no field reference to it is kept.
    text.setId(ViewIds.entry_field);
    // The visible-password variation with no suggestions turns off autocorrect and suggestions
    // while still showing the typed characters.
    text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    text.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT));
    // Prefills the field with the node's current value; a null node or a null value gives an empty
    // field.
    text.setText(entry != null && entry.getValue() != null ? entry.getValue() : "");
    text.setTextColor(DrawableUtils.getColorSafe(getContext(), ColorRes.dialog_text));
    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);

    LinearLayout line2 = new LinearLayout(getContext());
    line2.setBackgroundColor(DrawableUtils.getThemeColor(getContext()));
    line2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 2));

    TextView saveButton = new TextView(getContext());
    saveButton.setBackgroundColor(DrawableUtils.getColorSafe(getContext(), ColorRes.dialog_background));
    saveButton.setEms(18);
    saveButton.setGravity(Gravity.CENTER_HORIZONTAL);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    // The same scaled 5-unit value as the padding, used here as a gap above the save row.
    lp.topMargin = DrawableUtils.scaleDimension(5, AppSettings
        .getInstance().getDensity());
    saveButton.setLayoutParams(lp);
    saveButton.setPadding(0, padding, 0, padding);
    saveButton.setText(ResourceHelper.getSafeString(getContext(), StringIds.entry_save));
    saveButton.setTextColor(DrawableUtils.getThemeColor(getContext()));
    saveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
    saveButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    saveButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View v) {
        save();
      }
    });

    LinearLayout line3 = new LinearLayout(getContext());
    line3.setBackgroundColor(DrawableUtils.getThemeColor(getContext()));
    line3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 2));

    TextView cancel = new TextView(getContext());
    cancel.setBackgroundColor(DrawableUtils.getColorSafe(getContext(), ColorRes.dialog_background));
    cancel.setEms(18);
    cancel.setGravity(Gravity.CENTER_HORIZONTAL);
    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    lp2.topMargin = DrawableUtils.scaleDimension(5, AppSettings
        .getInstance().getDensity());
    cancel.setLayoutParams(lp2);
    cancel.setPadding(0, padding, 0, padding);
    cancel.setText(ResourceHelper.getSafeString(getContext(), StringIds.entry_cancel));
    cancel.setTextColor(DrawableUtils.getColorSafe(getContext(), ColorRes.cancel_text));
    cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
    cancel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    cancel.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View v) {
        // Closes without calling save(), so the node and the callback are untouched.
        dismiss();
      }
    });

    LinearLayout body = new LinearLayout(getContext());
    body.setOrientation(LinearLayout.VERTICAL);
    body.setGravity(Gravity.CENTER_HORIZONTAL);
    body.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
        LayoutParams.WRAP_CONTENT));
    body.addView(title);
    body.addView(line1);
    body.addView(info);
    body.addView(error);
    body.addView(text);
    body.addView(line2);
    body.addView(saveButton);
    body.addView(line3);
    body.addView(cancel);

    setView(body);
  }

  /**
   * Looks up the field by id on each call and applies the checks in order. Empty text does nothing
   * and leaves the dialog open, too-long text shows the error and leaves it open, and anything
   * else is stored before the dialog closes.
   */
  private void save() {
    if (findViewById(ViewIds.entry_field) != null
        && findViewById(ViewIds.entry_field) instanceof EditText) {
      EditText text = (EditText) findViewById(ViewIds.entry_field);
      // Empty text returns without feedback. Only the trimmed length counts for the limit below:
      // 52 characters with two leading spaces trim to 50, pass, and are stored as typed.
      if (text.getText() != null && !"".equals(text.getText().toString())) {
        // Entries longer than 50 characters reveal the error text instead of being saved.
        if (text.getText().toString().trim().length() > 50) {
          if (findViewById(ViewIds.entry_error) != null) {
            findViewById(ViewIds.entry_error).setVisibility(View.VISIBLE);
          }
        } else {
          if (entry != null) {
            entry.setValue(text.getText().toString());
          }
          if (callback != null) {
            // Reports the change to the host with code 18 and this tag string; entry is passed
            // even when it is null.
            callback.onUpdateSessionData(
                18, "DataEntryAlertDialog", entry);
          }
          dismiss();
        }
      }
    }
  }
}
