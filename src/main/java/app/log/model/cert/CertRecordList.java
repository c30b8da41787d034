package app.log.model.cert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import app.log.model.AnswerValue;
import app.log.model.FieldRecord;
import app.log.model.entity.LeaveEntry;
import app.mobile.data.model.LanguageEntry;
import app.suite.common.model.records.EduEntry;
import app.survey.shared.model.records.CertLicenseRecord;

/**
 * The application record the survey steps fill: answers by input type (see FieldRecord), the
 * applicant details sent by the server (plain text values by name), the option lists by input
 * type, and the entry lists (employment history, education, licences, languages).
 */
public class CertRecordList extends FieldRecord {

    private final Map<String, String> details = new HashMap<>();
    private final ArrayList<LeaveEntry> leaveEntries = new ArrayList<>();
    private final ArrayList<EduEntry> eduEntries = new ArrayList<>();
    private final ArrayList<CertLicenseRecord> records = new ArrayList<>();
    private final ArrayList<LanguageEntry> spokenLanguages = new ArrayList<>();
    private final ArrayList<LanguageEntry> writtenLanguages = new ArrayList<>();
    private OfficeDetails officeDetails = new OfficeDetails(new JSONObject());
    private boolean firstChecked;
    private boolean secondChecked;
    private String stateName = "";
    private String stateCode = "";
    private String locationName = "";
    private String locationCode = "";

