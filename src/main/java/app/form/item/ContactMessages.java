package app.form.item;

import android.content.Context;

import app.StringIds;
import app.core.util.ResourceHelper;

/**
 * A text row of the survey's record title and name steps. The type is the row kind of
 * FormAdapter2 and the key of the typed text: 1 title, 2 first name, 3 middle initial (one
 * character), 4 last name.
 */
public class ContactMessages extends FormItem {

    public ContactMessages(int type, String value) {
        this(type, value, false);
    }

    public ContactMessages(int type, String value, boolean required) {
        setViewId(type);
        setKey(String.valueOf(type));
        setData(value != null ? value : "");
        setEditable(true);
        setRequired(required);
    }

    public int getType() {
        return getViewId();
    }

    public String getValue() {
        return getData();
    }

    /** Whether the label carries the required marker. */
    public boolean getLabelFlag() {
        return isRequired();
    }

    public String getHint(Context context) {
        return "";
    }

    /** The label of a row kind, with a red asterisk when required; "" for an unknown kind. */
    public static String buildLabel(Context context, int type, boolean required) {
        String text;
        switch (type) {
            case 1:
                text = ResourceHelper.getSafeString(context, StringIds.fieldTitle);
                break;
            case 2:
                text = ResourceHelper.getSafeString(context, StringIds.firstName);
                break;
            case 3:
                text = ResourceHelper.getSafeString(context, StringIds.middleName);
                break;
            case 4:
                text = ResourceHelper.getSafeString(context, StringIds.lastName);
                break;
            default:
                return "";
        }
        return (required ? "<font color=\"red\">*</font>" : "") + text;
    }
}
