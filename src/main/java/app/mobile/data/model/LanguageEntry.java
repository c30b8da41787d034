/*
 * Holds one language of the survey's language lists as five text fields. The survey message
 * handler adds, replaces and removes these entries by id, and toString gives the text a picker row
 * shows.
 */
package app.mobile.data.model;

import com.mobile.common.data.model.AnswerCheck;

/**
 * A language the applicant speaks, with its fluency.
 */
public class LanguageEntry extends AnswerCheck {

    /**
     * Every field starts empty, not null, so a new entry has a blank id; the survey handler gives
     * it an id made from the clock when it adds the entry.
     */
    private String id = "";
    private String languageCode = "";
    private String languageName = "";
    private String fluencyCode = "";
    private String fluencyName = "";

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getLanguageCode() { return languageCode; }
    public void setLanguageCode(String v) { languageCode = v; }
    public String getLanguageName() { return languageName; }
    public void setLanguageName(String v) { languageName = v; }
    public String getFluencyCode() { return fluencyCode; }
    public void setFluencyCode(String v) { fluencyCode = v; }
    public String getFluencyName() { return fluencyName; }
    public void setFluencyName(String v) { fluencyName = v; }

    @Override
    public String toString() {
        // For example, name "Spanish" with fluency "Fluent" gives "Spanish - Fluent", while a null
        // or empty fluency name gives just "Spanish".
        return languageName + (fluencyName != null && !"".equals(fluencyName) ? " - " + fluencyName : "");
    }
}
