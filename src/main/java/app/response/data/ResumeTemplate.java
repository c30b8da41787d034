/*
 * Holds a résumé template's name, flags, page font and section list, read from and written back to
 * the server's JSON. fromJson takes each section either as an object with its own code, order and
 * visibility, or as a plain name, whose position in SECTION_KEYS gives its code. toJson writes
 * every section back in object form, in list order, so a section read from a plain name is written
 * with an empty Name. Callers change the list through getSections and addSection, and findSection
 * looks a section up by code. isNew depends on both the id and the needsInsert flag.
 */
package app.response.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A résumé template: its name and flags, the font of the page, and the sections (codes 1 to 10)
 * in display order, each shown or hidden.
 */
public class ResumeTemplate {

    /** One section of the template. */
    public static class Section {
        /**
         * The only final field; findSection and the section lookups in callers match on it.
         */
        final int code;
        String name;
        int displayOrder;
        boolean enabled;

        Section(int code, String name, int displayOrder, boolean enabled) {
            this.code = code;
            this.name = name;
            this.displayOrder = displayOrder;
            this.enabled = enabled;
        }

        public int getCode() { return code; }
        public String getName() { return name; }
        public int getDisplayOrder() { return displayOrder; }
        public boolean isEnabled() { return enabled; }
    }

    /** Section names as the server may list them, at the index of their code. */
    private static final java.util.List<String> SECTION_KEYS = java.util.Arrays.asList("", "Skills", "AdditionalInformation",
            "Certifications", "Contact", "Education", "EmploymentHistory", "Interests", "Awards", "Objective", "References");

    private int id;
    private String name = "";
    private String templateKey = "";
    private String dataEntryType = "";
    private int educationSectionId;
    private int employmentSectionId;
    private boolean readOnly;
    private boolean system;
    private boolean unofficial;
    /**
     * Combined with the id in isNew; toJson does not write it, nor unofficial or edited.
     */
    private boolean needsInsert;
    /**
     * Set by setTemplateName and setEdited; no other setter here marks the template as changed.
     */
    private boolean edited;
    /**
     * The font defaults stay in place when the JSON lacks the key, because fromJson passes the
     * current value as the fallback.
     */
    private String fontFamily = "Arial";
    private int fontSize = 12;
    private String fontStyle = "normal";
    private final ArrayList<Section> sections = new ArrayList<>();

    /**
     * Reads {ID, Name (or TemplateName), TemplateKey, DataEntryType, EducationSectionID, EmploymentSectionID,
     * ReadOnly, System, FontFamily, FontSize, FontStyle, Sections:[{Code, Name, DisplayOrder,
     * Enabled}] or [section name, ...]}.
     */
    public static ResumeTemplate fromJson(JSONObject o) {
        ResumeTemplate t = new ResumeTemplate();
        if (o == null) {
            return t;
        }
        t.id = o.optInt("ID");
        // Name wins over TemplateName; with neither key the name is empty.
        t.name = o.optString("Name", o.optString("TemplateName", ""));
        t.templateKey = o.optString("TemplateKey", "");
        t.dataEntryType = o.optString("DataEntryType", "");
        t.educationSectionId = o.optInt("EducationSectionID");
        t.employmentSectionId = o.optInt("EmploymentSectionID");
        // Missing ReadOnly or System reads as false.
        t.readOnly = o.optBoolean("ReadOnly");
        t.system = o.optBoolean("System");
        t.fontFamily = o.optString("FontFamily", t.fontFamily);
        t.fontSize = o.optInt("FontSize", t.fontSize);
        t.fontStyle = o.optString("FontStyle", t.fontStyle);
        JSONArray a = o.optJSONArray("Sections");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject s = a.optJSONObject(i);
            if (s != null) {
                // In an object entry, a missing DisplayOrder falls back to the 1-based list
                // position, a missing Enabled to true and a missing Code to 0.
                t.sections.add(new Section(s.optInt("Code"), s.optString("Name", ""), s.optInt("DisplayOrder", i + 1), s.optBoolean("Enabled", true)));
            } else {
                // A plain section name: shown, in list order.
                int code = SECTION_KEYS.indexOf(a.optString(i, ""));
                // indexOf gives -1 for an unknown name, and index 0 is not a section code, so
                // neither adds a section. The order still counts skipped entries:
                // ["Skills","Foo","Education"] gives Skills order 1 and Education (code 5) order
                // 3.
                if (code > 0) {
                    t.sections.add(new Section(code, "", i + 1, true));
                }
            }
        }
        return t;
    }

    /**
     * Always writes Name rather than TemplateName. If a put throws, the exception is caught and
     * whatever keys were already written are returned as the string.
     */
    public static String toJson(ResumeTemplate t) {
        JSONObject o = new JSONObject();
        try {
            o.put("ID", t.id);
            o.put("Name", t.name);
            o.put("TemplateKey", t.templateKey);
            o.put("DataEntryType", t.dataEntryType);
            o.put("EducationSectionID", t.educationSectionId);
            o.put("EmploymentSectionID", t.employmentSectionId);
            o.put("ReadOnly", t.readOnly);
            o.put("System", t.system);
            o.put("FontFamily", t.fontFamily);
            o.put("FontSize", t.fontSize);
            o.put("FontStyle", t.fontStyle);
            JSONArray a = new JSONArray();
            for (Section s : t.sections) {
                // Sections are written in list order, not sorted by displayOrder.
                a.put(new JSONObject().put("Code", s.code).put("Name", s.name).put("DisplayOrder", s.displayOrder).put("Enabled", s.enabled));
            }
            o.put("Sections", a);
        } catch (JSONException e) {
            // keys are plain strings
        }
        return o.toString();
    }

    public ArrayList<Section> getSections() { return sections; }

    /**
     * Appends without checking for an existing section with the same code, so findSection keeps
     * returning the earlier one until that one is removed.
     */
    public void addSection(int code, String name, int displayOrder, boolean enabled) {
        sections.add(new Section(code, name, displayOrder, enabled));
    }

    /**
     * Linear scan that returns the first section with the code, or null when none matches.
     */
    public Section findSection(int code) {
        for (Section s : sections) {
            if (s.code == code) {
                return s;
            }
        }
        return null;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public void setTemplateId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setTemplateName(String n) { name = n; edited = true; }
    public String getTemplateKey() { return templateKey; }
    public String getDataEntryType() { return dataEntryType; }
    public int getEducationSectionId() { return educationSectionId; }
    public int getEmploymentSectionId() { return employmentSectionId; }
    public boolean isReadOnly() { return readOnly; }
    public boolean isSystem() { return system; }
    public void setSystemTemplate(boolean b) { system = b; }
    public boolean isUnofficial() { return unofficial; }
    public void setUnofficial(boolean b) { unofficial = b; }
    /**
     * An id of 0, as when the JSON has no ID, or a negative id counts as new even with needsInsert
     * false.
     */
    public boolean isNew() { return id <= 0 || needsInsert; }
    public void setNeedsInsert(boolean b) { needsInsert = b; }
    public boolean isEdited() { return edited; }
    public void setEdited(boolean b) { edited = b; }
    public String getFontFamily() { return fontFamily; }
    public int getFontSize() { return fontSize; }
    public String getFontStyle() { return fontStyle; }

    @Override
    public String toString() {
        // Prints the section count, not the sections.
        return "ResumeTemplate[id=" + id + ",name=" + name + ",sections=" + sections.size() + "]";
    }
}
