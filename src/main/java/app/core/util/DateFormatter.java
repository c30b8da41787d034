package app.core.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts by format code, the calendar helpers of the date pickers and the display form of
 * message dates.
 */
public class DateFormatter {

    /**
     * Format codes: 0 request date (since-date, search period), 1 stored time stamp, 2 record
     * date and time, 3 resume date, 4 form date.
     */
    private static final String[] PATTERNS = {
            "MM/dd/yyyy",
            "MM/dd/yyyy HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss",
            "MM/dd/yyyy",
            "MM/dd/yyyy"
    };

    // Forms in which the server sends message dates.
    private static final String[] MESSAGE_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss",
            "MM/dd/yyyy hh:mm:ss a",
            "MM/dd/yyyy HH:mm:ss",
            "MM/dd/yyyy"
    };

    private static final String MESSAGE_DISPLAY = "MM/dd/yyyy hh:mm a";

    private static final int[] DAYS_IN_MONTHS = {0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    public DateFormatter() {
    }

    private static String patternFor(int format) {
        return (format >= 0 && format < PATTERNS.length) ? PATTERNS[format] : PATTERNS[0];
    }

    /**
     * The date in the form of the code; an unknown code uses code 0. Null gives "".
     */
    public String format(int format, Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(patternFor(format), Locale.US).format(date);
    }

    /**
     * Now, in the form of the code.
     */
    public String format(int format) {
        return format(format, new Date());
    }

    public String formatDate(int format, Date date) {
        return format(format, date);
    }

    public int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * The date read from text in any of the code forms; blank or unreadable text gives now.
     */
    public Calendar parseCalendar(String strDate) {
        Calendar cal = Calendar.getInstance();
        if (strDate == null || "".equals(strDate.trim())) {
            return cal;
        }
        String text = strDate.trim();
        Date firstPrefix = null;
        for (String pattern : PATTERNS) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
            sdf.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date parsed = sdf.parse(text, pos);
            if (firstPrefix == null) {
                firstPrefix = parsed;
            }
            if (parsed != null && pos.getIndex() == text.length()) {
                cal.setTime(parsed);
                return cal;
            }
        }
        // No form reads the whole text: the first form that reads its start gives the date.
        if (firstPrefix != null) {
            cal.setTime(firstPrefix);
        }
        return cal;
    }

    public Calendar getCalendar(String strDate) {
        return parseCalendar(strDate);
    }

    public boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /**
     * Days per month indexed by the 1-based month (index 0 unused); February has 28.
     */
    public int[] getDaysInMonths() {
        return DAYS_IN_MONTHS.clone();
    }

    public int[] getMonthLengths() {
        return getDaysInMonths();
    }

    public int[] getMonthDays() {
        return getDaysInMonths();
    }

    public static Calendar getCalendar() {
        return Calendar.getInstance();
    }

    public static Calendar getCalendarInstance() {
        return Calendar.getInstance();
    }

    /**
     * A message date for display (MM/dd/yyyy hh:mm a); null when the text is null or in no known
     * form.
     */
    public static String formatDate(String strDate) {
        if (strDate == null || "".equals(strDate.trim())) {
            return null;
        }
        for (String pattern : MESSAGE_PATTERNS) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
            sdf.setLenient(false);
            try {
                return formatDate(sdf.parse(strDate.trim()));
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    public static String formatDate(Date date) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(MESSAGE_DISPLAY, Locale.US).format(date);
    }
}
