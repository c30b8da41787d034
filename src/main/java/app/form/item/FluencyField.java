package app.form.item;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;

import app.log.model.cert.CertRecordList;
import app.mobile.data.model.LanguageEntry;
import com.mobile.common.data.model.Label;

/**
 * A row of the additional questions step (RecordAdapter). The type is the row kind: 1 sign
 * language, 2 interpreter, 3 speaks another language, 4 add a spoken language, 5 a spoken
 * language, 6 writes another language, 7 add a written language, 8 a written language,
 * 9 special skills (text 118), 10 words per minute, 11 other skills (text 127).
 */
public class FluencyField extends FormItem {

    /** Input type of each row kind; the language rows use the language (17) and fluency (51) lists. */
    private static final int[] TYPE_IDS = {-1, 12, 13, 14, 17, 51, 15, 17, 51, 118, 11, 127};
    /** The LanguageItem view whose label each row kind shares. */
    private static final int[] LABEL_VIEWS = {-1, 2, 3, 4, 5, 6, 7, 8, 9, 0, 1, 0};

    private final LanguageEntry languageEntry;

    public FluencyField(int type, String value, boolean required, LanguageEntry languageEntry) {
        setViewId(type);
        setTypeId(type > 0 && type < TYPE_IDS.length ? TYPE_IDS[type] : -1);
        setKey(languageEntry != null ? languageEntry.getId() : String.valueOf(type));
        setData(value != null ? value : "");
        setEditable(type == 9 || type == 11);
        setRequired(required);
        this.languageEntry = languageEntry;
    }

    public int getType() {
        return getViewId();
    }

    public String getValue() {
        return getData();
    }

    public boolean getLabelKey() {
        return isRequired();
    }

    public String getHint(Context context) {
        return "";
    }

    /** The language entry of a language row; null for the other rows. */
    public LanguageEntry getLanguageEntry() {
        return languageEntry;
    }

    /** The language and fluency of a language row as a label; null for the other rows. */
    public Label getDetail() {
        return languageEntry != null ? new Label(false, languageEntry.getId(), languageEntry.getLanguageCode(), languageEntry.toString()) : null;
    }

    public static String buildLabel(Context context, int type, boolean required) {
        return type > 0 && type < LABEL_VIEWS.length ? LanguageItem.getLabelText(context, LABEL_VIEWS[type], required) : "";
    }

    /** The rows in display order, one per stored language under the two language lists. */
    public static ArrayList<FluencyField> createItems(CertRecordList record) {
        ArrayList<FluencyField> list = new ArrayList<>();
        list.add(new FluencyField(1, field(record, 12), true, null));
        list.add(new FluencyField(2, field(record, 13), true, null));
        list.add(new FluencyField(3, field(record, 14), true, null));
        list.add(new FluencyField(4, "", false, null));
        if (record != null) {
            for (LanguageEntry e : record.getLanguages(18)) {
                list.add(new FluencyField(5, e.toString(), false, e));
            }
        }
        list.add(new FluencyField(6, field(record, 15), true, null));
        list.add(new FluencyField(7, "", false, null));
        if (record != null) {
            for (LanguageEntry e : record.getLanguages(19)) {
                list.add(new FluencyField(8, e.toString(), false, e));
            }
        }
        list.add(new FluencyField(10, field(record, 11), false, null));
        list.add(new FluencyField(9, field(record, 118), false, null));
        list.add(new FluencyField(11, field(record, 127), false, null));
        return list;
    }

    /** The stored texts by row kind. */
    public static SparseArray<String> getFieldValues(CertRecordList record) {
        SparseArray<String> values = new SparseArray<>();
        values.put(9, field(record, 118));
        values.put(11, field(record, 127));
        return values;
    }

    private static String field(CertRecordList record, int type) {
        return record != null ? record.getField(type) : "";
    }
}
