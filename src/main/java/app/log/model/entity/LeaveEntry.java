package app.log.model.entity;

import app.log.model.AnswerValue;
import app.log.model.FieldRecord;

/**
 * One employment-history entry of the application survey. The edit screen writes it with the
 * employment names (employer, position ...); the profile rows (ProfileField) read the same
 * values by the view they fill, under their own names: each alias getter below returns the value
 * stored for that view id (2 employer, 4 position, 5 supervisor, 6 address, 7 country/state,
 * 8 city, 9 zip, 10 phone, 12/13 dates, 14 reason, 15 notes, 19 supervisor phone, 20 other,
 * 21 flag, 22 extra, 24 months, 26 description, 27 comments).
 */
public class LeaveEntry extends FieldRecord {

    private String id = "";
    private String employer = "";
    private String position = "";
    private String supervisor = "";
    private String address = "";
    private String country = "";
    private String countryCode = "";
    private String state = "";
    private String city = "";
    private String zip = "";
    private String phone = "";
    private String fromDate = "";
    private String toDate = "";
    private String reason = "";
    private String notes = "";
    private String supervisorPhone = "";
    private String other = "";
    private String flag = "";
    private String extra = "";
    private int months;
    private String description = "";
    private String comments = "";

    public LeaveEntry copy() {
        LeaveEntry e = new LeaveEntry();
        copyInto(e);
        e.id = id; e.employer = employer; e.position = position; e.supervisor = supervisor;
        e.address = address; e.country = country; e.countryCode = countryCode; e.state = state;
        e.city = city; e.zip = zip; e.phone = phone; e.fromDate = fromDate; e.toDate = toDate;
        e.reason = reason; e.notes = notes; e.supervisorPhone = supervisorPhone; e.other = other;
        e.flag = flag; e.extra = extra; e.months = months; e.description = description;
        e.comments = comments;
        return e;
    }

    /**
     * Stores a chosen answer; with replace false an existing answer for the type is kept.
     */
    public void setAnswer(int type, AnswerValue answer, boolean replace) {
        if (!replace && answers.containsKey(type)) {
            return;
        }
        setInput(type, answer);
    }

    /** Replaces the answer of a type; false when the answer was the same already. */
    public boolean updateAnswer(int type, AnswerValue answer) {
        AnswerValue old = answers.get(type);
        if (old == null ? answer == null : answer != null && eq(old.getValue(), answer.getValue()) && eq(old.getLabel(), answer.getLabel())) {
            return false;
        }
        setInput(type, answer);
        return true;
    }

    /**
     * A pick is the value its row shows: the city (85, row 6), state (88, row 7) and ZIP code (84,
     * row 8) lists, the employee type (86) and the pension administrator (87).
     */
    @Override
    public void setInput(int type, AnswerValue answer) {
        super.setInput(type, answer);
        String value = answer != null ? answer.getValue() : "";
        if (type == 86) {
            other = value;
        } else if (type == 87) {
            flag = value;
        } else if (type == 85) {
            address = value;
        } else if (type == 88) {
            state = value;
        } else if (type == 84) {
            city = value;
        }
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    /** The code of the list row: the id. */
    public String getCode() { return id; }
    /** The title of the list row: the employer. */
    public String getLabel() { return employer; }

    public void setEmployer(String v) { employer = v; }
    public void setPosition(String v) { position = v; }
    public void setSupervisor(String v) { supervisor = v; }
    public void setAddress(String v) { address = v; }
    public void setCountry(String v) { country = v; }
    public void setCountryCode(String v) { countryCode = v; }
    public void setState(String v) { state = v; }
    public void setCity(String v) { city = v; }
    public void setZip(String v) { zip = v; }
    public void setPhone(String v) { phone = v; }
    public void setFromDate(String v) { fromDate = v; }
    public void setToDate(String v) { toDate = v; }
    public void setReason(String v) { reason = v; }
    public void setNotes(String v) { notes = v; }
    public void setSupervisorPhone(String v) { supervisorPhone = v; }
    public void setOther(String v) { other = v; }
    public void setFlag(String v) { flag = v; }
    public void setExtra(String v) { extra = v; }
    public void setMonths(int v) { months = v; }
    public void setDescription(String v) { description = v; }
    public void setComments(String v) { comments = v; }

    public String getEmployer() { return employer; }
    public String getPosition() { return position; }
    public String getFromDate() { return fromDate; }
    public String getToDate() { return toDate; }

    public String getPayrollGradeAffiliation() { return employer; }
    public String getDateOfBirth() { return position; }
    public String getPlaceOfBirth() { return supervisor; }
    public String getNationality() { return address; }
    public String getStateCode() { return state; }
    public String getStateOfOriginData() { return countryCode; }
    public String getSex() { return city; }
    public String getHomeTown() { return zip; }
    public String getMaritalStatus() { return phone; }
    public String getHouseNumber() { return fromDate; }
    public String getLayoutStreetName() { return toDate; }
    public String getResidentialTown() { return reason; }
    public String getLocalGovernment() { return notes; }
    public String getVotersCardId() { return supervisorPhone; }
    public String getEmployeeType() { return other; }
    public String getPensionAdministrator() { return flag; }
    public String getBankName() { return extra; }
    public int getTotalTakenForYear() { return months; }
    public String getEmailAddress() { return description; }
    public String getGsmNumber() { return comments; }

    @Override
    public String toString() {
        return "LeaveEntry[id=" + id + ",employer=" + employer + ",position=" + position + ",from=" + fromDate + ",to=" + toDate + "]";
    }
}
