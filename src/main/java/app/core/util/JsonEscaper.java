package app.core.util;

/**
 * Escapes text for a JSON string literal that the code writes by hand ("\"Key\":\"" + value + "\"").
 */
public final class JsonEscaper {

    private JsonEscaper() {
    }

    public static String escape(String strValue) {
        return escape(strValue, true);
    }

    /**
     * Null gives "". Backslash and double quote are escaped, and control characters become \b,
     * \f, \t or a backslash-u code. bMultiline keeps line breaks as \n and \r; without it each
     * line break becomes one space, for single-line values.
     */
    public static String escape(String strValue, boolean bMultiline) {
        if (strValue == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(strValue.length() + 16);
        for (int i = 0; i < strValue.length(); i++) {
            char c = strValue.charAt(i);
            switch (c) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\n':
                    sb.append(bMultiline ? "\\n" : " ");
                    break;
                case '\r':
                    if (bMultiline) {
                        sb.append("\\r");
                    } else if (i + 1 >= strValue.length() || strValue.charAt(i + 1) != '\n') {
                        sb.append(' ');
                    }
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    public static String escapeJson(String strValue, boolean bMultiline) {
        return escape(strValue, bMultiline);
    }
}
