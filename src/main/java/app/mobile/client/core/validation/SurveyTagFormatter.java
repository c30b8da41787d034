package app.mobile.client.core.validation;

/**
 * Log text of the survey module a language picker reports to.
 */
public final class SurveyTagFormatter {

    private SurveyTagFormatter() {
    }

    /** "module N", or "none" for -1. */
    public static String formatTag(int moduleTag) {
        return moduleTag == -1 ? "none" : "module " + moduleTag;
    }
}
