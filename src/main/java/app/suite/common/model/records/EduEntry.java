package app.suite.common.model.records;

import app.log.model.FieldRecord;

/**
 * One education or training entry of the application survey. The edit screen writes it through
 * the setters; the list rows read the same values through the getters named after their labels
 * (faculty = award issuer, graduation = what was learned, nationality = state, grade = end date,
 * certificate = details, specialty = name and discipline, timetable = credits).
 */
public class EduEntry extends FieldRecord {

    private String id = "";
    private String awardIssuer = "";
    private String whatWasLearned = "";
    private String startDate = "";
    private String startDateLabel = "";
    private String endDate = "";
    private String details = "";
    private String nameAndDiscipline = "";
    private String state = "";
    private String stateCode = "";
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
        e.endDate = endDate;
        e.details = details;
        e.nameAndDiscipline = nameAndDiscipline;
        e.state = state;
        e.stateCode = stateCode;
        e.emphasisAreas = emphasisAreas;
        e.credits = credits;
        return e;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return nameAndDiscipline; }
    public void setAwardIssuer(String v) { awardIssuer = v; }
    public void setWhatWasLearned(String v) { whatWasLearned = v; }
    public void setStartDate(String v) { startDate = v; }
    public void setStartDateLabel(String v) { startDateLabel = v; }
    public void setEndDate(String v) { endDate = v; }
    public void setDetails(String v) { details = v; }
    public void setNameAndDiscipline(String v) { nameAndDiscipline = v; }
    public void setState(String v) { state = v; }
    public void setStateCode(String v) { stateCode = v; }
    public void setEmphasisAreas(String v) { emphasisAreas = v; }
    public void setCredits(String v) { credits = v; }

    public String getFaculty() { return awardIssuer; }
    public String getGraduation() { return whatWasLearned; }
    public String getNationalityCode() { return stateCode; }
    public String getNationalityRaw() { return state; }
    public String getGrade() { return endDate; }
    public String getEndDate() { return endDate; }
    public String getCertificate() { return details; }
    public String getSpecialty() { return nameAndDiscipline; }
    public String getState() { return state; }
    public String getStartDate() { return startDate; }
    public String getStartDateLabel() { return startDateLabel; }
    public String getEmphasisAreas() { return emphasisAreas; }
    public String getTimetable() { return credits; }

    @Override
    public String toString() {
        return "EduEntry[id=" + id + ",title=" + nameAndDiscipline + ",state=" + state + ",start=" + startDate + ",end=" + endDate + "]";
    }
}
