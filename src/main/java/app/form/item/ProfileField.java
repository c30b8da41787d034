/*
 * Turns a LeaveEntry into an ordered list of read-only profile form items, an ID-keyed string map,
 * and labels for each field ID. The list always holds twenty-seven items in ascending ID order,
 * including five section rows that carry no data and are not required. Most values come from
 * LeaveEntry getters with an empty-string fallback. Three come from numbered answers that also
 * supply a key, and state of origin is shown as a name looked up from a state code. Each item's
 * required flag is fixed here, and getFieldLabel takes such a flag to prefix a red asterisk.
 */
package app.form.item;

import android.content.Context;
import android.util.SparseArray;

import app.StringIds;
import app.core.util.ResourceHelper;
import app.log.model.AnswerValue;
import app.log.model.entity.LeaveEntry;

import java.util.ArrayList;

public class ProfileField extends FormItem {
    // Field IDs
    public static final int PERSONAL_INFORMATION = 1;
    public static final int PAYROLL_GRADE_AFFILIATION = 2;
    public static final int VITAL_STATISTICS = 3;
    public static final int DATE_OF_BIRTH = 4;
    public static final int PLACE_OF_BIRTH = 5;
    public static final int NATIONALITY = 6;
    public static final int STATE_OF_ORIGIN = 7;
    public static final int SEX = 8;
    public static final int HOME_TOWN = 9;
    public static final int MARITAL_STATUS = 10;
    public static final int RESIDENTIAL_ADDRESS = 11;
    public static final int HOUSE_NUMBER = 12;
    public static final int LAYOUT_STREET_NAME = 13;
    public static final int RESIDENTIAL_TOWN = 14;
    public static final int LOCAL_GOVERNMENT = 15;
    public static final int IDENTIFICATION_DOCUMENTS = 16;
    public static final int NATIONAL_ID_NUMBER = 17;
    public static final int TAX_IDENTIFICATION_NUMBER = 18;
    public static final int VOTERS_CARD_ID = 19;
    public static final int TYPE_OF_EMPLOYEE = 20;
    public static final int PENSION_ADMINISTRATOR = 21;
    public static final int BANK_NAME = 22;
    public static final int BANK_ACCOUNT_NUMBER = 23;
    public static final int TOTAL_IJ_TAKEN_FOR_THE_YEAR = 24;
    public static final int GENERAL_INFORMATION = 25;
    public static final int EMAIL_ADDRESS = 26;
    public static final int GSM_NUMBER = 27;

    /**
     * Used for the five section rows: no data, type ID -1, empty key, not required.
     */
    private ProfileField(int viewId) {
        this(viewId, false);
    }

    private ProfileField(int viewId, boolean required) {
        this(viewId, "", required);
    }

    /**
     * For plain text rows: data is given directly and the type ID defaults to -1.
     */
    private ProfileField(int viewId, String data, boolean required) {
        this(viewId, -1, data, required);
    }

    /**
     * For rows that carry a type ID but no key; the key defaults to empty.
     */
    private ProfileField(int viewId, int viewTypeId, String data, boolean required) {
        this(viewId, viewTypeId, data, "", required);
    }

    /**
     * All other constructors end here. Every item starts with an empty title, not editable and not
     * selected; the key is only non-empty for the three answer-backed rows, which take it from the
     * matching AnswerValue.
     */
    private ProfileField(int viewId, int viewTypeId, String data, String key, boolean required) {
        setViewId(viewId);
        setTypeId(viewTypeId);
        setKey(key);
        setData(data);
        setTitle("");
        setEditable(false);
        setRequired(required);
        setSelected(false);
    }

