package app.ui.validation;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that knows the key of the field it watches; subclasses override afterTextChanged and
 * store the text under it.
 */
public abstract class FieldWatcher implements TextWatcher {

    protected final int key;

    public FieldWatcher(int key) {
        this.key = key;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
