package app.core.form.input;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that carries the index (answer key) of the field it watches; subclasses override
 * afterTextChanged and store the text under index.
 */
public abstract class IndexedTextWatcher implements TextWatcher {
	protected final int index;

	public IndexedTextWatcher(int index) {
		this.index = index;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}
}
