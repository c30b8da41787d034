/*
 * Turns a CertRecordList for a family member into an ordered list of read-only form items, an
 * ID-keyed string map, and per-field labels and hints. Most values come from the record's indexed
 * fields 0 to 5, while date of birth, occupation and the adjustment total come from their own
 * getters. The relationship answer at index 2 supplies the relationship row. When that answer
 * names "other", it also adds a SPECIFY row right after it, so the list has nine or ten items. The
 * map always carries all ten IDs, and getFieldLabel is static so a caller can label a field by ID
 * and required flag without an instance.
 */
package app.form.item;

import android.content.Context;
import android.util.SparseArray;

import app.StringIds;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.log.model.AnswerValue;
import app.log.model.cert.CertRecordList;

import java.util.ArrayList;

public class FamilyField extends FormItem {
    // Field IDs
    public static final int LAST_NAME = 1;
    public static final int OTHER_NAMES = 2;
    public static final int RELATIONSHIP_WITH_EMPLOYEE = 3;
    public static final int SPECIFY = 4;
    public static final int DATE_OF_BIRTH = 5;
    public static final int AGE_RESPONSE = 6;
    public static final int SEX = 7;
    public static final int OCCUPATION = 8;
    public static final int STATUS_WITH_EMPLOYEE = 9;
    public static final int TOTAL_ADJUSTMENTS_TAKEN_FOR_PARENT = 10;

    /**
     * Shorthand for a field that is not required; used for the two name rows and the adjustment
     * total.
     */
    private FamilyField(int viewId, int viewTypeId, String data) {
        this(viewId, viewTypeId, data, false);
    }

    /**
     * The type ID is stored as given: the index-based rows pass the same number as their record
     * index, DATE_OF_BIRTH and OCCUPATION pass -1, and SPECIFY and the adjustment total pass their
     * own fixed numbers.
     */
    private FamilyField(int viewId, int viewTypeId, String data, boolean isRequired) {
        setViewId(viewId);
        setTypeId(viewTypeId);
        setKey("");
        setData(data);
        setEditable(false);
        setRequired(isRequired);
    }

    public static ArrayList<FamilyField> buildFieldList(CertRecordList certRecord) {
        // Get strings
        String response_AgeResponse = certRecord!=null ? certRecord.getFieldValue(3) : "";
        // The null substitution here affects only the logged text; the AGE_RESPONSE item below is
        // given the value exactly as getFieldValue returned it.
        DebugLog.getInstance().logDebug("SEmpP_FG",
                "getFields --- strAgeResponse:" + (response_AgeResponse != null ? response_AgeResponse : ""));

        // Get object
        AnswerValue relationshipAnswer = certRecord!=null ? certRecord.getFieldAnswer(2) : new AnswerValue();

        // Case-insensitive whole-word test, so "Other" and "OTHER RELATIVE" both add the SPECIFY
        // row. A null answer or value leaves it out.
        boolean isOtherSpecify = relationshipAnswer!=null && relationshipAnswer.getValue()!=null && relationshipAnswer.getValue().toLowerCase().matches("(?s).*\\bother\\b.*");
        // specifyQuestion holds the chosen relationship and becomes the RELATIONSHIP_WITH_EMPLOYEE
        // data, while specifyAnswer holds the free text given for "other" and feeds the SPECIFY
        // row; each falls back to an empty string when the answer or that part of it is null.
        String specifyQuestion = relationshipAnswer!=null && relationshipAnswer.getValue()!=null ? relationshipAnswer.getValue() : "";
        String specifyAnswer = relationshipAnswer!=null && relationshipAnswer.getOtherText()!=null ? relationshipAnswer.getOtherText() : "";

        // Create List
        ArrayList<FamilyField> fieldList = new ArrayList<>();

        // Add Fields
        fieldList.add(new FamilyField(LAST_NAME, 0,
                certRecord!=null ? certRecord.getFieldValue(0) : ""));

        fieldList.add(new FamilyField(OTHER_NAMES,
                1,
                certRecord != null ? certRecord.getFieldValue(1) : ""));

        fieldList.add(new FamilyField(RELATIONSHIP_WITH_EMPLOYEE,
                2, specifyQuestion, true));

        // Include if "Other" is selected
        if(isOtherSpecify) {
            fieldList.add(new FamilyField(SPECIFY,
                    128, specifyAnswer, true));
        }

        // Date of birth and occupation come from dedicated getters with a null check, not from the
        // indexed fields, and both are required.
        fieldList.add(new FamilyField(DATE_OF_BIRTH, -1,
                certRecord!=null && certRecord.getDateOfBirth()!=null ? certRecord.getDateOfBirth() : "", true));

        fieldList.add(new FamilyField(AGE_RESPONSE,
                3, response_AgeResponse, true));

        fieldList.add(new FamilyField(SEX,
                4, certRecord!=null ? certRecord.getFieldValue(4) : "", true));

        fieldList.add(new FamilyField(OCCUPATION, -1,
                certRecord!=null && certRecord.getOccupation()!=null ? certRecord.getOccupation() : "", true));

        fieldList.add(new FamilyField(STATUS_WITH_EMPLOYEE,
                5,
                certRecord!=null ? certRecord.getFieldValue(5) : "", true));

        // The count is converted with String.valueOf, so 3 becomes "3"; with no record the data is
        // "0" rather than empty. This row is not required.
        fieldList.add(new FamilyField(TOTAL_ADJUSTMENTS_TAKEN_FOR_PARENT, 50,
                certRecord!=null ? String.valueOf(certRecord.getTotalAdjustmentsTaken()) : "0"));

        return fieldList;
    }

