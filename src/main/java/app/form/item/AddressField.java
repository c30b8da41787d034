/*
 * Turns the office details of a CertRecordList into seven read-only form items and into an
 * ID-keyed string map, and finds each item's label and hint text from its view ID. Both builders
 * read the same seven office-detail getters. They fall back to an empty string when the record or
 * its office details object is null, so a caller always gets one entry per field ID. The integer
 * IDs link the pieces: they become each item's view ID and the map keys, and getFieldLabel and
 * getHint switch on them to pick a string resource.
 */
package app.form.item;

import android.content.Context;
import android.util.SparseArray;

import app.StringIds;
import app.core.util.ResourceHelper;
import app.log.model.cert.CertRecordList;

import java.util.ArrayList;

public class AddressField extends FormItem {
    // Field IDs
    public static final int CORPORATE_OFFICE_ADDRESS_ID = 1;
    public static final int FEDERAL_OFFICE_ADDRESS_ID = 2;
    public static final int STATE_OFFICE = 3;
    public static final int NAME_OF_SUPPORTING_STAFF = 4;
    public static final int DESIGNATION_OF_SUPPORTING_STAFF = 5;
    public static final int EMAIL_ADDRESS_OF_SUPPORTING_STAFF = 6;
    /**
     * IDs run from 1 to 7 with no gaps. Adding one needs a matching add in buildFieldList, a put
     * in buildFieldMap and a case in both switches, or the new item shows empty label and hint
     * text.
     */
    public static final int NAME_OF_ADVISER = 7;

    /**
     * Private, so items exist only through buildFieldList. Every item gets a blank key and is
     * marked not editable; the view ID later picks its label and hint, and data is the
     * already-resolved display string.
     */
    private AddressField(int viewId, String data) {
        setViewId(viewId);
        setKey("");
        setData(data);
        setEditable(false);
    }

    /**
     * Adds items in ID order, which is the order a caller iterates them. The list always has seven
     * items: a null record or null office details does not shorten it but fills each item with an
     * empty string, while a present office details object passes each getter's value through as it
     * is.
     */
    public static ArrayList<AddressField> buildFieldList(CertRecordList certRecord) {
        // Create List
        ArrayList<AddressField> fieldList = new ArrayList<>();

        // Add Fields
        fieldList.add(new AddressField(CORPORATE_OFFICE_ADDRESS_ID,
                certRecord!=null && certRecord.getOfficeDetails()!=null ? certRecord.getOfficeDetails().getCorporateOfficeAddress() : ""));
        fieldList.add(new AddressField(FEDERAL_OFFICE_ADDRESS_ID,
                certRecord!=null && certRecord.getOfficeDetails()!=null ? certRecord.getOfficeDetails().getFederalOfficeAddress() : ""));
        fieldList.add(new AddressField(STATE_OFFICE,
                certRecord!=null && certRecord.getOfficeDetails()!=null ? certRecord.getOfficeDetails().getStateOffice() : ""));
        fieldList.add(new AddressField(NAME_OF_SUPPORTING_STAFF,
                certRecord!=null && certRecord.getOfficeDetails()!=null ? certRecord.getOfficeDetails().getSupportingStaffName() : ""));
        fieldList.add(new AddressField(DESIGNATION_OF_SUPPORTING_STAFF,
                certRecord!=null && certRecord.getOfficeDetails()!=null ? certRecord.getOfficeDetails().getSupportingStaffDesignation() : ""));
        fieldList.add(new AddressField(EMAIL_ADDRESS_OF_SUPPORTING_STAFF,
                certRecord!=null && certRecord.getOfficeDetails()!=null ? certRecord.getOfficeDetails().getSupportingStaffEmail() : ""));
        fieldList.add(new AddressField(NAME_OF_ADVISER,
                certRecord!=null && certRecord.getOfficeDetails()!=null ? certRecord.getOfficeDetails().getAdviserName() : ""));

        return fieldList;
    }

