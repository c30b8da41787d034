/*
 * Turns a survey path number into a short readable name for log lines, covering codes 4 through 29
 * and falling back to a generic label for any other number.
 */
package app.core.common.logic.survey;

/**
 * Names of the survey paths (the module codes of the survey steps in MobileAppActivity), for the
 * log.
 */
public final class ValidationPaths {

    private ValidationPaths() {
    }

    public static String getPathDescription(int path) {
        // Each case returns at once, so no case falls through to the next.
        switch (path) {
        case 4: return "history";
        case 5: return "title";
        case 6: return "name";
        case 7: return "address";
        case 8: return "contact";
        case 9: return "preferences";
        case 10: return "license";
        case 11: return "criminal history";
        case 12: return "education info";
        case 13: return "education and training";
        case 14: return "licenses and certificates";
        case 15: return "special skills and languages";
        case 16: return "state";
        case 17: return "youth";
        case 18: return "military";
        case 19: return "employment history";
        case 20: return "job order";
        case 21: return "additional questions";
        case 22: return "certification";
        case 23: return "eeo status";
        case 24: return "results";
        case 25: return "certificate entry";
        case 26: return "education entry";
        case 27: return "employment entry";
        case 28: return "survey step";
        case 29: return "preview";
        // Any other number, negatives included, is still named rather than rejected: 3 gives "path
        // 3" and 30 gives "path 30".
        default: return "path " + path;
        }
    }
}
