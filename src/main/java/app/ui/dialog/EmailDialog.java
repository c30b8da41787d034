/*
 * Asks for an email address in a dialog with an input field above a row holding cancel and submit
 * buttons. Both buttons first report the tap to the ViewListener with code 99 and a marker string.
 * Cancel then closes the dialog, while submit validates the address. Only an address accepted by
 * EmailValidator is sent to the listener, with code 9, and closes the dialog; an invalid one
 * leaves the dialog open with no message.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.StringIds;
import app.geo.service.ViewListener;
import app.core.util.AppSettings;
import app.core.util.ResourceHelper;
import app.core.ext.DrawableUtils;
import common.validation.text.EmailValidator;

public class EmailDialog extends BaseDialog {
  /**
   * May be null. Every call to it is guarded, so the dialog then works as a plain input with no
   * reporting.
   */
  private final ViewListener presenter;
  /**
   * Kept as a field because submit() reads its text after construction.
   */
  private EditText emailField;

  public EmailDialog(final Context context, final ViewListener presenter) {
    super(context);
    this.presenter = presenter;

    setTitle(ResourceHelper.getSafeString(context, StringIds.email_title));
    setMessage(ResourceHelper.getSafeString(context, StringIds.email_message));

    int padding = DrawableUtils.scaleDimension(5, AppSettings
        .getInstance().getDensity());

    emailField = new EditText(getContext());
    emailField.setContentDescription(ResourceHelper.getSafeString(getContext(), StringIds.email_field_description));
    // The web-email-address variation asks the keyboard for an email-oriented layout.
    emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
    emailField.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
        LayoutParams.WRAP_CONTENT));
    // Setting both lines and maxLines to 1 keeps the field one row tall.
    emailField.setLines(1);
    emailField.setMaxLines(1);

    Button cancel = new Button(getContext());
    cancel.setContentDescription(ResourceHelper.getSafeString(getContext(),
        StringIds.cancel_label));
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    // Each button has weight 49 out of the row's weightSum of 100. They split the spare width
    // equally, and 2 of every 100 parts stay unused.
    lp.weight = 49;
    // A small scaled gap between the two buttons.
    lp.rightMargin = DrawableUtils.scaleDimension(2, AppSettings
        .getInstance().getDensity());
    cancel.setLayoutParams(lp);
    cancel.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        if (presenter != null) {
          presenter.handleMoapItemSelection(99, "|applyEmailCancel",
              99);
        }
        dismiss();
      }
    });
    cancel.setPadding(padding, padding, padding, padding);
    cancel.setText(ResourceHelper.getSafeString(getContext(), StringIds.cancel_label));

    Button submit = new Button(getContext());
    submit.setContentDescription(ResourceHelper.getSafeString(getContext(), StringIds.submit_description));
    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    lp2.weight = 49;
    submit.setLayoutParams(lp2);
    submit.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View v) {
        if (presenter != null) {
          // The tap is reported before validation, so the listener sees a submit attempt even when
          // the address is rejected and the dialog stays open.
          presenter.handleMoapItemSelection(99, "|applyEmailSubmit",
              99);
        }
        submit();
      }
    });
    submit.setPadding(padding, padding, padding, padding);
    submit.setText(ResourceHelper.getSafeString(getContext(), StringIds.submit_label));

    LinearLayout buttons = new LinearLayout(getContext());
    buttons.setOrientation(LinearLayout.HORIZONTAL);
    buttons.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
        LayoutParams.WRAP_CONTENT));
    buttons.setWeightSum(100);
    buttons.addView(cancel);
    buttons.addView(submit);

    LinearLayout body = new LinearLayout(getContext());
    body.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
        LayoutParams.WRAP_CONTENT));
    body.setOrientation(LinearLayout.VERTICAL);
    body.addView(emailField);
    body.addView(buttons);

    setView(body);
  }

  /**
   * Does nothing unless the field has text. The validator decides, and the same untrimmed string
   * it checked is what gets sent.
   */
  private void submit() {
    if (emailField != null && emailField.getText() != null) {
      if (new EmailValidator().isValid(emailField.getText()
          .toString())) {
        if (presenter != null) {
          presenter.handleMoapItemSelection(9, emailField.getText()
              .toString(), 0);
        }
        dismiss();
      }
    }
  }
}
