package app.menu.model;

/**
 * Checks for number values
 */
public class NumericChecker {

	/**
	 * Returns true if the parameter is non-blank and consists of digits only, otherwise false
	 * @param str input character string
	 * @return true if numeric, otherwise false
	 */
	public boolean isNumeric(String str) {
		boolean isNumber = false;
		
		// Null and whitespace-only input are never numeric.
		if (str == null || "".equals(str.trim())) {
			isNumber = false;
		}
		else {
			int i = 0;
			int iLength = str.length();
			char[] cStr = str.toCharArray();

			// Padding is not trimmed here, so " 12" fails. Signs and decimal points also fail,
			// e.g. "-5" and "1.5".
			while (i < iLength // continue while more characters and all digits so far
					&& Character.isDigit(cStr[i])) {
				i++;
			}

			if (i == iLength) // all characters are digits
			{
				isNumber = true;
			} else {
				isNumber = false;
			}
		}
		return isNumber;
	}

}