    /**
     * Adds items in a fixed sequence with no conditional rows, so a null LeaveEntry still produces
     * all twenty-seven items, with empty strings, answers from new AnswerValue objects, and "0"
     * for the yearly total. Only the required flag of TOTAL_IJ_TAKEN_FOR_THE_YEAR depends on the
     * data.
     */
    public static ArrayList<ProfileField> buildFieldList(Context context, LeaveEntry leaveEntry) {
        // Get objects
        AnswerValue ans60 = leaveEntry!=null ? leaveEntry.getAnswer(60) : new AnswerValue();
        AnswerValue ans61 = leaveEntry!=null ? leaveEntry.getAnswer(61) : new AnswerValue();
        AnswerValue ans62 = leaveEntry!=null ? leaveEntry.getAnswer(62) : new AnswerValue();

        // Get strings
        String stateCode = leaveEntry!=null && leaveEntry.getStateCode()!=null ? leaveEntry.getStateCode() : "";
        // The displayed state of origin is the name returned for the stored state code, not the
        // code itself; a missing code is passed as an empty string. The raw state-of-origin data
        // is stored separately on the item below.
        String stateName_StateOfOrigin = ResourceHelper.StateCodes.getStateName(context, stateCode);
        // Plain substring test on the lower-cased answer 60 value, unlike the whole-word test used
        // for family relationships. "Senior Supervisory Grade" becomes "senior supervisory grade",
        // which contains "supervisory", so the flag is true and the yearly total row becomes
        // required. A null answer or value gives false.
        boolean isManagerial = ans60!=null && ans60.getValue()!=null &&
                (ans60.getValue().toLowerCase().contains("managerial") ||
                        ans60.getValue().toLowerCase().contains("supervisory"));

        // Create List
        ArrayList<ProfileField> fieldList = new ArrayList<>();

        // Add Fields
        fieldList.add(new ProfileField(PERSONAL_INFORMATION));

        // Data rows pair a null-checked getter with a required flag. Payroll grade, date of birth,
        // house number and email are required; place of birth, home town, marital status, street,
        // residential town, local government, voter's card, bank name and GSM are not.
        fieldList.add(new ProfileField(PAYROLL_GRADE_AFFILIATION,
                leaveEntry!=null && leaveEntry.getPayrollGradeAffiliation()!=null ? leaveEntry.getPayrollGradeAffiliation() : "",
                true));
        fieldList.add(new ProfileField(VITAL_STATISTICS));

        // One variable is reused for items that need a type ID, a key or extra setup; each new
        // instance is added before the reference is reassigned, so earlier items are unaffected.
        ProfileField formItem;
        formItem = new ProfileField(DATE_OF_BIRTH,
                leaveEntry!=null && leaveEntry.getDateOfBirth()!=null ? leaveEntry.getDateOfBirth() : "",
                true);
        fieldList.add(formItem);

        formItem = new ProfileField(PLACE_OF_BIRTH,
                leaveEntry!=null && leaveEntry.getPlaceOfBirth()!=null ? leaveEntry.getPlaceOfBirth() : "",
                false);
        fieldList.add(formItem);

        // Nationality, state of origin, sex, employee type and pension administrator each carry a
        // fixed type ID from 84 to 88 instead of -1.
        formItem = new ProfileField(NATIONALITY,
                85,
                leaveEntry!=null && leaveEntry.getNationality()!=null ? leaveEntry.getNationality() : "",
                true);
        fieldList.add(formItem);

        formItem = new ProfileField(STATE_OF_ORIGIN,
                88,
                stateName_StateOfOrigin,
                true);
        // Alongside the display name, the item keeps the entry's raw state-of-origin data, or an
        // empty string; buildFieldMap carries only the name, so this raw value exists only on the
        // list item.
        formItem.setRawData(leaveEntry!=null && leaveEntry.getStateOfOriginData()!=null ?
                leaveEntry.getStateOfOriginData() : "");
        fieldList.add(formItem);

        formItem =  new ProfileField(SEX,
                84,
                leaveEntry!=null && leaveEntry.getSex()!=null ? leaveEntry.getSex() : "",
                true);
        fieldList.add(formItem);

        fieldList.add(new ProfileField(HOME_TOWN,
                leaveEntry!=null && leaveEntry.getHomeTown()!=null ? leaveEntry.getHomeTown() : "",
                false));

        fieldList.add(new ProfileField(MARITAL_STATUS,
                leaveEntry!=null && leaveEntry.getMaritalStatus()!=null ? leaveEntry.getMaritalStatus() : "",
                false));

        // Section rows open each group: this one comes before the house number, street, town and
        // local government rows.
        fieldList.add(new ProfileField(RESIDENTIAL_ADDRESS));

        fieldList.add(new ProfileField(HOUSE_NUMBER,
                leaveEntry!=null && leaveEntry.getHouseNumber()!=null ? leaveEntry.getHouseNumber() : "",
                true));

        fieldList.add(new ProfileField(LAYOUT_STREET_NAME,
                leaveEntry!=null && leaveEntry.getLayoutStreetName()!=null ? leaveEntry.getLayoutStreetName() : "",
                false));

        fieldList.add(new ProfileField(RESIDENTIAL_TOWN,
                leaveEntry!=null && leaveEntry.getResidentialTown()!=null ? leaveEntry.getResidentialTown() : "",
                false));

        fieldList.add(new ProfileField(LOCAL_GOVERNMENT,
                leaveEntry!=null && leaveEntry.getLocalGovernment()!=null ? leaveEntry.getLocalGovernment() : "",
                false));

        fieldList.add(new ProfileField(IDENTIFICATION_DOCUMENTS));

        // The data shown is the answer's value and the key is the answer's key, each falling back
        // to an empty string when the answer or that part is null.
        formItem =  new ProfileField(NATIONAL_ID_NUMBER,
                62,
                ans62!=null && ans62.getValue()!=null ? ans62.getValue() : "",
                ans62!=null && ans62.getKey()!=null ? ans62.getKey() : "",
                true);
        fieldList.add(formItem);

        formItem =  new ProfileField(TAX_IDENTIFICATION_NUMBER,
                61,
                ans61!=null && ans61.getValue()!=null ? ans61.getValue() : "",
                ans61!=null && ans61.getKey()!=null ? ans61.getKey() : "",
                true);
        fieldList.add(formItem);

        fieldList.add(new ProfileField(VOTERS_CARD_ID,
                leaveEntry!=null && leaveEntry.getVotersCardId()!=null ? leaveEntry.getVotersCardId() : "",
                false));

        formItem =  new ProfileField(TYPE_OF_EMPLOYEE,
                86,
                leaveEntry!=null && leaveEntry.getEmployeeType()!=null ? leaveEntry.getEmployeeType() : "",
                true);
        fieldList.add(formItem);

        formItem = new ProfileField(PENSION_ADMINISTRATOR,
                87,
                leaveEntry!=null && leaveEntry.getPensionAdministrator()!=null ? leaveEntry.getPensionAdministrator() : "",
                false);
        fieldList.add(formItem);

        fieldList.add(new ProfileField(BANK_NAME,
                leaveEntry!=null && leaveEntry.getBankName()!=null ? leaveEntry.getBankName() : "",
                false));

        // Answer 60 is read twice: its value fills this row and also decides isManagerial above.
        formItem = new ProfileField(BANK_ACCOUNT_NUMBER,
                60,
                ans60!=null && ans60.getValue()!=null ? ans60.getValue() : "",
                ans60!=null && ans60.getKey()!=null ? ans60.getKey() : "",
                true);
        fieldList.add(formItem);

        // Required only for managerial or supervisory entries
        fieldList.add(new ProfileField(TOTAL_IJ_TAKEN_FOR_THE_YEAR,
                leaveEntry!=null ? String.valueOf(leaveEntry.getTotalTakenForYear()) : "0",
                isManagerial));

        fieldList.add(new ProfileField(GENERAL_INFORMATION));

        fieldList.add(new ProfileField(EMAIL_ADDRESS,
                leaveEntry!=null && leaveEntry.getEmailAddress()!=null ? leaveEntry.getEmailAddress() : "",
                true));

        fieldList.add(new ProfileField(GSM_NUMBER,
                leaveEntry!=null && leaveEntry.getGsmNumber()!=null ? leaveEntry.getGsmNumber() : "",
                false));

        return fieldList;
    }

