package app.net.util;

/**
 * Removes control characters from text before it is parsed or stored.
 */
public class TextSanitizer {

    public String sanitize(String text) {
        return sanitize(text, false);
    }

    /**
     * Drops every ISO control character. With keepLineBreaks, tabs, carriage returns and line feeds
     * are kept. Null gives "".
     */
    public String sanitize(String text, boolean keepLineBreaks) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isISOControl(c) || (keepLineBreaks && (c == '\n' || c == '\r' || c == '\t'))) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
