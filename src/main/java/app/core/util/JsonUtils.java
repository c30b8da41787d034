package app.core.util;

import org.json.JSONObject;

/**
 * Null-safe reads from JSONObject and the small text helpers the parsers and screens share.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * Null when the object or key is null, the key is absent or its value is JSON null; otherwise
     * the value as text.
     */
    public static String getString(JSONObject jObj, String strKey) {
        if (jObj == null || strKey == null || !jObj.has(strKey) || jObj.isNull(strKey)) {
            return null;
        }
        return jObj.optString(strKey, null);
    }

    /**
     * True for a JSON true or the text "true" (any case); false otherwise.
     */
    public static boolean getBoolean(JSONObject jObj, String strKey) {
        if (jObj == null || strKey == null || !jObj.has(strKey) || jObj.isNull(strKey)) {
            return false;
        }
        return jObj.optBoolean(strKey, false);
    }

    /**
     * 0 when the key is absent, JSON null or not a number.
     */
    public static float getFloat(JSONObject jObj, String strKey) {
        if (jObj == null || strKey == null || !jObj.has(strKey) || jObj.isNull(strKey)) {
            return 0f;
        }
        double d = jObj.optDouble(strKey, 0d);
        return Double.isNaN(d) ? 0f : (float) d;
    }

    /**
     * True when the key holds a non-null value of the given type. Integer accepts whole numbers
     * within the int range; Float and Double accept any number.
     */
    public static boolean hasValueOfType(JSONObject jObj, String strKey, Class<?> type) {
        if (jObj == null || strKey == null || type == null || !jObj.has(strKey) || jObj.isNull(strKey)) {
            return false;
        }
        Object value = jObj.opt(strKey);
        if (value == null) {
            return false;
        }
        if (type == Integer.class) {
            if (value instanceof Integer) {
                return true;
            }
            return (value instanceof Long) && ((Long) value) >= Integer.MIN_VALUE && ((Long) value) <= Integer.MAX_VALUE;
        }
        if (type == Float.class || type == Double.class) {
            return value instanceof Number;
        }
        return type.isInstance(value);
    }

    public static boolean hasTypedValue(JSONObject jObj, String strKey, Class<?> type) {
        return hasValueOfType(jObj, strKey, type);
    }

    public static boolean hasValue(JSONObject jObj, String strKey, Class<?> type) {
        return hasValueOfType(jObj, strKey, type);
    }

    /**
     * A name usable as an asset file name: every character other than a letter or digit becomes
     * '_', so "NEW YORK" gives "NEW_YORK". Null gives "".
     */
    public static String toFileName(String strName) {
        if (strName == null) {
            return "";
        }
        return strName.replaceAll("[^A-Za-z0-9]", "_");
    }

    /**
     * Null becomes ""; bTrim also trims the text.
     */
    public static String normalize(String strValue, boolean bTrim) {
        if (strValue == null) {
            return "";
        }
        return bTrim ? strValue.trim() : strValue;
    }

    /**
     * One repair attempt for a typed answer. Type 6 (date): digits only, 8 digits become
     * MM/dd/yyyy, and '-' or '.' separators become '/'. Type 7 (phone): the digits, with a leading
     * country code 1 dropped, as 999-999-9999 when ten remain. Type 8 (currency): only digits and
     * the first '.' are kept. Other types and null come back unchanged.
     */
    public static String correctInput(String strInput, int type) {
        if (strInput == null) {
            return null;
        }
        String strTrimmed = strInput.trim();
        switch (type) {
            case 6: {
                String digits = strTrimmed.replaceAll("[^0-9]", "");
                if (digits.length() == 8 && digits.length() == strTrimmed.length()) {
                    return digits.substring(0, 2) + "/" + digits.substring(2, 4) + "/" + digits.substring(4);
                }
                return strTrimmed.replace('-', '/').replace('.', '/').replaceAll("\\s+", "");
            }
            case 7: {
                String digits = strTrimmed.replaceAll("[^0-9]", "");
                if (digits.length() == 11 && digits.startsWith("1")) {
                    digits = digits.substring(1);
                }
                if (digits.length() == 10) {
                    return digits.substring(0, 3) + "-" + digits.substring(3, 6) + "-" + digits.substring(6);
                }
                return digits;
            }
            case 8: {
                StringBuilder sb = new StringBuilder();
                boolean bDot = false;
                for (char c : strTrimmed.toCharArray()) {
                    if (Character.isDigit(c)) {
                        sb.append(c);
                    } else if (c == '.' && !bDot) {
                        sb.append(c);
                        bDot = true;
                    }
                }
                return sb.toString();
            }
            default:
                return strInput;
        }
    }

    /**
     * Text for Html.fromHtml: line breaks become &lt;br&gt;. bEscape first escapes &amp;, &lt; and
     * &gt; (for plain text that must not be read as markup); bTrim trims the text first. Null
     * gives "".
     */
    public static String formatHtml(String strText, boolean bEscape, boolean bTrim) {
        if (strText == null) {
            return "";
        }
        String s = bTrim ? strText.trim() : strText;
        if (bEscape) {
            s = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        }
        return s.replace("\r\n", "<br>").replace("\n", "<br>").replace("\r", "<br>");
    }

    public static String formatForHtml(String strText, boolean bEscape, boolean bTrim) {
        return formatHtml(strText, bEscape, bTrim);
    }

    /**
     * Plain text from text that may hold markup (job descriptions): &lt;br&gt; and &lt;p&gt; become
     * line breaks, other tags are dropped and the common entities decoded. bTrim trims the result;
     * bSingleLine joins the lines with spaces. Null gives "".
     */
    public static String cleanText(String strText, boolean bTrim, boolean bSingleLine) {
        if (strText == null) {
            return "";
        }
        String s = strText.replaceAll("(?i)<br\\s*/?>", "\n").replaceAll("(?i)</?p\\s*>", "\n");
        s = s.replaceAll("<[^>]*>", "");
        s = s.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&amp;", "&");
        if (bSingleLine) {
            s = s.replaceAll("\\s*[\\r\\n]+\\s*", " ");
        }
        return bTrim ? s.trim() : s;
    }
}
