package app.ui.dialog;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;

import app.StringIds;
import app.ViewIds;
import app.core.util.ResourceHelper;

/**
 * Dialog with one single-line text field, prefilled with the given text; null starts it blank.
 */
public class TextInputDialog extends BaseDialog {

    /**
     * Creates a new text input dialog object
     * @param context The current context
     * @param text The initial text
     */
    public TextInputDialog(Context context, String text) {
        super(context);

        setTitle(ResourceHelper.getSafeString(context, StringIds.textInputTitle));
        setMessage(ResourceHelper.getSafeString(context, StringIds.textInputMessage));
        EditText etv = new EditText(getContext());
        // The id lets getText() find this field later.
        etv.setId(ViewIds.textInput);
        // The visible-password variation together with the no-suggestions flag keeps the keyboard
        // from offering suggestions.
        etv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        etv.setEms(18);
        etv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        etv.setText(text == null ? "" : text);
        if(getWindow() != null) {
            getWindow().requestFeature(Window.FEATURE_OPTIONS_PANEL);
        }

        setView(etv);
    }

    /**
     * Gets the text entered in the input field.
     * @return The text, or blank when the field is missing
     */
    public String getText() {

        View v = findViewById(ViewIds.textInput);
        // Returns blank when the field is not found or is not an EditText.
        if(v == null || !(findViewById(ViewIds.textInput) instanceof EditText)) {
            return "";
        }
        EditText etv = (EditText)findViewById(ViewIds.textInput);
        String sValue = etv.getText() == null ? "" : etv.getText().toString();

        return sValue;
    }


}
