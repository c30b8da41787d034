/*
 * Holds one licence or certificate: its ids, codes, dates and texts as plain strings, with
 * getLabel and getValue feeding a list row. setInput first passes each picked answer to the
 * FieldRecord base and then copies the value of inputs 80-83 into the matching field, so the
 * getters reflect picks. copy builds a new record for editing from copyInto plus every own field.
 */
package app.survey.shared.model.records;

import app.log.model.AnswerValue;
import app.log.model.FieldRecord;

/**
 * One licence or certificate of the application survey. In the list its label is the issuing
 * authority with the shown number, and its value is the id the edit screen is opened with.
 */
public class CertLicenseRecord extends FieldRecord {

    private String id = "";
    private String typeCode = "";
    private String classCode = "";
    private String date = "";
    private String number = "";
    private String displayNumber = "";
    private String stateCode = "";
    private String authority = "";
    private String employer = "";
    private String notes = "";

    /**
     * Each new field must also be copied here, or an edited copy loses it; strings are immutable,
     * so sharing them between the two records is harmless.
     */
    public CertLicenseRecord copy() {
        CertLicenseRecord r = new CertLicenseRecord();
        copyInto(r);
        r.id = id; r.typeCode = typeCode; r.classCode = classCode; r.date = date; r.number = number;
        r.displayNumber = displayNumber; r.stateCode = stateCode; r.authority = authority;
        r.employer = employer; r.notes = notes;
        return r;
    }

    public String getLabel() {
        // trim drops the joining space when a part is blank: authority "Board" with no display
        // number gives "Board", and both blank give "".
        return (authority + " " + displayNumber).trim();
    }

    public String getValue() {
        return id;
    }

    /** A pick of the edit step's rows 3-6 (80-83) is their number, date, authority or employer. */
    @Override
    public void setInput(int type, AnswerValue answer) {
        // The base is given the answer first; the field below then mirrors it, and a null answer
        // clears the field to "".
        super.setInput(type, answer);
        String v = answer != null ? answer.getValue() : "";
        switch (type) {
            case 80: number = v; break;
            case 81: date = v; break;
            case 82: authority = v; break;
            case 83: employer = v; break;
            // Other input types are kept only by the base.
            default: break;
        }
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTypeCode() { return typeCode; }
    public void setTypeCode(String v) { typeCode = v; }
    public String getClassCode() { return classCode; }
    public void setClassCode(String v) { classCode = v; }
    public String getDate() { return date; }
    public void setDate(String v) { date = v; }
    public String getNumber() { return number; }
    public void setNumber(String v) { number = v; }
    public String getDisplayNumber() { return displayNumber; }
    public void setDisplayNumber(String v) { displayNumber = v; }
    public String getStateCode() { return stateCode; }
    public void setStateCode(String v) { stateCode = v; }
    public String getAuthority() { return authority; }
    public void setAuthority(String v) { authority = v; }
    public String getEmployer() { return employer; }
    public void setEmployer(String v) { employer = v; }
    public String getNotes() { return notes; }
    public void setNotes(String v) { notes = v; }

    @Override
    public String toString() {
        return "CertLicenseRecord[id=" + id + ",type=" + typeCode + ",number=" + number + ",authority=" + authority + "]";
    }
}