    /**
     * Reads the record the server sends: every plain value by name, "Fields" as
     * [{Type, Value}] and "Options" as [{Type, Items:[{Key, Value, Code}]}], "EduEntries", "LeaveEntries" and
     * "CertRecords" (the education, employment and licence entries as toJson writes them), "OfficeDetails".
     */
    public static CertRecordList fromJson(JSONObject o) {
        CertRecordList list = new CertRecordList();
        if (o == null) {
            return list;
        }
        Iterator<String> keys = o.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            Object v = o.opt(k);
            if (v instanceof String || v instanceof Number || v instanceof Boolean) {
                list.details.put(k, String.valueOf(v));
            }
        }
        JSONArray fields = o.optJSONArray("Fields");
        for (int i = 0; fields != null && i < fields.length(); i++) {
            JSONObject f = fields.optJSONObject(i);
            if (f != null) {
                list.setFieldValue(f.optInt("Type"), f.optString("Value", ""));
            }
        }
        JSONArray opts = o.optJSONArray("Options");
        for (int i = 0; opts != null && i < opts.length(); i++) {
            JSONObject f = opts.optJSONObject(i);
            if (f == null) {
                continue;
            }
            ArrayList<AnswerValue> items = new ArrayList<>();
            JSONArray arr = f.optJSONArray("Items");
            for (int j = 0; arr != null && j < arr.length(); j++) {
                JSONObject a = arr.optJSONObject(j);
                if (a != null) {
                    items.add(new AnswerValue(a.optString("Key", ""), a.optString("Value", ""), a.optString("Code", "")));
                }
            }
            list.setOptions(f.optInt("Type"), items);
        }
        JSONArray edu = o.optJSONArray("EduEntries");
        if (edu != null) {
            list.eduEntries.addAll(Arrays.asList(new Gson().fromJson(edu.toString(), EduEntry[].class)));
        }
        JSONArray leave = o.optJSONArray("LeaveEntries");
        if (leave != null) {
            list.leaveEntries.addAll(Arrays.asList(new Gson().fromJson(leave.toString(), LeaveEntry[].class)));
        }
        JSONArray certs = o.optJSONArray("CertRecords");
        if (certs != null) {
            list.records.addAll(Arrays.asList(new Gson().fromJson(certs.toString(), CertLicenseRecord[].class)));
        }
        JSONObject office = o.optJSONObject("OfficeDetails");
        if (office != null) {
            list.officeDetails = new OfficeDetails(office);
        }
        return list;
    }

    /**
     * The record as sent back to the server: the plain values by name, the answers as
     * "Fields" [{Type, Value}], the education, employment and licence entries (their fields by
     * name) and the certification checks.
     */
    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            for (Map.Entry<String, String> e : details.entrySet()) {
                o.put(e.getKey(), e.getValue());
            }
            JSONArray fields = new JSONArray();
            for (Map.Entry<Integer, String> e : values.entrySet()) {
                fields.put(new JSONObject().put("Type", e.getKey()).put("Value", e.getValue()));
            }
            o.put("Fields", fields);
            o.put("EduEntries", new JSONArray(new Gson().toJson(eduEntries)));
            o.put("LeaveEntries", new JSONArray(new Gson().toJson(leaveEntries)));
            o.put("CertRecords", new JSONArray(new Gson().toJson(records)));
            o.put("FirstChecked", firstChecked);
            o.put("SecondChecked", secondChecked);
        } catch (org.json.JSONException e) {
            // keys are plain strings
        }
        return o;
    }

    private String detail(String name) {
        String v = details.get(name);
        return v != null ? v : "";
    }

    /** The answer saved for a type by a survey step, else the value the server sent under the name. */
    private String saved(int type, String name) {
        String v = values.get(type);
        return v != null ? v : detail(name);
    }

    public void setDetail(String name, String value) {
        details.put(name, value);
    }

    public String getFieldValue(int type) { return getField(type); }
    public AnswerValue getFieldAnswer(int type) { return getAnswer(type); }
    public String getExtra(int type) { return getField(type); }

    /** The option list offered for an input type. */
    public ArrayList<AnswerValue> getItemsByType(int type) { return getOptions(type); }

    /** The employment-history entries. */
    public ArrayList<LeaveEntry> getEntries() { return leaveEntries; }
    public ArrayList<LeaveEntry> getLeaveEntries() { return leaveEntries; }
    public ArrayList<EduEntry> getEduEntries() { return eduEntries; }
    /** The licences and certificates. */
    public ArrayList<CertLicenseRecord> getRecords() { return records; }
    /** Languages by list: 18 spoken, 19 written. */
    public ArrayList<LanguageEntry> getLanguages(int listType) { return listType == 19 ? writtenLanguages : spokenLanguages; }
    public int getEntryCount() { return leaveEntries.size() + eduEntries.size() + records.size(); }

    public OfficeDetails getOfficeDetails() { return officeDetails; }

    public String getTitle() { return saved(116, "Title"); }
    public int getNumber() {
        try {
            return Integer.parseInt(detail("Number").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
    public String getLabel() { return detail("Label"); }
    public String getDetail() { return detail("Detail"); }
    // the name step's first name and middle initial (its last name is 115)
    public String getLine1() { return saved(113, "Line1"); }
    public String getCity() { return saved(114, "City"); }
    /** The License step's state (its row 1 picks input type 74). */
    public String getState() { return saved(74, "State"); }
    public String getCountryCode() { return detail("CountryCode"); }
    public String getLocationData() { return detail("LocationData"); }
    public String getLicenseNumber() { return saved(112, "LicenseNumber"); }
    public String getCertificationText() { return detail("CertificationText"); }
    /** The PDF of the application, "" when the server gave none. */
    public String getDocumentUrl() { return detail("DocumentUrl"); }
    // the contact step's rows (PersonalItem): 1 day phone, 2 its extension, 3 work phone, 4 its extension, 5 e-mail, 6 other names
    public String getFullName() { return saved(102, "Phone"); }
    public String getBirthDate() { return saved(103, "WorkPhone"); }
    public String getDateOfBirth() { return detail("BirthDate"); }
    public String getDob() { return saved(26, "BirthDate"); }
    public String getBirthPlace() { return saved(126, "WorkPhoneExtension"); }
    public String getCitizenship() { return saved(104, "Email"); }
    public String getSocialId() { return saved(125, "PhoneExtension"); }
    public String getSsa() { return saved(27, "SocialId"); }
    public String getEmail() { return saved(105, "OtherNames"); }
    public String getAdditionalPhone() { return saved(30, "AdditionalPhone"); }
    public String getPhoneLabel() { return saved(31, "PhoneLabel"); }
    public String getEmployer() { return detail("Employer"); }
    public String getDepartment() { return detail("Department"); }
    public String getPosition() { return detail("Position"); }
    public String getOccupation() { return detail("Occupation"); }
    public String getActivityDetails() { return detail("ActivityDetails"); }
    public String getInterpreterText() { return detail("InterpreterText"); }
    public void setInterpreterText(String text) { details.put("InterpreterText", text); }
    public String getTotalAdjustmentsTaken() { return detail("TotalAdjustmentsTaken"); }

    public boolean isFirstChecked() { return firstChecked; }
    public boolean isSecondChecked() { return secondChecked; }
    public void setFirstChecked(boolean b) { firstChecked = b; }
    public void setSecondChecked(boolean b) { secondChecked = b; }

    public String getStateName() { return stateName; }
    public void setStateName(String v) { stateName = v; }
    public String getStateCode() { return stateCode; }
    public void setStateCode(String v) { stateCode = v; }
    public String getLocationName() { return locationName; }
    public void setLocationName(String v) { locationName = v; }
    public String getLocationCode() { return locationCode; }
    public void setLocationCode(String v) { locationCode = v; }

    /** The office that handles the application. */
    public static class OfficeDetails {
        private final JSONObject o;

        OfficeDetails(JSONObject o) {
            this.o = o;
        }

        public String getAdviserName() { return o.optString("AdviserName", ""); }
        public String getStateOffice() { return o.optString("StateOffice", ""); }
        public String getCorporateOfficeAddress() { return o.optString("CorporateOfficeAddress", ""); }
        public String getFederalOfficeAddress() { return o.optString("FederalOfficeAddress", ""); }
        public String getSupportingStaffName() { return o.optString("SupportingStaffName", ""); }
        public String getSupportingStaffEmail() { return o.optString("SupportingStaffEmail", ""); }
        public String getSupportingStaffDesignation() { return o.optString("SupportingStaffDesignation", ""); }
    }
}
