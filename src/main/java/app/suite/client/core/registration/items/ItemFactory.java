package app.suite.client.core.registration.items;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;

import app.StringIds;
import app.core.util.ResourceHelper;
import app.form.lang.RegistrationRecord;
import app.form.question.FormEntryItem;
import app.form.question.QuestionText;

/**
 * Builds the rows of the registration form from the question codes of QuestionText: section
 * titles, notes, questions answered from a list (the special fields), typed answers, and last the
 * finish row (QR_FINISH) that sends the form.
 */
public final class ItemFactory {

    /** Row types of the form. */
    public static final int ROW_TITLE = 1;
    public static final int ROW_NOTE = 2;
    public static final int ROW_PICK = 3;
    public static final int ROW_TEXT = 4;
    public static final int ROW_FINISH = 5;
    /** The finish row's code (QuestionText.keyName: QR_FINISH). */
    public static final int FINISH = 124;

    private static final int LAST_CODE = 123;
    private static final int[] TITLES = {0, 11, 15, 20, 30, 36, 39, 50, 59, 65, 75, 81, 105, 109, 112};
    private static final int[] NOTES = {1, 3, 6, 9, 17, 19, 31, 66, 76, 82, 104, 111};
    private static final int[] REQUIRED = {12, 14, 21, 41, 45, 47, 60};

    private ItemFactory() {
    }

    static boolean in(int[] codes, int code) {
        for (int c : codes) {
            if (c == code) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRequired(int code) {
        return in(REQUIRED, code);
    }

    public static int rowType(int code) {
        if (in(TITLES, code)) {
            return ROW_TITLE;
        }
        if (in(NOTES, code)) {
            return ROW_NOTE;
        }
        return QuestionText.isSpecialField(code) ? ROW_PICK : ROW_TEXT;
    }

    /** One row per question that has a label, with the record's answer. */
    public static ArrayList<FormEntryItem> createItems(Context context, RegistrationRecord record) {
        ArrayList<FormEntryItem> items = new ArrayList<>();
        for (int code = 0; code <= LAST_CODE; code++) {
            if ("".equals(QuestionText.labelWithMarker(context, code, false, false))) {
                continue;
            }
            items.add(new FormEntryItem(code, rowType(code), record != null ? record.getValue(code) : ""));
        }
        items.add(new FormEntryItem(FINISH, ROW_FINISH, ""));
        return items;
    }

    /** The label of each question, marked when it must be answered. */
    public static SparseArray<String> createLabels(Context context, RegistrationRecord record) {
        SparseArray<String> labels = new SparseArray<>();
        for (int code = 0; code <= LAST_CODE; code++) {
            String label = QuestionText.labelWithMarker(context, code, isRequired(code), false);
            if (!"".equals(label)) {
                labels.put(code, label);
            }
        }
        labels.put(FINISH, ResourceHelper.getSafeString(context, StringIds.submit_label));
        return labels;
    }
}
