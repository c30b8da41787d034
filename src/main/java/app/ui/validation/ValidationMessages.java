package app.ui.validation;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.StringIds;
import app.core.util.ResourceHelper;
import app.form.item.EducationItem;
import app.form.item.LinkItem;
import app.log.model.cert.CertRecordList;
import app.log.model.entity.LeaveEntry;
import app.suite.common.model.records.EduEntry;
import app.survey.shared.model.records.CertLicenseRecord;

/**
 * The checks of the application survey: what a step or an entry still lacks, as messages joined
 * by &lt;br/&gt; (HTML) or new lines; "" when nothing is missing. Also the order of the steps.
 */
public final class ValidationMessages {

    /** Survey steps 5 to 23 in order: the tag of the step's screen and the module that shows it (the step's own number). */
    private static final String PKG = "app.survey.fragment.";
    private static final String[] STEP_TAGS = {
            "TitleFragment", "NameFragment", "AddressSurveyFragment", "ContactInfoFragment", "PrefsFragment",
            "LicenseFragment", "CriminalHistoryFragment", "EducationInfoFragment", "EduTrainingFragment",
            "LicenseCertFragment", "SpecialFragment", "StateSurveyFragment", "YouthSurveyFragment",
            "MilitarySurveyFragment", "HistoryFragment", "JobOrderFragment", "AddQuestionsFragment",
            "CertificationFragment", "EeoStatusFragment"};
    private static final int[] STEP_MODULES = {5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23};
    private static final int FIRST_STEP = 5;

    private ValidationMessages() {
    }

    /**
     * The link that leaves a step: its screen's tag and the module of the next step. Steps
     * outside 5..22 give a link with no tag and module -1.
     */
    public static LinkItem getValidationStep(int step) {
        int i = step - FIRST_STEP;
        if (i < 0 || i + 1 >= STEP_TAGS.length) {
            return new LinkItem(null, -1);
        }
        return new LinkItem(PKG + STEP_TAGS[i], STEP_MODULES[i + 1]);
    }

    /** What the step's required answers still lack. */
    public static String buildStepMessages(Context context, CertRecordList record, int step, boolean html) {
        StringBuilder sb = new StringBuilder();
        if (record == null) {
            return "";
        }
        switch (step) {
            case 5:
                required(context, sb, html, record.getField(116), StringIds.fieldTitle);
                break;
            case 6:
                required(context, sb, html, record.getField(113), StringIds.firstName);
                required(context, sb, html, record.getField(115), StringIds.lastName);
                break;
            case 7:
                required(context, sb, html, record.getField(100), StringIds.address);
                required(context, sb, html, record.getField(71), StringIds.city_label);
                break;
            case 8:
                required(context, sb, html, record.getField(102), StringIds.personal_full_name);
                String email = record.getField(104).trim();
                if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    add(sb, html, ResourceHelper.getSafeString(context, StringIds.email_message));
                }
                break;
            case 22:
                if (!record.isFirstChecked() || !record.isSecondChecked()) {
                    add(sb, html, ResourceHelper.getSafeString(context, StringIds.survey_certify_required));
                }
                break;
            default:
                break;
        }
        return sb.toString();
    }

    /** A licence needs its type and number. */
    public static String getMessages(Context context, CertLicenseRecord record, boolean html) {
        StringBuilder sb = new StringBuilder();
        if (record == null) {
            return "";
        }
        required(context, sb, html, record.getTypeCode(), StringIds.LICENSE_TITLE);
        required(context, sb, html, record.getNumber(), StringIds.state);
        return sb.toString();
    }

    /** An education entry needs an answer on each row its form marks required (EducationItem.createList). */
    public static String buildEmploymentMessages(Context context, EduEntry entry, boolean html) {
        StringBuilder sb = new StringBuilder();
        if (entry == null) {
            return "";
        }
        for (EducationItem row : EducationItem.createList(context, entry)) {
            if (row.isRequired() && (row.getData() == null || row.getData().trim().isEmpty())) {
                add(sb, html, String.format(ResourceHelper.getSafeString(context, StringIds.survey_field_required),
                        row.getTypeLabel(context)));
            }
        }
        return sb.toString();
    }

    /** A job needs its employer, position and start date, and cannot end before it starts. */
    public static String buildLeaveMessages(Context context, LeaveEntry entry, boolean html) {
        StringBuilder sb = new StringBuilder();
        if (entry == null) {
            return "";
        }
        required(context, sb, html, entry.getEmployer(), StringIds.employer);
        required(context, sb, html, entry.getPosition(), StringIds.fieldTitle);
        required(context, sb, html, entry.getFromDate(), StringIds.startDate);
        order(context, sb, html, entry.getFromDate(), entry.getToDate(), StringIds.startDate, StringIds.endDate);
        return sb.toString();
    }

    /** "2020-03-01T00:00:00" becomes "03/01/2020"; other text is returned as is. */
    public static String formatDateString(String value) {
        Date d = parse(value);
        return d != null && value.contains("T") ? new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(d) : value;
    }

    /** Two-letter code of a North American country given by name or code; other text upper-cased. */
    public static String toCountryCode(String country) {
        String c = country != null ? country.trim().toUpperCase(Locale.US) : "";
        switch (c) {
            case "UNITED STATES": case "UNITED STATES OF AMERICA": case "USA": case "ESTADOS UNIDOS":
                return "US";
            case "CANADA": case "CANADÁ":
                return "CA";
            case "MEXICO": case "MÉXICO":
                return "MX";
            default:
                return c;
        }
    }

    public static boolean isNorthAmericanCountry(String country) {
        String c = toCountryCode(country);
        return "US".equals(c) || "CA".equals(c) || "MX".equals(c);
    }

    private static void required(Context context, StringBuilder sb, boolean html, String value, int labelRes) {
        if (value == null || value.trim().isEmpty()) {
            add(sb, html, String.format(ResourceHelper.getSafeString(context, StringIds.survey_field_required),
                    ResourceHelper.getSafeString(context, labelRes)));
        }
    }

    private static void order(Context context, StringBuilder sb, boolean html, String from, String to, int fromRes, int toRes) {
        Date a = parse(from);
        Date b = parse(to);
        if (a != null && b != null && b.before(a)) {
            add(sb, html, String.format(ResourceHelper.getSafeString(context, StringIds.survey_date_order),
                    ResourceHelper.getSafeString(context, toRes), ResourceHelper.getSafeString(context, fromRes)));
        }
    }

    private static void add(StringBuilder sb, boolean html, String message) {
        if (sb.length() > 0) {
            sb.append(html ? "<br/>" : "\n");
        }
        sb.append(message);
    }

    static Date parse(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        for (String f : new String[]{"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd", "MM/dd/yyyy", "MM/yyyy"}) {
            SimpleDateFormat df = new SimpleDateFormat(f, Locale.US);
            df.setLenient(false);
            try {
                return df.parse(s.trim());
            } catch (ParseException e) {
                // next pattern
            }
        }
        return null;
    }
}
