package app.core.common.logic.view;

/**
 * Names of the apply modules (the module codes MobileAppActivity adds), for the log.
 */
public final class ModuleNames {

    private ModuleNames() {
    }

    public static String getModuleName(int moduleCode) {
        switch (moduleCode) {
        case 0: return "apply options";
        case 1: return "question set";
        case 2: return "resume and cover letter";
        case 50: return "input options";
        case 51: return "input value";
        case 60: case 70: return "compact language";
        case 80: case 90: return "language select";
        case 100: return "date picker";
        default: return "module " + moduleCode;
        }
    }
}