    /**
     * Holds the same values as buildFieldList, keyed by field ID instead of ordered. Each key is
     * put once, so the map has seven entries; for example, with a null record
     * map.get(STATE_OFFICE) returns an empty string rather than null.
     */
    public static SparseArray<String> buildFieldMap(CertRecordList certRecord) {
        SparseArray<String> map = new SparseArray<>();
        map.put(CORPORATE_OFFICE_ADDRESS_ID,
                certRecord!=null && certRecord.getOfficeDetails()!=null ? certRecord.getOfficeDetails().getCorporateOfficeAddress() : "");
        map.put(FEDERAL_OFFICE_ADDRESS_ID,
                certRecord!=null && certRecord.getOfficeDetails()!=null ? certRecord.getOfficeDetails().getFederalOfficeAddress() : "");
        map.put(STATE_OFFICE,
                certRecord!=null && certRecord.getOfficeDetails()!=null ? certRecord.getOfficeDetails().getStateOffice() : "");
        map.put(NAME_OF_SUPPORTING_STAFF,
                certRecord!=null && certRecord.getOfficeDetails()!=null ? certRecord.getOfficeDetails().getSupportingStaffName() : "");
        map.put(DESIGNATION_OF_SUPPORTING_STAFF,
                certRecord!=null && certRecord.getOfficeDetails()!=null ? certRecord.getOfficeDetails().getSupportingStaffDesignation() : "");
        map.put(EMAIL_ADDRESS_OF_SUPPORTING_STAFF,
                certRecord!=null && certRecord.getOfficeDetails()!=null ? certRecord.getOfficeDetails().getSupportingStaffEmail() : "");
        map.put(NAME_OF_ADVISER,
                certRecord!=null && certRecord.getOfficeDetails()!=null ? certRecord.getOfficeDetails().getAdviserName() : "");

        return map;
    }

    /**
     * Label text comes from ResourceHelper.getSafeString for the item's own view ID; an ID outside
     * 1 to 7 matches no case and returns the empty initial value.
     */
    public String getFieldLabel(Context context) {
        String textList = "";
        switch (getViewId()) {
            case CORPORATE_OFFICE_ADDRESS_ID:
                textList = ResourceHelper.getSafeString(context, StringIds.address_label_corporate_office);
                break;
            case FEDERAL_OFFICE_ADDRESS_ID:
                textList = ResourceHelper.getSafeString(context, StringIds.address_label_federal_office);
                break;
            case STATE_OFFICE:
                textList = ResourceHelper.getSafeString(context, StringIds.address_label_state_office);
                break;
            case NAME_OF_SUPPORTING_STAFF:
                textList = ResourceHelper.getSafeString(context, StringIds.address_label_supporting_staff_name);
                break;
            case DESIGNATION_OF_SUPPORTING_STAFF:
                textList = ResourceHelper.getSafeString(context, StringIds.address_label_supporting_staff_designation);
                break;
            case EMAIL_ADDRESS_OF_SUPPORTING_STAFF:
                textList = ResourceHelper.getSafeString(context, StringIds.address_label_supporting_staff_email);
                break;
            case NAME_OF_ADVISER:
                textList = ResourceHelper.getSafeString(context, StringIds.address_label_adviser_name);
                break;
        }
        return textList;
    }

    /**
     * Same dispatch as getFieldLabel but over the hint resources; every known ID has its own hint,
     * and an unknown one returns an empty string.
     */
    public String getHint(Context context) {
        String textList = "";
        switch (getViewId()) {
            case CORPORATE_OFFICE_ADDRESS_ID:
                textList = ResourceHelper.getSafeString(context, StringIds.address_hint_corporate_office);
                break;
            case FEDERAL_OFFICE_ADDRESS_ID:
                textList = ResourceHelper.getSafeString(context, StringIds.address_hint_federal_office);
                break;
            case STATE_OFFICE:
                textList = ResourceHelper.getSafeString(context, StringIds.address_hint_state_office);
                break;
            case NAME_OF_SUPPORTING_STAFF:
                textList = ResourceHelper.getSafeString(context, StringIds.address_hint_supporting_staff_name);
                break;
            case DESIGNATION_OF_SUPPORTING_STAFF:
                textList = ResourceHelper.getSafeString(context, StringIds.address_hint_supporting_staff_designation);
                break;
            case EMAIL_ADDRESS_OF_SUPPORTING_STAFF:
                textList = ResourceHelper.getSafeString(context, StringIds.address_hint_supporting_staff_email);
                break;
            case NAME_OF_ADVISER:
                textList = ResourceHelper.getSafeString(context, StringIds.address_hint_adviser_name);
                break;
        }
        return textList;
    }
}
