package app.core.util;

/**
 * Checks and clean-ups for numbers held as text: codes, ids, phone numbers and zip codes.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    /**
     * True when the text parses as a number (Double.parseDouble); false for null.
     */
    public static boolean isNumeric(String strValue) {
        if (strValue == null) {
            return false;
        }
        try {
            Double.parseDouble(strValue);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    /**
     * True when the text parses as an int; false for null.
     */
    public static boolean isInteger(String strValue) {
        if (strValue == null) {
            return false;
        }
        try {
            Integer.parseInt(strValue);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    /**
     * A usable site code: non-blank and only letters, digits and '_'.
     */
    public static boolean isValid(String strCode) {
        return strCode != null && strCode.trim().length() > 0 && strCode.matches("[A-Za-z0-9_]+");
    }

    /**
     * The digits of a phone number only, e.g. "(555) 123-4567" gives "5551234567". Null gives "".
     */
    public static String normalizeNumber(String strPhone) {
        if (strPhone == null) {
            return "";
        }
        return strPhone.replaceAll("[^0-9]", "");
    }

    /**
     * A phone number for display: ten digits (after dropping a leading country code 1) as
     * 999-999-9999, seven as 999-9999; other lengths come back as their digits. Null gives "".
     */
    public static String formatNumber(String strPhone) {
        String digits = normalizeNumber(strPhone);
        if (digits.length() == 11 && digits.startsWith("1")) {
            digits = digits.substring(1);
        }
        if (digits.length() == 10) {
            return digits.substring(0, 3) + "-" + digits.substring(3, 6) + "-" + digits.substring(6);
        }
        if (digits.length() == 7) {
            return digits.substring(0, 3) + "-" + digits.substring(3);
        }
        return digits;
    }

    /**
     * A five-digit zip code: "12345-6789" gives "12345". Text without five leading digits comes
     * back trimmed. Null gives "".
     */
    public static String normalize(String strZip) {
        if (strZip == null) {
            return "";
        }
        String s = strZip.trim();
        if (s.length() >= 5 && s.substring(0, 5).matches("[0-9]{5}")) {
            return s.substring(0, 5);
        }
        return s;
    }

    /**
     * The id at the end of a content path: the text after the last '/' and then after the last
     * ':', so "/external/images/media/42" and "/document/image:42" both give "42". Null gives "".
     */
    public static String getIdFromPath(String strPath) {
        if (strPath == null) {
            return "";
        }
        String s = strPath.substring(strPath.lastIndexOf('/') + 1);
        return s.substring(s.lastIndexOf(':') + 1);
    }
}
