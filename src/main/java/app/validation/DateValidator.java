package app.validation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Checks answer text for a date written MM/dd/yyyy.
 */
public final class DateValidator {

    private DateValidator() {
    }

    /** True for a real calendar date in the form MM/dd/yyyy. */
    public static boolean isDate(String text) {
        if (text == null || !text.trim().matches("\\d{2}/\\d{2}/\\d{4}")) {
            return false;
        }
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        df.setLenient(false);
        try {
            df.parse(text.trim());
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
