/*
 * Input filter that turns each newline in the inserted range into a space and, when maxLength is
 * positive, cuts that text to maxLength characters; null or empty input yields "".
 */
package app.dialog;

import android.text.InputFilter;
import android.text.Spanned;

public class SingleLineFilter implements InputFilter {
	/**
	 * Zero or below disables the length cap.
	 */
	protected int maxLength = -1;

	/**
	 * @see InputFilter
	 */
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		if (source != null && source.length() > 0) {
			char[] filtered = new char[end - start];

			for (int i = start; i < end; i++) {
				filtered[i - start] = source.charAt(i);
			}

			for (int i = 0; i < filtered.length; i++) {
				if (filtered[i] == '\n') {
					filtered[i] = ' ';
				}
			}

			// The cap counts only the inserted text, not dest: with maxLength 3, "ab\ncd" becomes
			// "ab ".
			if (maxLength > 0) {
				source = new String(filtered);
				return source.length() >= maxLength ? source.subSequence(0, maxLength) : source;
			}
			return new String(filtered);
		}
		return "";
	}
}
