/*
 * Holds one secondary-language entry of a form: its id, description and selected flag, the
 * displayed/required flags and text answers for assistance, interpreter, TTY and English
 * proficiency, plus lists of choices for the pickers. parseList reads a JSON array of such entries
 * through the setters, using parseProficiencyList and ProficiencyLabel.parseList for the nested
 * arrays. toJson writes the same keys back out, with buildJsonArray producing the two nested
 * arrays. The option lists start from defaults that end in a "None selected" entry with an empty
 * id; updateSelections resets every list to that entry, and getOptions and getSelectedValue let
 * callers read the lists by numeric id.
 */
package app.form.lang;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.log.DebugLog;
import com.mobile.common.data.model.Label;
import app.core.util.JsonUtils;

/**
 * Passes 2 to LanguageInfo; toString reports that value through getType.
 */
public class SecondaryLanguage extends LanguageInfo {

    /**
     * Strings default to "" and flags to false, so an entry built without parsing still serialises
     * without nulls.
     */
    private String secondaryId = "";
    private String secondaryDesc = "";
    private boolean secondarySelected = false;
    private boolean proficiencyDisplayed = false;
    private boolean proficiencyRequired = false;
    private boolean assistanceDisplayed = false;
    private boolean assistanceRequired = false;
    private String assistance = "";
    private boolean interpreterDisplayed = false;
    private boolean interpreterRequired = false;
    private String interpreter = "";
    private boolean ttyDisplayed = false;
    private boolean ttyRequired = false;
    private String tty = "";
    private boolean englishDisplayed = false;
    private boolean englishRequired = false;
    /**
     * Stays null until setEnglishProficiency is called; buildJsonArray then writes "[]" and
     * updateSelections skips it.
     */
    private ArrayList<ProficiencyLabel> englishProficiency = null;

    // Option lists; the selected entry of each is the chosen value
    private ArrayList<Label> proficiencyOptions = null;
    private ArrayList<Label> assistanceOptions = null;
    /**
     * Initialised at declaration through an instance method, which runs before the constructor
     * body; getOptions hands this list out for id 122.
     */
    private ArrayList<Label> yesNoOptions = createYesNoOptions();
    private ArrayList<Label> interpreterOptions = null;

    public SecondaryLanguage() {
        // The value given to the parent is what toString later prints as type.
        super(2);

        // Four default choices with ids "3", "2", "1" and "", the last built with true as its
        // first argument; parseList replaces the whole list when the JSON has a LangProficiency
        // key.
        proficiencyOptions = new ArrayList<Label>();
        Label secOpt = new Label(false, "3", "I require an interpreter", "I require an interpreter");
        proficiencyOptions.add(secOpt);
        secOpt = new Label(false, "2", "I speak and understand this language well enough to communicate", "I speak and understand this language well enough to communicate");
        proficiencyOptions.add(secOpt);
        secOpt = new Label(false, "1", "Fluently", "Fluently");
        proficiencyOptions.add(secOpt);
        secOpt = new Label(true, "", "None selected", "None selected");
        proficiencyOptions.add(secOpt);

        // Each call builds new Label objects, so selecting a choice in one list leaves the other
        // lists untouched.
        assistanceOptions = createYesNoOptions();
        interpreterOptions = createYesNoOptions();
    }

