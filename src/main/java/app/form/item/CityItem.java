package app.form.item;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;

import app.StringIds;
import app.core.util.ResourceHelper;
import app.log.model.cert.CertRecordList;

/**
 * A row of the survey's address step: 0 address line 1 (input 100), 1 address line 2 (101),
 * 2 zip (70), 3 city (71), 4 state (72), 5 country (73). The text rows are typed in, the others
 * are picked from lists.
 */
public class CityItem extends FormItem {

    private static final int[] TYPE_IDS = {100, 101, 70, 71, 72, 73};
    private static final int[] LABELS = {StringIds.address, StringIds.address, StringIds.label_zip, StringIds.city_label,
            StringIds.state_label, StringIds.country};

    private final boolean disabled;

    public CityItem(int viewId, String value, boolean required, boolean disabled) {
        setViewId(viewId);
        setTypeId(viewId >= 0 && viewId < TYPE_IDS.length ? TYPE_IDS[viewId] : -1);
        setKey(String.valueOf(viewId));
        setData(value != null ? value : "");
        setEditable(viewId <= 2);
        setRequired(required);
        this.disabled = disabled;
    }

    public boolean isDisabled() {
        return disabled;
    }

    /** The row label, with a red asterisk when required. */
    public String getLabel(Context context) {
        String text = getViewId() >= 0 && getViewId() < LABELS.length ? ResourceHelper.getSafeString(context, LABELS[getViewId()]) : "";
        return (isRequired() ? "<font color=\"red\">*</font>" : "") + text;
    }

    /** The rows; city and state are disabled until a country is known. */
    public static ArrayList<CityItem> createItems(Context context, CertRecordList record) {
        SparseArray<String> values = getFieldValues(context, record);
        boolean noCountry = values.get(5, "").trim().isEmpty();
        ArrayList<CityItem> list = new ArrayList<>();
        list.add(new CityItem(0, values.get(0, ""), true, false));
        list.add(new CityItem(1, values.get(1, ""), false, false));
        list.add(new CityItem(2, values.get(2, ""), true, false));
        list.add(new CityItem(3, values.get(3, ""), true, noCountry));
        list.add(new CityItem(4, values.get(4, ""), true, noCountry));
        list.add(new CityItem(5, values.get(5, ""), true, false));
        return list;
    }

    /** The stored values by view id. */
    public static SparseArray<String> getFieldValues(Context context, CertRecordList record) {
        SparseArray<String> values = new SparseArray<>();
        for (int i = 0; i < TYPE_IDS.length; i++) {
            values.put(i, record != null ? record.getField(TYPE_IDS[i]) : "");
        }
        return values;
    }
}