    /**
     * Mirrors buildFieldList but keyed by ID, and always includes SPECIFY, even when the
     * relationship is not "other" and the list has no such row; its value is then the answer's
     * other text or an empty string.
     */
    public static SparseArray<String> buildFieldMap(CertRecordList certRecord) {
        // Get object
        AnswerValue relationshipAnswer = certRecord!=null ? certRecord.getFieldAnswer(2) : new AnswerValue();

        // Get strings
        String specifyQuestion = relationshipAnswer!=null && relationshipAnswer.getValue()!=null ? relationshipAnswer.getValue() : "";
        String specifyAnswer = relationshipAnswer!=null && relationshipAnswer.getOtherText()!=null ? relationshipAnswer.getOtherText() : "";

        SparseArray<String> map = new SparseArray<>();
        map.put(LAST_NAME, certRecord!=null ? certRecord.getFieldValue(0) : "");
        map.put(OTHER_NAMES, certRecord!=null ? certRecord.getFieldValue(1) : "");
        map.put(RELATIONSHIP_WITH_EMPLOYEE, specifyQuestion);
        map.put(SPECIFY, specifyAnswer);
        map.put(DATE_OF_BIRTH,
                certRecord!=null && certRecord.getDateOfBirth()!=null ? certRecord.getDateOfBirth() : "");
        map.put(AGE_RESPONSE,
                certRecord!=null ? certRecord.getFieldValue(3) : "");
        map.put(SEX, certRecord!=null ? certRecord.getFieldValue(4) : "");
        map.put(OCCUPATION,
                certRecord!=null && certRecord.getOccupation()!=null ? certRecord.getOccupation() : "");
        map.put(STATUS_WITH_EMPLOYEE,
                certRecord!=null ? certRecord.getFieldValue(5) : "");
        map.put(TOTAL_ADJUSTMENTS_TAKEN_FOR_PARENT,
                certRecord!=null ? String.valueOf(certRecord.getTotalAdjustmentsTaken()) : "0");

        return map;
    }

    /**
     * Builds the label for any family field ID without an instance. For the seven rows that can be
     * required, a true isRequired prepends requiredFlag, HTML markup for a red asterisk, so the
     * result must be shown through an HTML-aware text setter; for example SEX with true yields the
     * markup followed by the sex label. LAST_NAME, OTHER_NAMES and
     * TOTAL_ADJUSTMENTS_TAKEN_FOR_PARENT ignore isRequired, and an unknown ID returns an empty
     * string.
     */
    public static String getFieldLabel(Context context, int fieldId, boolean isRequired) {
        String textList = "";
        String requiredFlag = "<font color=\"red\">*</font>";

        switch (fieldId) {
            case LAST_NAME:
                textList = ResourceHelper.getSafeString(context, StringIds.family_label_last_name);
                break;
            case OTHER_NAMES:
                textList = ResourceHelper.getSafeString(context, StringIds.family_label_other_names);
                break;
            case RELATIONSHIP_WITH_EMPLOYEE:
                textList = isRequired ? requiredFlag : "";
                textList += ResourceHelper.getSafeString(context, StringIds.family_label_relationship);
                break;
            case SPECIFY:
                textList = isRequired ? requiredFlag : "";
                textList += ResourceHelper.getSafeString(context, StringIds.family_label_specify);
                break;
            case DATE_OF_BIRTH:
                textList = isRequired ? requiredFlag : "";
                textList += ResourceHelper.getSafeString(context, StringIds.family_label_date_of_birth);
                break;
            case AGE_RESPONSE:
                textList = isRequired ? requiredFlag : "";
                textList += ResourceHelper.getSafeString(context, StringIds.family_label_age_response);
                break;
            case SEX:
                textList = isRequired ? requiredFlag : "";
                textList += ResourceHelper.getSafeString(context, StringIds.family_label_sex);
                break;
            case OCCUPATION:
                textList = isRequired ? requiredFlag : "";
                textList += ResourceHelper.getSafeString(context, StringIds.family_label_occupation);
                break;
            case STATUS_WITH_EMPLOYEE:
                textList = isRequired ? requiredFlag : "";
                textList += ResourceHelper.getSafeString(context, StringIds.family_label_status_with_employee);
                break;
            case TOTAL_ADJUSTMENTS_TAKEN_FOR_PARENT:
                textList = ResourceHelper.getSafeString(context, StringIds.family_label_total_adjustments);
                break;
        }

        return textList;
    }

    /**
     * Eight IDs share the generic family hint; only DATE_OF_BIRTH and OCCUPATION have their own,
     * and an unknown view ID yields an empty string.
     */
    public String getHint(Context context) {
        String textList = "";
        switch (getViewId()) {
            case LAST_NAME:
            case OTHER_NAMES:
            case RELATIONSHIP_WITH_EMPLOYEE:
            case SPECIFY:
            case AGE_RESPONSE:
            case SEX:
            case STATUS_WITH_EMPLOYEE:
            case TOTAL_ADJUSTMENTS_TAKEN_FOR_PARENT:
                textList = ResourceHelper.getSafeString(context, StringIds.family_hint_text);
                break;
            case DATE_OF_BIRTH:
                textList = ResourceHelper.getSafeString(context, StringIds.family_hint_date_of_birth);
                break;
            case OCCUPATION:
                textList = ResourceHelper.getSafeString(context, StringIds.family_hint_occupation);
                break;
        }
        return textList;
    }
}
