package app.jobsearch.filter;

import android.content.Context;

import app.StringIds;
import app.core.util.ResourceHelper;

/**
 * Mapper for a single search direct filter criteria.
 */
public class CodeLabel {

    private String label;
    private int code;

    /**
     * Constructor.
     *
     * @param strLabel
     *            the user friendly label
     * @param iCode
     *            the code for the implied condition
     */
    public CodeLabel(String strLabel, int iCode) {
        this.label = strLabel;
        this.code = iCode;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Provides the label for an option code.
     *
     * @param positions
     *            the option code, 0 to 5
     * @return the label, or an empty string for any other code
     */
    public static String resolveLabel(Context ctx, int positions) {
        int idLabel;
        switch (positions) {
        case 0:
            idLabel = StringIds.PRKFEATURED;
            break;
        case 1:
            idLabel = StringIds.PRKPOPULAR;
            break;
        case 2:
            idLabel = StringIds.PRKOUTSTANDING;
            break;
        case 3:
            idLabel = StringIds.PRKRETAIL;
            break;
        case 4:
            idLabel = StringIds.PRKHOSPITALITY;
            break;
        case 5:
            idLabel = StringIds.PRKUNEX;
            break;

        default:
            return "";
        }

        // Lookup runs only after a code has matched a case.
        return ResourceHelper.getSafeString(ctx, idLabel);
    }
}
