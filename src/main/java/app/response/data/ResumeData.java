package app.response.data;

import org.json.JSONObject;

/**
 * The résumé itself (its "summary"): name, template, the free-text sections, the choices shown
 * in the header, and the local save state.
 */
public class ResumeData extends ResumePart {

    private boolean needsInsert;
    private boolean needsUpdate;
    private boolean pending;
    private boolean completed;
    private boolean addressFlag;
    private boolean descriptionFlag;
    private boolean notesFlag;
    private boolean sectionTextFlag;
    private boolean named;
    private int changeCount;
    private int editCount;
    private int totalCount;

    public ResumeData() {
    }

    public static ResumeData fromJson(JSONObject o) {
        ResumeData d = new ResumeData();
        d.read(o);
        return d;
    }

    public static String toJson(ResumeData d) {
        return d != null ? d.toJson().toString() : "{}";
    }

    /**
     * The text of a free-text section by its code: 1 skills, 2 additional information,
     * 7 interests, 8 awards, 9 objective (11 and 12 repeat codes 2 and 9); "" for any other code.
     */
    public String lookupValue(int code) {
        switch (code) {
            case 1: return getObjective();
            case 2: return getSkills();
            case 7: return getInterests();
            case 8: return getAwards();
            case 9: return getActivities();
            case 11: return getNotes();
            case 12: return getDescription();
            default: return "";
        }
    }

    @Override
    public String getName() { return str("Name"); }
    /** A name given in the name screen: a change of the résumé to send, and the step its save goes through. */
    public void setName(String v) { put("Name", v); setModified(true); named = true; }
    public boolean isNamed() { return named; }
    @Override
    public String getTitle() { return getName(); }
    public int getTemplateId() { return num("TemplateID"); }
    public void setTemplateId(int v) { put("TemplateID", v); }
    public String getLocale() { return str("Locale"); }
    // The renderer reads each section's text by code (see FieldValueSource): getObjective is
    // code 1, getSkills code 2, getInterests 7, getAwards 8 and getActivities code 9.
    public String getObjective() { return str("Skills"); }
    public String getSkills() { return str("AdditionalInformation"); }
    public String getInterests() { return str("Interests"); }
    public String getAwards() { return str("Awards"); }
    public String getActivities() { return str("Objective"); }
    // The free-text form names each section's text differently (its modes 1, 2, 7, 8, 9 are the
    // section codes lookupValue reads): section text = skills, notes = additional information,
    // contact = interests, address = awards, description = objective.
    public String getNotes() { return getSkills(); }
    public void setNotes(String v) { put("AdditionalInformation", v); }
    public String getDescription() { return getActivities(); }
    public void setDescription(String v) { put("Objective", v); }
    public String getAddress() { return getAwards(); }
    public void setAddress(String v) { put("Awards", v); }
    public String getContact() { return getInterests(); }
    public void setContact(String v) { put("Interests", v); }
    public String getSectionText() { return getObjective(); }
    public void setSectionText(String v) { put("Skills", v); }
    public String getRfn() { return str("Rfn"); }
    public int getRecordId() { return num("RecordID"); }
    public int getReferenceOption() { return values.containsKey("ReferenceOption") ? num("ReferenceOption") : -1; }
    public int getReferencesMode() { return num("ReferencesMode"); }
    public void setReferencesMode(int v) { put("ReferencesMode", v); }
    public int getChangeCount() { return changeCount; }
    /** The session's pending, completed and total entry counts (ScanViews writes them on each change check). */
    public void setChangeCount(int n) { changeCount = n; }
    public void setEditCount(int n) { editCount = n; }
    public void setTotalCount(int n) { totalCount = n; }
    public String getPreviewChoice() { return str("PreviewChoice"); }
    public void setPreviewChoice(String v) { put("PreviewChoice", v); }
    public boolean isEditable() { return !values.containsKey("CanEdit") || bool("CanEdit"); }
    public boolean isFullSync() { return bool("FullSync"); }
    public void setAccessLevel(String v) { put("Access", v); }
    public void setFederalData(String v) { put("FederalData", v); }

    public boolean isFullTime() { return bool("FullTime"); }
    public void setFullTime(boolean b) { put("FullTime", b); }
    public boolean isPartTime() { return bool("PartTime"); }
    public void setPartTime(boolean b) { put("PartTime", b); }
    public boolean isSeasonal() { return bool("Seasonal"); }
    public void setSeasonal(boolean b) { put("Seasonal", b); }
    public boolean isVeteran() { return bool("Veteran"); }
    public void setVeteran(boolean b) { put("Veteran", b); }
    public boolean isMilitaryReserve() { return bool("MilitaryReserve"); }
    public void setMilitaryReserve(boolean b) { put("MilitaryReserve", b); }
    public boolean isPublicProfile() { return bool("PublicProfile"); }
    public void setPublicProfile(boolean b) { put("PublicProfile", b); }

    public boolean showsAddress() { return bool("ShowAddress"); }
    public boolean showsEmail() { return bool("ShowEmail"); }
    public boolean showsPhone() { return bool("ShowPhone"); }
    public boolean showsWebsite() { return bool("ShowWebsite"); }
    public boolean showsSummary() { return bool("ShowSummary"); }
    public boolean showsLocation() { return bool("ShowLocation"); }

    public boolean isContactByEmail() { return bool("ContactByEmail"); }
    public boolean isContactByPhone() { return bool("ContactByPhone"); }
    public boolean isContactByText() { return bool("ContactByText"); }
    public boolean isContactByMail() { return bool("ContactByMail"); }
    public boolean isContactByFax() { return bool("ContactByFax"); }
    public boolean isContactInPerson() { return bool("ContactInPerson"); }

    /** A résumé not yet stored on the server (id 0 or below). */
    @Override
    public boolean isNew() { return getId() <= 0 || super.isNew(); }
    public void setNeedsInsert(boolean b) { needsInsert = b; }
    public void setNeedsUpdate(boolean b) { needsUpdate = b; }
    public boolean needsUpdate() { return needsUpdate; }
    @Override
    public boolean isInsertFlag() { return needsInsert || super.isInsertFlag(); }
    public void setPendingFlag(boolean b) { pending = b; }
    public boolean isPending() { return pending; }
    public void setCompletedFlag(boolean b) { completed = b; }
    public boolean isCompleted() { return completed; }
    public void setAddressFlag(boolean b) { addressFlag = b; }
    public void setDescriptionFlag(boolean b) { descriptionFlag = b; }
    public void setNotesFlag(boolean b) { notesFlag = b; }
    public void setSectionTextFlag(boolean b) { sectionTextFlag = b; }
    @Override
    public boolean isEdited() { return super.isEdited() || addressFlag || descriptionFlag || notesFlag || sectionTextFlag; }
}