    /**
     * Returns null when the object or key is null, the key is blank or absent, the value is not an
     * array, the array is empty, or any exception is thrown; otherwise returns one entry per
     * object element.
     */
    public static ArrayList<SecondaryLanguage> parseList(JSONObject response, String index) {
        DebugLog.getInstance().debug("LSC", "parseJson --- START");
        if (response != null && index != null && !"".equals(index.trim())) {
            try {
                // has() is checked first because get() on a missing key throws rather than
                // returning null.
                if (response.has(index)
                        && response.get(index) != null) {
                    if (response.get(index) instanceof JSONArray) {
                        DebugLog.getInstance().debug("LSC", "parseJson --- has JSON Array");
                        JSONArray secondaryLangsArray = (JSONArray) response.get(index);
                        if (secondaryLangsArray.length() > 0) {
                            JSONObject langObj = null;
                            DebugLog.getInstance().debug("LSC", "parseJson --- has valid JSON Array length dimension");
                            ArrayList<SecondaryLanguage> langs = new ArrayList<SecondaryLanguage>();
                            // Elements that are not JSON objects are skipped, so an array of three
                            // with a string in the middle yields a list of two, and an array of
                            // only strings yields an empty list rather than null.
                            for (int i = 0; i < secondaryLangsArray.length(); i++) {
                                if (secondaryLangsArray.get(i) != null
                                        && secondaryLangsArray.get(i) instanceof JSONObject) {
                                    DebugLog.getInstance().debug("LSC", "parseJson --- has secondary language object");
                                    langObj = (JSONObject) secondaryLangsArray.get(i);
                                    SecondaryLanguage sl = new SecondaryLanguage();
                                    sl.setSecondaryId(JsonUtils.getString(langObj, "LangSecondaryId"));
                                    sl.setSecondaryDesc(JsonUtils.getString(langObj, "LangSecondaryDesc"));
                                    sl.setSecondarySelected(JsonUtils.getBoolean(langObj, "LangSecondarySelected"));
                                    sl.setProficiencyDisplayed(JsonUtils.getBoolean(langObj, "LangProficiency_IsDisplayed"));
                                    sl.setProficiencyRequired(JsonUtils.getBoolean(langObj, "LangProficiency_IsRequired"));
                                    // Without this key the constructor's four default choices are
                                    // kept; with it, even a malformed value replaces them, because
                                    // parseProficiencyList then returns an empty list.
                                    if(langObj.has("LangProficiency")) {
                                        sl.setProficiencyOptions(parseProficiencyList(langObj, "LangProficiency"));
                                    }
                                    sl.setAssistanceDisplayed(JsonUtils.getBoolean(langObj, "LangAssistance_IsDisplayed"));
                                    sl.setAssistanceRequired(JsonUtils.getBoolean(langObj, "LangAssistance_IsRequired"));
                                    sl.setAssistance(JsonUtils.getString(langObj, "LangAssistance"));
                                    sl.setInterpreterDisplayed(JsonUtils.getBoolean(langObj, "RequiresInterpreter_IsDisplayed"));
                                    sl.setInterpreterRequired(JsonUtils.getBoolean(langObj, "RequiresInterpreter_IsRequired"));
                                    sl.setInterpreter(JsonUtils.getString(langObj, "RequiresInterpreter"));
                                    sl.setTtyDisplayed(JsonUtils.getBoolean(langObj, "RequiresTTYServices_IsDisplayed"));
                                    sl.setTtyRequired(JsonUtils.getBoolean(langObj, "RequiresTTYServices_IsRequired"));
                                    sl.setTty(JsonUtils.getString(langObj, "RequiresTTYServices"));
                                    sl.setEnglishDisplayed(JsonUtils.getBoolean(langObj, "EnglishProficiency_IsDisplayed"));
                                    sl.setEnglishRequired(JsonUtils.getBoolean(langObj, "EnglishProficiency_IsRequired"));
                                    sl.setEnglishProficiency(ProficiencyLabel.parseList(langObj, "EnglishProficiency"));

                                    langs.add(sl);

                                }
                            }
                            // Returned as soon as the loop ends; the null below is reached only
                            // through the guard failures or the catch.
                            return langs;
                        }
                    }
                }
            } catch (Exception e) {
                // An exception partway through the array drops every entry already parsed, since
                // the method then falls through to return null.
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Never returns null: a null or blank key, a missing key, a value that is not an array, an
     * empty array or any exception all give a new empty list.
     */
    public static ArrayList<Label> parseProficiencyList(JSONObject response, String index) {
        if (response != null && index != null && !"".equals(index.trim())) {
            try {
                // If the value is not a JSONArray the cast throws ClassCastException, which the
                // catch below turns into an empty list.
                JSONArray langProficiencyArray = (JSONArray) response.get(index);
                if (langProficiencyArray != null && langProficiencyArray.length() > 0) {
                    ArrayList<Label> langs = new ArrayList<Label>();
                    JSONObject langObj = null;
                    for (int i = 0; i < langProficiencyArray.length(); i++) {
                        if (langProficiencyArray.get(i) != null &&
                                langProficiencyArray.get(i) instanceof JSONObject) {
                            langObj = (JSONObject) langProficiencyArray.get(i);
                            // Built with the no-argument constructor and only desc, id and
                            // selected set from the Desc, Id and Selected keys; non-object
                            // elements are skipped as in parseList.
                            Label l = new Label();
                            l.setDesc(JsonUtils.getString(langObj, "Desc"));
                            l.setId(JsonUtils.getString(langObj, "Id"));
                            l.setSelected(JsonUtils.getBoolean(langObj, "Selected"));
                            langs.add(l);
                        }
                    }

                    DebugLog.getInstance().debug("LSC", "parseLangProficiencyJson --- " + langs.size());
                    return langs;
                }
                DebugLog.getInstance().debug("LSC", "parseLangProficiencyJson --- No Array to iterate through for language proficiency.");
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.getInstance().debug("LSC", "parseLangProficiencyJson --- Exception hit!!!");
            }
            return new ArrayList<Label>();
        }
        return new ArrayList<Label>();
    }

    /** Builds the JSON array string of either the proficiency options or the
     * English proficiency entries; null entries are skipped.
     *
     * @param typeOfArray 0 for the proficiency options, any other value for the English proficiency entries.
     * @return A JSON-array String which we later compose into another JSON object.
     */
    private String buildJsonArray(int typeOfArray) {
        // Both branches assemble the array by hand from each element's own toJson, so the output
        // is only as valid as those strings.
        StringBuilder sb = new StringBuilder();
        if (typeOfArray == 0) {
            if (proficiencyOptions != null && proficiencyOptions.size() != 0) {
                sb.append("[");
                int selectedCtr = 0;
                for (int i = 0; i < proficiencyOptions.size(); i++) {
                    if (proficiencyOptions.get(i) != null) {
                        // Counts entries written so far, not indexes, so the comma goes before
                        // every written entry but the first; for [A, null, B] the result is
                        // "[A,B]" with one comma.
                        if (selectedCtr > 0) {
                            sb.append(",");
                        }

                        Label l = proficiencyOptions.get(i);
                        sb.append(l.toJson());

                        selectedCtr++;
                    }
                }
                sb.append("]");
            } else {
                // An unset or empty list still yields a valid empty array, so toJson never writes
                // a bare value.
                return "[]";
            }
        } else {
            if (englishProficiency != null && englishProficiency.size() != 0) {
                sb.append("[");
                int selectedCtr = 0;
                for (int i = 0; i < englishProficiency.size(); i++) {
                    if (englishProficiency.get(i) != null) {
                        if (selectedCtr > 0) {
                            sb.append(",");
                        }

                        ProficiencyLabel l = englishProficiency.get(i);
                        sb.append(l.toJson());

                        selectedCtr++;
                    }
                }
                sb.append("]");
            } else {
                return "[]";
            }
        }
        return sb.toString();
    }

    /**
     * Ids "1", "0" and "" for Yes, No and None selected, with the last entry built with true as
     * its first argument, matching the default proficiency list.
     */
    private ArrayList<Label> createYesNoOptions() {
        ArrayList<Label> yesNoOptions = new ArrayList<Label>();
        Label secOpt = new Label(false, "1", "Yes", "Yes");
        yesNoOptions.add(secOpt);
        secOpt = new Label(false, "0", "No", "No");
        yesNoOptions.add(secOpt);
        secOpt = new Label(true, "", "None selected", "None selected");
        yesNoOptions.add(secOpt);

        return yesNoOptions;
    }

    /**
     * Returns every list to its "no choice" state: an entry is selected exactly when its trimmed
     * id is empty, so a proficiency list with "3" selected ends with only the "" entry selected; a
     * list with no empty-id entry ends with nothing selected.
     */
    public void updateSelections() {
        if(proficiencyOptions != null
                && proficiencyOptions.size() > 0) {
            for(Iterator i = proficiencyOptions.iterator(); i.hasNext();) {
                Label l = (Label) i.next();
                // Entries with a null id are left as they were, keeping whatever selected flag
                // they had.
                if(l != null
                        && l.getId() != null) {
                    if("".equals(l.getId().trim())) {
                        l.setSelected(true);
                    } else {
                        l.setSelected(false);
                    }
                }
            }
        }

        if(assistanceOptions != null
                && assistanceOptions.size() > 0) {
            for(Iterator i = assistanceOptions.iterator(); i.hasNext();) {
                Label l = (Label) i.next();
                if(l != null
                        && l.getId() != null) {
                    if("".equals(l.getId().trim())) {
                        l.setSelected(true);
                    } else {
                        l.setSelected(false);
                    }
                }
            }
        }

        if(yesNoOptions != null
                && yesNoOptions.size() > 0) {
            for(Iterator i = yesNoOptions.iterator(); i.hasNext();) {
                Label l = (Label) i.next();
                if(l != null
                        && l.getId() != null) {
                    if("".equals(l.getId().trim())) {
                        l.setSelected(true);
                    } else {
                        l.setSelected(false);
                    }
                }
            }
        }

        if(interpreterOptions != null
                && interpreterOptions.size() > 0) {
            for(Iterator i = interpreterOptions.iterator(); i.hasNext();) {
                Label l = (Label) i.next();
                if(l != null
                        && l.getId() != null) {
                    if("".equals(l.getId().trim())) {
                        l.setSelected(true);
                    } else {
                        l.setSelected(false);
                    }
                }
            }
        }

        // The English list is reset by the same empty-id rule, so a list parsed from the server
        // loses its selected flags unless an entry has an empty id.
        if(englishProficiency != null
                && englishProficiency.size() > 0) {
            for(Iterator i = englishProficiency.iterator(); i.hasNext();) {
                ProficiencyLabel l = (ProficiencyLabel) i.next();
                if(l != null) {
                    if("".equals(l.getId().trim())) {
                        l.setSelected(true);
                    } else {
                        l.setSelected(false);
                    }
                }
            }
        }
    }

    /**
     * Stored by reference, so toJson and updateSelections work on the caller's list and its
     * entries.
     */
    public void setEnglishProficiency(ArrayList<ProficiencyLabel> englishProficiency) {
        this.englishProficiency = englishProficiency;
    }

    public void setEnglishDisplayed(boolean englishDisplayed) {
        this.englishDisplayed = englishDisplayed;
    }

    public void setEnglishRequired(boolean englishRequired) {
        this.englishRequired = englishRequired;
    }

    public void setAssistance(String assistance) {
        this.assistance = assistance;
    }

    public void setAssistanceDisplayed(boolean assistanceDisplayed) {
        this.assistanceDisplayed = assistanceDisplayed;
    }

    public void setAssistanceRequired(boolean assistanceRequired) {
        this.assistanceRequired = assistanceRequired;
    }

    /**
     * Replaces the default choices by reference; getOptions(119) returns this same list
     * afterwards.
     */
    public void setProficiencyOptions(ArrayList<Label> proficiencyOptions) {
        this.proficiencyOptions = proficiencyOptions;
    }

    public void setProficiencyDisplayed(boolean proficiencyDisplayed) {
        this.proficiencyDisplayed = proficiencyDisplayed;
    }

    public void setSecondaryDesc(String secondaryDesc) {
        this.secondaryDesc = secondaryDesc;
    }

    public void setSecondaryId(String secondaryId) {
        this.secondaryId = secondaryId;
    }

    public void setSecondarySelected(boolean secondarySelected) {
        this.secondarySelected = secondarySelected;
    }

    public void setInterpreter(String interpreter) {
        this.interpreter = interpreter;
    }

    public void setInterpreterDisplayed(boolean interpreterDisplayed) {
        this.interpreterDisplayed = interpreterDisplayed;
    }

    public void setInterpreterRequired(boolean interpreterRequired) {
        this.interpreterRequired = interpreterRequired;
    }

    public void setProficiencyRequired(boolean proficiencyRequired) {
        this.proficiencyRequired = proficiencyRequired;
    }

    public void setTty(String tty) {
        this.tty = tty;
    }

    public void setTtyDisplayed(boolean ttyDisplayed) {
        this.ttyDisplayed = ttyDisplayed;
    }

    public void setTtyRequired(boolean ttyRequired) {
        this.ttyRequired = ttyRequired;
    }

    /**
     * Turns the entry into a single choice that carries its id, description and selected flag with
     * empty text, the form this language takes when it is offered as an option.
     */
    Label toOption() {
        Label result = new Label();
        result.setSelected(secondarySelected);
        result.setDesc(secondaryDesc);
        result.setId(secondaryId);
        result.setText("");
        return result;
    }

    /**
     * Writes the keys parseList reads, so parsing this string gives back the same ids, flags,
     * strings and proficiency lists; the assistance, interpreter and yes/no choice lists are not
     * written, only the string answers.
     */
    public String toJson() {
        StringBuilder langInput = new StringBuilder();
        langInput.append("{\"")
                .append("LangSecondaryId")
                .append("\":")
                .append(JSONObject.quote(secondaryId==null?"":secondaryId))
                .append(",\"")
                .append("LangSecondaryDesc")
                .append("\":")
                .append(JSONObject.quote(secondaryDesc==null?"":secondaryDesc))
                .append(",\"")
                .append("LangSecondarySelected")
                .append("\":")
                .append(secondarySelected)
                .append(",\"")
                .append("LangProficiency_IsDisplayed")
                .append("\":")
                .append(proficiencyDisplayed)
                .append(",\"")
                .append("LangProficiency_IsRequired")
                .append("\":")
                .append(proficiencyRequired)
                .append(",\"")
                .append("LangProficiency")
                .append("\":")
                .append(buildJsonArray(0))
                .append(",\"")
                .append("LangAssistance_IsDisplayed")
                .append("\":")
                .append(this.assistanceDisplayed)
                .append(",\"")
                .append("LangAssistance_IsRequired")
                .append("\":")
                .append(this.assistanceRequired)
                .append(",\"")
                .append("LangAssistance")
                .append("\":")
                .append(JSONObject.quote(assistance==null?"":assistance))
                .append(",\"")
                .append("RequiresInterpreter_IsDisplayed")
                .append("\":")
                .append(this.interpreterDisplayed)
                .append(",\"")
                .append("RequiresInterpreter_IsRequired")
                .append("\":")
                .append(this.interpreterRequired)
                .append(",\"")
                .append("RequiresInterpreter")
                .append("\":")
                .append(JSONObject.quote(interpreter==null?"":interpreter))
                .append(",\"")
                .append("RequiresTTYServices_IsDisplayed")
                .append("\":")
                .append(this.ttyDisplayed)
                .append(",\"")
                .append("RequiresTTYServices_IsRequired")
                .append("\":")
                .append(this.ttyRequired)
                .append(",\"")
                .append("RequiresTTYServices")
                .append("\":")
                .append(JSONObject.quote(tty==null?"":tty))
                .append(",\"")
                .append("EnglishProficiency_IsDisplayed")
                .append("\":")
                .append(this.englishDisplayed)
                .append(",\"")
                .append("EnglishProficiency_IsRequired")
                .append("\":")
                .append(this.englishRequired)
                .append(",\"")
                .append("EnglishProficiency")
                .append("\":")
                .append(buildJsonArray(1))
                .append("}");

        // The whole JSON text is logged on every call, including the user's answers.
        DebugLog.getInstance().debug("LSC", "toJson:" + langInput.toString());
        return langInput.toString();
    }

    public ArrayList<ProficiencyLabel> getEnglishProficiency() {
        return englishProficiency;
    }

    public boolean getEnglishDisplayed() {
        return englishDisplayed;
    }

    public boolean getEnglishRequired() {
        return englishRequired;
    }

    public boolean getAssistanceRequired() {
        return assistanceRequired;
    }

    public boolean getProficiencyDisplayed() {
        return proficiencyDisplayed;
    }

    public String getSecondaryDesc() {
        return secondaryDesc;
    }

    public String getSecondaryId() {
        return secondaryId;
    }

    public boolean getSecondarySelected() {
        return secondarySelected;
    }

    public boolean getInterpreterDisplayed() {
        return interpreterDisplayed;
    }

    public boolean getInterpreterRequired() {
        return interpreterRequired;
    }

    @Override
    public String toString() {
        final String SEPARATOR = ",";

        String retValue = "";

        // Omits the proficiency flags and all choice lists; englishProficiency is printed through
        // the list's toString, showing null when unset.
        retValue = SecondaryLanguage.class.getName() + "[" +
                "strLangSecondaryId=" + this.secondaryId + SEPARATOR +
                "strLangSecondaryDesc=" + this.secondaryDesc + SEPARATOR +
                "bLangSecondarySelected=" + this.secondarySelected + SEPARATOR +
                "bLangAssistanceIsDisplayed=" + this.assistanceDisplayed + SEPARATOR +
                "bLangAssistanceIsRequired=" + this.assistanceRequired + SEPARATOR +
                "strLangAssistance=" + this.assistance + SEPARATOR +
                "bRequiresInterpreterIsDisplayed=" + this.interpreterDisplayed + SEPARATOR +
                "bRequiresInterpreterIsRequired=" + this.interpreterRequired + SEPARATOR +
                "strRequiresInterpreter=" + this.interpreter + SEPARATOR +
                "bRequiresTTYServicesIsDisplayed=" + this.ttyDisplayed + SEPARATOR +
                "bRequiresTTYServicesIsRequired=" + this.ttyRequired + SEPARATOR +
                "strRequiresTTYServices=" + this.tty + SEPARATOR +
                "bEnglishProficiencyIsDisplayed=" + this.englishDisplayed + SEPARATOR +
                "bEnglishProficiencyIsRequired=" + this.englishRequired + SEPARATOR +
                "engProfInfo=" + this.englishProficiency + SEPARATOR +
                "type=" + super.getType() +
                "]";

        return retValue;
    }

    public boolean getProficiencyRequired() {
        return this.proficiencyRequired;
    }

    public boolean getTtyDisplayed() {
        return this.ttyDisplayed;
    }

    public boolean getTtyRequired() {
        return this.ttyRequired;
    }

    // 119: proficiency, 120: assistance, 121: interpreter, 122: TTY (yes/no) options
    public ArrayList<Label> getOptions(int id) {
        ArrayList<Label> options;
        switch (id) {
            case 119:
                options = this.proficiencyOptions;
                break;
            case 120:
                options = this.assistanceOptions;
                break;
            case 121:
                options = this.interpreterOptions;
                break;
            case 122:
                options = this.yesNoOptions;
                break;
            default:
                options = new ArrayList<Label>();
                break;
        }

        return options;
    }

    /**
     * Looks at entries in list order and returns the value of the first non-null selected one,
     * ignoring any later selected entries; a null value, no selected entry or an unknown id such
     * as 7 all give "".
     */
    public String getSelectedValue(int id) {
        ArrayList<Label> opts = getOptions(id);
        if (opts.size() > 0) {
            for (Label l : opts) {
                if (l != null &&
                        l.isSelected()) {
                    if (l.getValue() != null) {
                        return l.getValue();
                    } else {
                        return "";
                    }
                }
            }
            return "";
        } else {
            return "";
        }
    }

}
