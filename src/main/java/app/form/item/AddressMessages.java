package app.form.item;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;

import app.StringIds;
import app.core.util.ResourceHelper;
import app.survey.shared.model.records.CertLicenseRecord;

/**
 * A row of the licence/certificate edit step (RecordAdapter2). The type is both the row kind of
 * the adapter and the view id: 1 type code, 2 class code, 3 state (kept as the number and state code),
 * 4 city (picked from the state's cities, kept as the date), 5 issuing authority, 6 employer, 7 notes.
 */
public class AddressMessages extends FormItem {

    /** Input types of the rows that open a picker (3 and 4 a list, 5 and 6 an option list). */
    private static final int[] INPUT_TYPES = {-1, -1, -1, 80, 81, 82, 83, -1};

    public AddressMessages(int type, String value, boolean required) {
        setViewId(type);
        setTypeId(type >= 0 && type < INPUT_TYPES.length ? INPUT_TYPES[type] : -1);
        setKey(String.valueOf(type));
        setData(value != null ? value : "");
        setEditable(type == 1 || type == 2 || type == 7);
        setRequired(required);
    }

    public int getType() {
        return getViewId();
    }

    public String getValue() {
        return getData();
    }

    /** Whether the label carries the required marker. */
    public boolean getLabelOption() {
        return isRequired();
    }

    public String getHint(Context context) {
        return "";
    }

    public static String buildLabel(Context context, int type, boolean required) {
        int res;
        switch (type) {
            case 1: res = StringIds.LICENSE_TITLE; break;
            case 2: res = StringIds.fieldTitle; break;
            case 3: res = StringIds.state; break;
            case 4: res = StringIds.city; break;
            case 5: res = StringIds.certIssuer; break;
            case 6: res = StringIds.employer; break;
            case 7: res = StringIds.notesHeading; break;
            default: return "";
        }
        return (required ? "<font color=\"red\">*</font>" : "") + ResourceHelper.getSafeString(context, res);
    }

    /** The rows in adapter order; a null record gives empty rows. */
    public static ArrayList<AddressMessages> createList(Context context, CertLicenseRecord record) {
        SparseArray<String> values = toSparseArray(context, record);
        ArrayList<AddressMessages> list = new ArrayList<>();
        for (int type = 1; type <= 7; type++) {
            list.add(new AddressMessages(type, values.get(type, ""), type == 1 || type == 3));
        }
        return list;
    }

    /** The row values by type. */
    public static SparseArray<String> toSparseArray(Context context, CertLicenseRecord record) {
        SparseArray<String> values = new SparseArray<>();
        values.put(1, record != null ? record.getTypeCode() : "");
        values.put(2, record != null ? record.getClassCode() : "");
        values.put(3, record != null ? record.getNumber() : "");
        values.put(4, record != null ? record.getDate() : "");
        values.put(5, record != null ? record.getAuthority() : "");
        values.put(6, record != null ? record.getEmployer() : "");
        values.put(7, record != null ? record.getNotes() : "");
        return values;
    }
}
