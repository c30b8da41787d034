/*
 * Holds one school entry as keyed values in the ResumePart store. Its JSON and copy helpers go
 * through ResumePart's read, toJson and copyInto. FieldValueSource.formatEducation renders the
 * entry from the school name, degree, major and the graduation date built here.
 */
package app.response.data;

import org.json.JSONObject;

/**
 * One education history entry of a résumé (section 5).
 */
public class DetailItem extends ResumePart {

    public DetailItem() {
    }

    public DetailItem(int id) {
        super(id);
    }

    public static DetailItem fromJson(JSONObject o) {
        DetailItem d = new DetailItem();
        d.read(o);
        return d;
    }

    public static String toJson(DetailItem item) {
        return item != null ? item.toJson().toString() : "{}";
    }

    public DetailItem copy() {
        DetailItem d = new DetailItem();
        copyInto(d);
        return d;
    }

    /**
     * The list shows the school as the title and the degree name, not the degree code, as the
     * secondary label.
     */
    @Override
    public String getTitle() { return getSchoolName(); }
    @Override
    public String getAlternateLabel() { return getDegreeName(); }

    public String getSchoolName() { return str("SchoolName"); }
    public void setSchoolName(String v) { put("SchoolName", v); }
    public void setSchoolId(String v) { put("SchoolID", v); }
    public String getCipCode() { return str("CipCode"); }
    public void setCipCode(String v) { put("CipCode", v); }
    /**
     * Degree holds a code. When DegreeName is blank, formatEducation shows the code's English
     * label from FieldValueSource list 6, so "4" becomes Bachelor's degree.
     */
    public String getDegreeCode() { return str("Degree"); }
    public String getDegreeName() { return str("DegreeName"); }
    public void setDegree(String v) { put("Degree", v); }
    public void setDegreeName(String v) { put("DegreeName", v); }
    public String getGraduatedFlag() { return str("DegreeCompleted"); }
    public void setDegreeCompleted(String v) { put("DegreeCompleted", v); }
    public String getFieldOfStudy() { return str("Major"); }
    public void setMajor(String v) { put("Major", v); }
    public void setGpa(String v) { put("Gpa", v); }
    public void setTypeCode(String v) { put("TypeCode", v); }
    public void setGraduationMonth(String v) { put("GraduationMonth", v); }
    public void setGraduationYear(String v) { put("GraduationYear", v); }
    public void setTemplateSectionId(int v) { put("TemplateSectionID", v); }

    /** Graduation as MM/YYYY, or the year alone, or "". */
    public String getCompletionDate() {
        // Both parts are trimmed first, so a month or year of only spaces counts as missing.
        String m = str("GraduationMonth").trim();
        String y = str("GraduationYear").trim();
        if (y.isEmpty()) {
            return "";
        }
        // A one-digit month is zero-padded: month 3 with year 2020 gives 03/2020, and year 2020
        // alone gives 2020. Month 3 without a year gives "".
        return m.isEmpty() ? y : (m.length() == 1 ? "0" + m : m) + "/" + y;
    }
}
