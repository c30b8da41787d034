/*
 * Holds one job entry as keyed values in the ResumePart store. Each getter reads one named key and
 * each setter writes one. fromJson, toJson and copy move the whole entry through ResumePart's
 * read, toJson and copyInto. FieldValueSource.formatEmployment renders the entry from its title,
 * company, dates, status and duties. The list title and the secondary label come from the Position
 * and Company keys.
 */
package app.response.data;

import org.json.JSONObject;

/**
 * One employment history entry of a résumé (section 6).
 */
public class CourseItem extends ResumePart {

    public CourseItem() {
    }

    public CourseItem(int id) {
        super(id);
    }

    public static CourseItem fromJson(JSONObject o) {
        CourseItem c = new CourseItem();
        c.read(o);
        return c;
    }

    /**
     * A null entry serializes as the empty object "{}" instead of failing.
     */
    public static String toJson(CourseItem item) {
        return item != null ? item.toJson().toString() : "{}";
    }

    /**
     * Copies through copyInto into a fresh CourseItem, so the copy keeps this subtype and its
     * getters.
     */
    public CourseItem copy() {
        CourseItem c = new CourseItem();
        copyInto(c);
        return c;
    }

    @Override
    public String getTitle() { return getJobTitle(); }
    @Override
    public String getAlternateLabel() { return getOrganizationName(); }

    public String getJobTitle() { return str("Position"); }
    public void setPosition(String v) { put("Position", v); }
    /**
     * Writes the Title key, which no getter here reads. getTitle and getJobTitle read Position, so
     * the job title shown comes from setPosition.
     */
    public void setTitle(String v) { put("Title", v); }
    public String getOrganizationName() { return str("Company"); }
    public void setCompany(String v) { put("Company", v); }
    /**
     * Writes Organization, a key separate from the Company key that getOrganizationName and the
     * list label read.
     */
    public void setOrganization(String v) { put("Organization", v); }
    public String getOccupationCode() { return str("OccupationCode"); }
    public void setOccupationCode(String v) { put("OccupationCode", v); }
    public String getOccupationTitle() { return str("OccupationTitle"); }
    public void setOccupationTitle(String v) { put("OccupationTitle", v); }
    /**
     * Dates are kept as text. FieldValueSource parses them with several patterns (for example
     * 2020-05-01 or 05/2020) and shows them as MM/yyyy.
     */
    public String getStartDate() { return str("StartDate"); }
    public void setStartDate(String v) { put("StartDate", v); }
    /**
     * formatEmployment also renders a blank end date as Present, whatever the status.
     */
    public String getEndDate() { return str("EndDate"); }
    public void setEndDate(String v) { put("EndDate", v); }
    /** Months worked, as text. */
    public String getDuration() { return str("Duration"); }
    public void setDuration(String v) { put("Duration", v); }
    /**
     * Duties are stored under Description, and formatEmployment turns their line breaks into HTML
     * breaks.
     */
    public String getDuties() { return str("Description"); }
    public void setDescription(String v) { put("Description", v); }
    public String getSalary() { return str("Salary"); }
    public void setSalaryRange(String v) { put("Salary", v); }
    public String getWageTypeCode() { return str("PayPeriod"); }
    public void setPayPeriodCode(String v) { put("PayPeriod", v); }
    public String getScheduleCode() { return str("Hours"); }
    public void setHoursCode(String v) { put("Hours", v); }
    /**
     * FieldValueSource treats status "1" as a current job, and formatEmployment then prints
     * Present instead of the end date.
     */
    public String getStatusCode() { return str("Status"); }
    public void setStatusCode(String v) { put("Status", v); }
    public String getJobTypeCode() { return str("EmploymentType"); }
    public void setEmploymentType(String v) { put("EmploymentType", v); }
    public void setJobCategoryCode(String v) { put("JobCategoryCode", v); }
    public void setJobCategoryName(String v) { put("JobCategoryName", v); }
    public void setCategoryCode(String v) { put("CategoryCode", v); }
    public String getLeavingReason() { return str("LeavingReason"); }
    public void setLeavingReason(String v) { put("LeavingReason", v); }
    public String getSupervisorName() { return str("Supervisor"); }
    public void setSupervisorName(String v) { put("Supervisor", v); }
    public String getJobCategoryName() { return str("JobCategoryName"); }
    public String getContactMethod() { return str("ContactMethod"); }
    public String getContactPhone() { return str("ContactPhone"); }
    public void setContactPhone(String v) { put("ContactPhone", v); }
    public void setFax(String v) { put("Fax", v); }
    public void setContactMethod(String v) { put("ContactMethod", v); }
    /** The industry picked for the job (the employment form reads it as the department). */
    public String getDepartment() { return str("Department"); }
    public void setDepartment(String v) { put("Department", v); }
    public void setEmail(String v) { put("Email", v); }
    public void setLanguage(String v) { put("Language", v); }
    public void setTemplateSectionId(int v) { put("TemplateSectionID", v); }
}