    /**
     * Holds the same display values as buildFieldList keyed by field ID, with twenty-seven
     * entries, one per ID. Section rows map to empty strings. The three answer-backed rows keep
     * only the answer value, not its key, and state of origin keeps only the looked-up name.
     */
    public static SparseArray<String> buildFieldMap(Context context, LeaveEntry leaveEntry) {
        // Get objects
        AnswerValue ans60 = leaveEntry!=null ? leaveEntry.getAnswer(60) : new AnswerValue();
        AnswerValue ans61 = leaveEntry!=null ? leaveEntry.getAnswer(61) : new AnswerValue();
        AnswerValue ans62 = leaveEntry!=null ? leaveEntry.getAnswer(62) : new AnswerValue();

        // Get strings
        String stateCode = leaveEntry!=null && leaveEntry.getStateCode()!=null ? leaveEntry.getStateCode() : "";
        String stateName_StateOfOrigin = ResourceHelper.StateCodes.getStateName(context, stateCode);

        SparseArray<String> map = new SparseArray<>();
        map.put(PERSONAL_INFORMATION, "");
        map.put(PAYROLL_GRADE_AFFILIATION,
                leaveEntry!=null && leaveEntry.getPayrollGradeAffiliation()!=null ? leaveEntry.getPayrollGradeAffiliation() : "");
        map.put(VITAL_STATISTICS, "");
        map.put(DATE_OF_BIRTH,
                leaveEntry!=null && leaveEntry.getDateOfBirth()!=null ? leaveEntry.getDateOfBirth() : "");
        map.put(PLACE_OF_BIRTH,
                leaveEntry!=null && leaveEntry.getPlaceOfBirth()!=null ? leaveEntry.getPlaceOfBirth() : "");
        map.put(NATIONALITY,
                leaveEntry!=null && leaveEntry.getNationality()!=null ? leaveEntry.getNationality() : "");
        map.put(STATE_OF_ORIGIN, stateName_StateOfOrigin);
        map.put(SEX,
                leaveEntry!=null && leaveEntry.getSex()!=null ? leaveEntry.getSex() : "");
        map.put(HOME_TOWN,
                leaveEntry!=null && leaveEntry.getHomeTown()!=null ? leaveEntry.getHomeTown() : "");
        map.put(MARITAL_STATUS,
                leaveEntry!=null && leaveEntry.getMaritalStatus()!=null ? leaveEntry.getMaritalStatus() : "");
        map.put(RESIDENTIAL_ADDRESS, "");
        map.put(HOUSE_NUMBER,
                leaveEntry!=null && leaveEntry.getHouseNumber()!=null ? leaveEntry.getHouseNumber() : "");
        map.put(LAYOUT_STREET_NAME,
                leaveEntry!=null && leaveEntry.getLayoutStreetName()!=null ? leaveEntry.getLayoutStreetName() : "");
        map.put(RESIDENTIAL_TOWN,
                leaveEntry!=null && leaveEntry.getResidentialTown()!=null ? leaveEntry.getResidentialTown() : "");
        map.put(LOCAL_GOVERNMENT,
                leaveEntry!=null && leaveEntry.getLocalGovernment()!=null ? leaveEntry.getLocalGovernment() : "");
        map.put(IDENTIFICATION_DOCUMENTS, "");
        map.put(NATIONAL_ID_NUMBER,
                ans62!=null && ans62.getValue()!=null ? ans62.getValue() : "");
        map.put(TAX_IDENTIFICATION_NUMBER,
                ans61!=null && ans61.getValue()!=null ? ans61.getValue() : "");
        map.put(VOTERS_CARD_ID,
                leaveEntry!=null && leaveEntry.getVotersCardId()!=null ? leaveEntry.getVotersCardId() : "");
        map.put(TYPE_OF_EMPLOYEE,
                leaveEntry!=null && leaveEntry.getEmployeeType()!=null ? leaveEntry.getEmployeeType() : "");
        map.put(PENSION_ADMINISTRATOR,
                leaveEntry!=null && leaveEntry.getPensionAdministrator()!=null ? leaveEntry.getPensionAdministrator() : "");
        map.put(BANK_NAME,
                leaveEntry!=null && leaveEntry.getBankName()!=null ? leaveEntry.getBankName() : "");
        map.put(BANK_ACCOUNT_NUMBER,
                ans60!=null && ans60.getValue()!=null ? ans60.getValue() : "");
        // getTotalTakenForYear is turned into text with String.valueOf, so 12 becomes "12"; a null
        // entry maps to "0", not an empty string.
        map.put(TOTAL_IJ_TAKEN_FOR_THE_YEAR,
                leaveEntry!=null ? String.valueOf(leaveEntry.getTotalTakenForYear()) : "0");
        map.put(GENERAL_INFORMATION, "");
        map.put(EMAIL_ADDRESS,
                leaveEntry!=null && leaveEntry.getEmailAddress()!=null ? leaveEntry.getEmailAddress() : "");
        map.put(GSM_NUMBER,
                leaveEntry!=null && leaveEntry.getGsmNumber()!=null ? leaveEntry.getGsmNumber() : "");

        return map;
    }

