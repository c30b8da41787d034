/*
 * Holds one reference person as keyed values in the ResumePart store. Its JSON and copy helpers go
 * through ResumePart's read, toJson and copyInto. FieldValueSource.formatReferences renders it
 * from the name, position, company, primary phone and email.
 */
package app.response.data;

import org.json.JSONObject;

/**
 * One reference of a résumé (section 10).
 */
public class GroupItem extends ResumePart {

    public GroupItem() {
    }

    public GroupItem(int id) {
        super(id);
    }

    public static GroupItem fromJson(JSONObject o) {
        GroupItem g = new GroupItem();
        g.read(o);
        return g;
    }

    public static String toJson(GroupItem item) {
        return item != null ? item.toJson().toString() : "{}";
    }

    public GroupItem copy() {
        GroupItem g = new GroupItem();
        copyInto(g);
        return g;
    }

    /**
     * Joins first and last name with a space and trims, so a missing part leaves no stray space; a
     * first name alone comes back on its own.
     */
    @Override
    public String getTitle() { return (getFirstName() + " " + getLastName()).trim(); }
    @Override
    public String getAlternateLabel() { return getOrganizationName(); }

    public String getFirstName() { return str("FirstName"); }
    public void setFirstName(String v) { put("FirstName", v); }
    public String getLastName() { return str("LastName"); }
    public void setLastName(String v) { put("LastName", v); }
    public String getJobTitle() { return str("Position"); }
    public void setPosition(String v) { put("Position", v); }
    public String getOrganizationName() { return str("Company"); }
    public void setCompany(String v) { put("Company", v); }
    public String getRelationship() { return str("Relationship"); }
    public void setRelationship(String v) { put("Relationship", v); }
    /**
     * Stored as a number through num, unlike the text fields.
     */
    public Integer getYearsKnown() { return num("YearsKnown"); }
    public void setYearsKnown(Integer v) { put("YearsKnown", v); }
    /**
     * Reads PrimaryPhone, the number formatReferences prints; SecondaryPhone is kept but not
     * rendered there.
     */
    public String getPhoneNumber() { return str("PrimaryPhone"); }
    public void setPrimaryPhone(String v) { put("PrimaryPhone", v); }
    public String getSecondaryPhone() { return str("SecondaryPhone"); }
    public void setSecondaryPhone(String v) { put("SecondaryPhone", v); }
    public String getEmailAddress() { return str("Email"); }
    public void setEmail(String v) { put("Email", v); }
}
