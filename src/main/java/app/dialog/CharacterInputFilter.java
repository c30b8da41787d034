package app.dialog;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * The character input filter.
 *
 */
public class CharacterInputFilter implements InputFilter {

	private boolean alphanumericOnly = false;
	private boolean upperCaseOnly = false;

	private final char[] blockedChars;

	/**
	 * Constructor
	 */
	public CharacterInputFilter(boolean upperCaseOnly) {
		// No blocked characters and no alphanumeric restriction; only the upper-case mode can
		// apply.
		this(false, upperCaseOnly, null);
	}

	/**
	 * Constructor
	 */
	public CharacterInputFilter(boolean alphanumericOnly, boolean upperCaseOnly, char[] blockedChars) {
		this.alphanumericOnly = alphanumericOnly;
		this.upperCaseOnly = upperCaseOnly;

		this.blockedChars = blockedChars;
	}

	/**
	 * Constructor
	 */
	public CharacterInputFilter(char[] blockedChars) {
		this(false, false, blockedChars);
	}

	/**
	 * @see InputFilter
	 */
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

		// Only one mode runs: blocked characters win over alphanumericOnly, which wins over
		// upperCaseOnly. Rejected characters are removed in every mode. For example, "a-b" with
		// '-' blocked gives "ab". Only the source range start..end is filtered and returned.
		source = source.subSequence(start, end);
		if (blockedChars != null && blockedChars.length > 0) {
			char[] filtered = new char[source.length()];
			int count = 0;

			for (int i = 0; i < source.length(); i++) {
				boolean isBlockedChar = false;
				for (char blockedChar : blockedChars) {
					if (source.charAt(i) == blockedChar) {
						isBlockedChar = true;
						break;
					}
				}

				if (isBlockedChar) {
					continue;
				} else {
					filtered[count++] = source.charAt(i);
				}
			}

			return new String(filtered, 0, count);
		} else if (alphanumericOnly) {
			char[] filtered = new char[source.length()];
			int count = 0;

			for (int i = 0; i < source.length(); i++) {
				// 160 is the no-break space (U+00A0), accepted like a plain space.
				if (!Character.isDigit(source.charAt(i)) && !Character.isLetter(source.charAt(i)) && (source.charAt(i) != ' ') && (source.charAt(i) != 160)) {
					continue;
				} else {
					filtered[count++] = source.charAt(i);
				}
			}

			return new String(filtered, 0, count);
		} else if (upperCaseOnly) {
			char[] filtered = new char[source.length()];
			int count = 0;

			for (int i = 0; i < source.length(); i++) {
				if (Character.isDigit(source.charAt(i)) || (source.charAt(i) == ' ') || (source.charAt(i) == 160)) {
					filtered[count++] = source.charAt(i);
				} else if (Character.isLetter(source.charAt(i))) {
					filtered[count++] = Character.isUpperCase(source.charAt(i)) ? source.charAt(i) : Character.toUpperCase(source.charAt(i));
				} else {
					continue;
				}

			}
			source = new String(filtered, 0, count);
		}

		// With no mode set, the source range is returned unchanged.
		return source;
	}

}
