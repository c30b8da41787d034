/*
 * Builds a résumé's contents from the server's JSON: an optional contact block, four lists
 * (certifications, education, employment history, references) and a restricted flag. fromJson
 * fills a fresh instance, and the getters then hand out the stored lists themselves, so changes
 * made through any getter reach this object. The list fields start empty, and each setter replaces
 * a null argument with a new empty list, so these methods never leave a list null. isEmpty and
 * toString read the same five parts.
 */
package app.response.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The parts of a résumé (GET resume-details): contact, certifications, education, employment
 * history and references.
 */
public class ResumeDetails {

    /**
     * Stays null when the JSON has no ContactInfo object; getContactInfo and getHeader then return
     * null, and isEmpty counts null as no content.
     */
    private ContactInfo contactInfo;
    private ArrayList<Certification> certifications = new ArrayList<>();
    private ArrayList<DetailItem> education = new ArrayList<>();
    private ArrayList<CourseItem> employment = new ArrayList<>();
    private ArrayList<GroupItem> references = new ArrayList<>();
    private boolean restricted;

    /**
     * Reads {ContactInfo:{}, Certifications:[], Education:[], EmploymentHistory:[], References:[],
     * Restricted}.
     */
    public static ResumeDetails fromJson(JSONObject o) {
        // A null argument gives an empty instance: null contact, empty lists, restricted false.
        ResumeDetails d = new ResumeDetails();
        if (o == null) {
            return d;
        }
        JSONObject c = o.optJSONObject("ContactInfo");
        if (c != null) {
            d.contactInfo = ContactInfo.fromJson(c);
        }
        JSONArray a = o.optJSONArray("Certifications");
        // One item is added for each index, even for an element that is not an object, for which
        // optJSONObject passes null to the item parser; [{...}, 5] yields two certifications. A
        // missing key or one that is not an array adds nothing.
        for (int i = 0; a != null && i < a.length(); i++) {
            d.certifications.add(Certification.fromJson(a.optJSONObject(i)));
        }
        a = o.optJSONArray("Education");
        for (int i = 0; a != null && i < a.length(); i++) {
            d.education.add(DetailItem.fromJson(a.optJSONObject(i)));
        }
        a = o.optJSONArray("EmploymentHistory");
        for (int i = 0; a != null && i < a.length(); i++) {
            d.employment.add(CourseItem.fromJson(a.optJSONObject(i)));
        }
        a = o.optJSONArray("References");
        for (int i = 0; a != null && i < a.length(); i++) {
            d.references.add(GroupItem.fromJson(a.optJSONObject(i)));
        }
        // A missing Restricted reads as false.
        d.restricted = o.optBoolean("Restricted", false);
        return d;
    }

    public ContactInfo getContactInfo() { return contactInfo; }
    public void setContactInfo(ContactInfo c) { contactInfo = c; }

    /**
     * The alias getters return the same list instance as the main getter, so adding through any of
     * them changes the stored list.
     */
    public ArrayList<Certification> getCertifications() { return certifications; }
    public ArrayList<Certification> getCertificates() { return certifications; }
    public void setCertifications(ArrayList<Certification> l) { certifications = l != null ? l : new ArrayList<Certification>(); }

    public ArrayList<DetailItem> getEducation() { return education; }
    public ArrayList<DetailItem> getEducationHistory() { return education; }
    public ArrayList<DetailItem> getDetailItems() { return education; }
    public void setEducation(ArrayList<DetailItem> l) { education = l != null ? l : new ArrayList<DetailItem>(); }

    public ArrayList<CourseItem> getEmploymentHistory() { return employment; }
    public ArrayList<CourseItem> getEmployment() { return employment; }
    public ArrayList<CourseItem> getCourseItems() { return employment; }
    public ArrayList<CourseItem> getCourses() { return employment; }
    public ArrayList<CourseItem> getItems() { return employment; }
    public void setEmploymentHistory(ArrayList<CourseItem> l) { employment = l != null ? l : new ArrayList<CourseItem>(); }

    public ArrayList<GroupItem> getReferences() { return references; }
    public ArrayList<GroupItem> getGroupItems() { return references; }
    public ArrayList<GroupItem> getGroups() { return references; }
    public void setReferences(ArrayList<GroupItem> l) { references = l != null ? l : new ArrayList<GroupItem>(); }

    /** The header of the résumé: its contact part. */
    public ContactInfo getHeader() { return contactInfo; }
    public boolean isRestricted() { return restricted; }

    public boolean isEmpty() {
        // The restricted flag plays no part; a contact block whose hasContent is false with all
        // four lists empty counts as empty.
        return (contactInfo == null || !contactInfo.hasContent()) && certifications.isEmpty() && education.isEmpty()
                && employment.isEmpty() && references.isEmpty();
    }

    @Override
    public String toString() {
        // Only list sizes are printed, not their contents.
        return "ResumeDetails[certifications=" + certifications.size() + ",education=" + education.size()
                + ",employment=" + employment.size() + ",references=" + references.size() + "]";
    }
}
