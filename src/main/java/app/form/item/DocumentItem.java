/*
 * Describes a read-only form field for identity documents and supplies its display strings by view
 * id. The constructor fixes the key to an empty string and editable to false, and takes the view
 * id, type id, data and required flag from the caller. The static getLabelText and the instance
 * getTitle switch on the same three view ids, and ids outside 1 to 3 yield an empty string.
 */
package app.form.item;

import android.content.Context;

import app.StringIds;
import app.core.util.ResourceHelper;

public class DocumentItem extends FormItem {
    
    private static final int VIEW_ID_PRIMARY_ID = 1;
    private static final int VIEW_ID_SECONDARY_ID_DOC = 2;
    private static final int VIEW_ID_SECONDARY_ID_TEXT = 3;
    
    public DocumentItem(int viewId, int typeId, String data, boolean required) {
        setViewId(viewId);
        setTypeId(typeId);
        setKey("");
        setData(data);
        setEditable(false);
        setRequired(required);
    }

    public static String getLabelText(Context context, int viewId, boolean isRequired) {

        String textToShow = "";
        // The asterisk is HTML markup, so the label must go to an HTML-aware text view. For
        // example, a required primary id gives the asterisk followed by the primary id label.
        String redHtml = "<font color=\"red\">*</font>";
        switch (viewId) {

        case VIEW_ID_PRIMARY_ID:
            textToShow = (isRequired ? redHtml : "")
                    + ResourceHelper.getSafeString(context, StringIds.PRIMARY_ID_LABEL);
            break;

        case VIEW_ID_SECONDARY_ID_DOC:
            textToShow = (isRequired ? redHtml : "")
                    + ResourceHelper.getSafeString(context, StringIds.SECONDARY_ID_DOC_LABEL);
            break;

        case VIEW_ID_SECONDARY_ID_TEXT:
            textToShow = (isRequired ? redHtml : "")
                    + ResourceHelper.getSafeString(context, StringIds.SECONDARY_ID_TEXT_LABEL);
            break;
            
        default:
        }

        return textToShow;
    }

    /**
     * Unlike getLabelText, this reads the view id stored on the item. The primary and secondary
     * text ids share the default hint, and only the secondary document id has its own hint.
     */
    public String getTitle(Context context) {
        switch (getViewId()) {
        case VIEW_ID_PRIMARY_ID:
            return ResourceHelper.getSafeString(context, StringIds.DEFAULT_HINT);
        case VIEW_ID_SECONDARY_ID_DOC:
            return ResourceHelper.getSafeString(context, StringIds.SECONDARY_ID_DOC_HINT);
        case VIEW_ID_SECONDARY_ID_TEXT:
            return ResourceHelper.getSafeString(context, StringIds.DEFAULT_HINT);
        }
        return "";
    }
}