    /**
     * Every one of the twenty-seven cases prefixes requiredFlag, HTML for a red asterisk, when
     * isRequired is true, so the text needs an HTML-aware view. For example, EMAIL_ADDRESS with
     * true returns the markup followed by the email label. HOME_TOWN and RESIDENTIAL_TOWN share
     * the same town label, and an ID outside 1 to 27 returns an empty string.
     */
    public static String getFieldLabel(Context context, int fieldId, boolean isRequired) {
        String textList = "";
        String requiredFlag = "<font color=\"red\">*</font>";

        switch (fieldId) {
            case PERSONAL_INFORMATION:
                textList = isRequired ? requiredFlag : "";
                textList += ResourceHelper.getSafeString(context, StringIds.profile_label_personal_information);
                break;
            case PAYROLL_GRADE_AFFILIATION:
                textList = isRequired ? requiredFlag : "";
                textList += ResourceHelper.getSafeString(context, StringIds.profile_label_payroll_grade_affiliation);
                break;
            case VITAL_STATISTICS:
                textList = isRequired ? requiredFlag : "";
                textList += ResourceHelper.getSafeString(context, StringIds.profile_label_vital_statistics);
                break;
            case DATE_OF_BIRTH:
                textList = isRequired ? requiredFlag : "";
                textList += ResourceHelper.getSafeString(context, StringIds.profile_label_date_of_birth);
                break;
            case PLACE_OF_BIRTH:
                textList = isRequired ? requiredFlag : "";
                textList += ResourceHelper.getSafeString(context, StringIds.profile_label_place_of_birth);
                break;
            case NATIONALITY:
                textList = isRequired ? requiredFlag : "";
                textList += ResourceHelper.getSafeString(context, StringIds.profile_label_nationality);
                break;
            case STATE_OF_ORIGIN:
                textList = isRequired ? requiredFlag : "";
                textList += ResourceHelper.getSafeString(context, StringIds.profile_label_state_of_origin);
                break;
            case SEX:
                textList = isRequired ? requiredFlag : "";
                textList += ResourceHelper.getSafeString(context, StringIds.profile_label_sex);
                break;
            case HOME_TOWN:
                textList = isRequired ? requiredFlag : "";
                textList += ResourceHelper.getSafeString(context, StringIds.profile_label_town);
                break;
            case MARITAL_STATUS:
                textList = isRequired ? requiredFlag : "";
                textList += ResourceHelper.getSafeString(context, StringIds.profile_label_marital_status);
                break;
            case RESIDENTIAL_ADDRESS:
                textList = isRequired ? requiredFlag : "";
                textList += ResourceHelper.getSafeString(context, StringIds.profile_label_residential_address);
                break;
            case HOUSE_NUMBER:
                textList = isRequired ? requiredFlag : "";
                textList += ResourceHelper.getSafeString(context, StringIds.profile_label_house_number);
                break;
            case LAYOUT_STREET_NAME:
                textList = isRequired ? requiredFlag : "";
                textList += ResourceHelper.getSafeString(context, StringIds.profile_label_layout_street_name);
                break;
            case RESIDENTIAL_TOWN:
                textList = isRequired ? requiredFlag : "";
                textList += ResourceHelper.getSafeString(context, StringIds.profile_label_town);
                break;
            case LOCAL_GOVERNMENT:
                textList = isRequired ? requiredFlag : "";
                textList += ResourceHelper.getSafeString(context, StringIds.profile_label_local_government);
                break;
            case IDENTIFICATION_DOCUMENTS:
                textList = isRequired ? requiredFlag : "";
                textList += ResourceHelper.getSafeString(context, StringIds.profile_label_identification_documents);
                break;
            case NATIONAL_ID_NUMBER:
                textList = isRequired ? requiredFlag : "";
                textList += ResourceHelper.getSafeString(context, StringIds.profile_label_national_id_number);
                break;
            case TAX_IDENTIFICATION_NUMBER:
                textList = isRequired ? requiredFlag : "";
                textList += ResourceHelper.getSafeString(context, StringIds.profile_label_tax_identification_number);
                break;
            case VOTERS_CARD_ID:
                textList = isRequired ? requiredFlag : "";
                textList += ResourceHelper.getSafeString(context, StringIds.profile_label_voters_card_id);
                break;
            case TYPE_OF_EMPLOYEE:
                textList = isRequired ? requiredFlag : "";
                textList += ResourceHelper.getSafeString(context, StringIds.profile_label_type_of_employee);
                break;
            case PENSION_ADMINISTRATOR:
                textList = isRequired ? requiredFlag : "";
                textList += ResourceHelper.getSafeString(context, StringIds.profile_label_pension_administrator);
                break;
            case BANK_NAME:
                textList = isRequired ? requiredFlag : "";
                textList += ResourceHelper.getSafeString(context, StringIds.profile_label_bank_name);
                break;
            case BANK_ACCOUNT_NUMBER:
                textList = isRequired ? requiredFlag : "";
                textList += ResourceHelper.getSafeString(context, StringIds.profile_label_bank_account_number);
                break;
            case TOTAL_IJ_TAKEN_FOR_THE_YEAR:
                textList = isRequired ? requiredFlag : "";
                textList += ResourceHelper.getSafeString(context, StringIds.profile_label_total_taken_for_year);
                break;
            case GENERAL_INFORMATION:
                textList = isRequired ? requiredFlag : "";
                textList += ResourceHelper.getSafeString(context, StringIds.profile_label_general_information);
                break;
            case EMAIL_ADDRESS:
                textList = isRequired ? requiredFlag : "";
                textList += ResourceHelper.getSafeString(context, StringIds.profile_label_email_address);
                break;
            case GSM_NUMBER:
                textList = isRequired ? requiredFlag : "";
                textList += ResourceHelper.getSafeString(context, StringIds.profile_label_gsm_number);
                break;
        }

        return textList;
    }

    /**
     * Returns the same resource string for every item, whatever its view ID.
     */
    public String getDefaultLabel(Context context) {
        return ResourceHelper.getSafeString(context, StringIds.profile_default_label);
    }
}
