/*
 * Builds non-editable extra form fields keyed by view id and maps each id to its label and hint
 * text. The single-argument constructor goes through a private one that sets type id -1, empty
 * data and not required.
 */
package app.form.item;

import android.content.Context;

import app.StringIds;
import app.core.util.ResourceHelper;

public class ExtraItem extends FormItem {
    
    private static final int VIEW_ID_NAME_OF_CHILDREN = 1;
    private static final int VIEW_ID_AUDIO_DESCRIPTORS = 2;
    private static final int VIEW_ID_ACCESSIBILITY = 3;
    
    public ExtraItem(int viewId) {
        this(viewId, false);
    }

    public ExtraItem (int viewId, int typeId, String data, boolean required) {
        setViewId(viewId);
        setTypeId(typeId);
        setKey("");
        setData(data);
        setEditable(false);
        setRequired(required);
    }
    
    private ExtraItem (int viewId, boolean required) {
        this(viewId, -1, "", required);
    }
    
    public static String getLabelText(Context context, int viewId, boolean isRequired){
        
        String textToShow = "";
        // HTML markup for the asterisk, so callers need an HTML-rendering view to show it.
        String redHtml = "<font color=\"red\">*</font>";
        switch (viewId) {

        // This label never gets the red asterisk, whatever isRequired says.
        case VIEW_ID_NAME_OF_CHILDREN:
            textToShow = ResourceHelper.getSafeString(context, StringIds.NAME_OF_CHILDREN_LABEL);
            break;
          
        case VIEW_ID_AUDIO_DESCRIPTORS:
            textToShow = (isRequired ? redHtml: "") + ResourceHelper.getSafeString(context, StringIds.AUDIO_DESCRIPTORS_LABEL);
            break;
        case VIEW_ID_ACCESSIBILITY:
            textToShow = (isRequired ? redHtml: "") + ResourceHelper.getSafeString(context, StringIds.ACCESSIBILITY_LABEL);
            break;    
        // Any other view id returns the empty initial string.
        default:
           
        }
        
        return textToShow;
    }
    
    
    /**
     * Every view id gets the same default hint.
     */
    public String getTitle (Context context) {


        return ResourceHelper.getSafeString(context, StringIds.DEFAULT_HINT);
    
    }

}
