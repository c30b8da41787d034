/*
 * Mutable record of one application method: a reviewed flag, a method type code, notes and two
 * string fields reached through accessors with different names. typeName turns a type code into
 * its constant-style name.
 */
package app.geo.service.item;

public class ApplicationMethod extends TextBase {
    private boolean reviewed = false;
    private String location = null;
    private String contact = null;
    /**
     * The method type starts at 5 and notes at an empty string, while location and contact start
     * null.
     */
    private int methodType = 5;
    private String notes = "";

    /**
     * Codes 0 to 9, 13 and 14 map to names; anything else, such as 10, 12 or -1, returns an empty
     * string. The default methodType of 5 maps to MAIL_INFORMATION_TO_EMPLOYER_TYPE.
     */
    public static String typeName(int type) {
        if (type != 13) {
            if (type != 14) {
                switch (type) {
                    case 0:
                        return "STAFF_REVIEWED";
                    case 1:
                        return "IN_PERSON_TYPE";
                    case 2:
                        return "EMAIL_TYPE";
                    case 3:
                        return "TELEPHONE_EMPLOYER_TYPE";
                    case 4:
                        return "FAX_INFORMATION_TO_EMPLOYER_TYPE";
                    case 5:
                        return "MAIL_INFORMATION_TO_EMPLOYER_TYPE";
                    case 6:
                        return "ONE_STOP_TYPE";
                    case 7:
                        return "ONLINE_APPLICATION_FORM_TYPE";
                    case 8:
                        return "DROPOFF_TYPE";
                    case 9:
                        return "COMPANY_WEBSITE_TYPE";
                    default:
                        return "";
                }
            }
            return "SOSA";
        }
        return "JOB_FAIR_TYPE";
    }

    /**
     * The applied date is kept in the location field, so this returns whatever setAppliedDate last
     * stored, or null before any call.
     */
    public String getAppliedDate() {
        return this.location;
    }

    public String getNotes() {
        return this.notes;
    }

    public int getMethodType() {
        return this.methodType;
    }

    public boolean isReviewed() {
        return this.reviewed;
    }

    public void setReviewed(boolean reviewed) {
        this.reviewed = reviewed;
    }

    public void setAppliedDate(String appliedDate) {
        this.location = appliedDate;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * The disclaimer is stored in the contact field.
     */
    public void setDisclaimer(String disclaimer) {
        this.contact = disclaimer;
    }

    public void setMethodType(int methodType) {
        this.methodType = methodType;
    }
}
