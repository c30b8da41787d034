/*
 * Reads a language code from a system property or the default Locale, falling back to "en", and
 * uses it to test for Spanish.
 */
package app.core.util;

import java.util.Locale;

public class LanguageUtils {

    /**
     * Passing true reads the user.language property; passing false reads the default Locale and
     * maps a blank language to "en".
     */
    public static String getLanguage2(boolean defaultLang) {
        if (defaultLang) {
            String strSystemLang = System.getProperty("user.language", "en");
            if (strSystemLang == null) {
                strSystemLang = "en";
            }
            return strSystemLang;
        }

        if (Locale.getDefault() == null || Locale.getDefault().getLanguage() == null ||
                "".equals(Locale.getDefault().getLanguage().trim())) {
            return "en";
        }

        return Locale.getDefault().getLanguage();
    }//method

    public static boolean isSpanish() {
        final String strSelectedLang = getLanguage2(false);
        // Substring match on the lowercased code: "es" gives true and "en" gives false.
        if (strSelectedLang == null || !strSelectedLang.toLowerCase(Locale.US).contains("es")) {
            return false;
        } else {
            return true;
        }
    }//method
}//class
