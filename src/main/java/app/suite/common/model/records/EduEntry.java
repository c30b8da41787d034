package app.suite.common.model.records;

import app.log.model.FieldRecord;

/**
 * One education or training entry of the application survey. The edit screen writes it through
 * the setters and its rows read the same values back through the getters. The values answered
 * from a list or a picker keep their answer under that input type, so a pick shows on its row:
 * state code (75), end date (76), details (77), name and discipline (78), state (79). The list
 * shows an entry by its award issuer (getTitle).
 */
public class EduEntry extends FieldRecord {

    private String id = "";
    private String awardIssuer = "";
    private String whatWasLearned = "";
    private String startDate = "";
    private String startDateLabel = "";
    private String emphasisAreas = "";
    private String credits = "";

    public EduEntry copy() {
        EduEntry e = new EduEntry();
        copyInto(e);
        e.id = id;
        e.awardIssuer = awardIssuer;
        e.whatWasLearned = whatWasLearned;
        e.startDate = startDate;
        e.startDateLabel = startDateLabel;
        e.emphasisAreas = emphasisAreas;
        e.credits = credits;
        return e;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return awardIssuer; }
    public void setAwardIssuer(String v) { awardIssuer = v; }
    public void setWhatWasLearned(String v) { whatWasLearned = v; }
    public void setStartDate(String v) { startDate = v; }
    public void setStartDateLabel(String v) { startDateLabel = v; }
    public void setEndDate(String v) { setFieldValue(76, v); }
    public void setDetails(String v) { setFieldValue(77, v); }
    public void setNameAndDiscipline(String v) { setFieldValue(78, v); }
    public void setState(String v) { setFieldValue(79, v); }
    public void setStateCode(String v) { setFieldValue(75, v); }
    public void setEmphasisAreas(String v) { emphasisAreas = v; }
    public void setCredits(String v) { credits = v; }

    public String getAwardIssuer() { return awardIssuer; }
    public String getWhatWasLearned() { return whatWasLearned; }
    public String getStateCode() { return getField(75); }
    public String getEndDate() { return getField(76); }
    public String getDetails() { return getField(77); }
    public String getNameAndDiscipline() { return getField(78); }
    public String getState() { return getField(79); }
    public String getStartDateLabel() { return startDateLabel; }
    public String getEmphasisAreas() { return emphasisAreas; }
    public String getCredits() { return credits; }

    @Override
    public String toString() {
        return "EduEntry[id=" + id + ",title=" + awardIssuer + ",fields=" + values + "]";
    }
}
