/*
 * Turns the interpreter fields of a certificate record into three form items: a yes/no choice, a
 * free-text field and a spinner. It also supplies their labels and hint. getFieldValues and
 * createItems read the same record fields, the first into a map from view id to value and the
 * second into FormItem objects in view-id order. A null record gives empty values throughout. The
 * text item's required flag is fixed from the choice value at the moment createItems runs.
 */
package app.form.item;

import android.content.Context;
import android.util.SparseArray;

import app.StringIds;
import app.core.util.ResourceHelper;
import app.log.model.cert.CertRecordList;

import java.util.ArrayList;

public class InterpreterItem extends FormItem {
	
	//ViewID
	private static final int VIEW_ID_INTERPRETER = 1; //  Y/N
    private static final int VIEW_ID_INTERPRETER_TEXT = 2;
    private static final int VIEW_ID_INTERPRETER_SPINNER = 3;
	
    //TypeID
    private static final int TYPE_ID_INTERPRETER = 20;
    private static final int TYPE_ID_INTERPRETER_SPINNER = 21;
    
    /**
     * Private, so items come only from createItems. The key is empty and the items are not
     * editable.
     */
    private InterpreterItem (int viewId, int typeId, String data, boolean required) {
        setViewId(viewId);
        setTypeId(typeId);
        setKey("");
        setData(data);
        setEditable(false);
        setRequired(required);
    }
    
    public static SparseArray<String> getFieldValues(CertRecordList certrecord){
        
        String inputTextIntr=  (certrecord != null)? certrecord.getField(TYPE_ID_INTERPRETER) :"";
    
        //String to get the value of corresponding for each view
        SparseArray<String> mapper = new SparseArray<String>();
        mapper.put(VIEW_ID_INTERPRETER,  inputTextIntr);
        // The text view has no type id, and createItems gives it -1, so its value comes from
        // getInterpreterText instead of getField.
        mapper.put(VIEW_ID_INTERPRETER_TEXT,  (certrecord != null)? certrecord.getInterpreterText() :"");
        mapper.put(VIEW_ID_INTERPRETER_SPINNER,  (certrecord != null)? certrecord.getField(TYPE_ID_INTERPRETER_SPINNER) :"");
        return mapper;
    }
    
    public static ArrayList<InterpreterItem> createItems (CertRecordList certrecord) {
        ArrayList<InterpreterItem> interpreterItems = new ArrayList<>();

        //check logic: text is required when the interpreter response is "yes"
        boolean isRequired = false;
        String choice = (certrecord != null )? certrecord.getField(TYPE_ID_INTERPRETER):"";
        // Case and surrounding spaces are ignored. " Yes " makes the text required, while "no",
        // "yes please", empty or null leave it optional.
        if(choice != null && !"".equals(choice.trim()) && 
        		"yes".equals(choice.toLowerCase().trim())){
        	isRequired = true;
        	
        }
        
        // The choice and spinner items are always required. The text item is required only when
        // the choice is yes.
        interpreterItems.add( new InterpreterItem(VIEW_ID_INTERPRETER, TYPE_ID_INTERPRETER, choice,true));
        interpreterItems.add(new InterpreterItem(VIEW_ID_INTERPRETER_TEXT, -1, (certrecord != null ) ?certrecord.getInterpreterText():"",isRequired));
        interpreterItems.add( new InterpreterItem(VIEW_ID_INTERPRETER_SPINNER, TYPE_ID_INTERPRETER_SPINNER, ((certrecord != null ) ?certrecord.getField(TYPE_ID_INTERPRETER_SPINNER):""),true));
                    
        return interpreterItems;
    }
    
    public static String getLabelText(Context context, int viewId, boolean isRequired){
        
        String textToShow = "";
        String redHtml = "<font color=\"red\">*</font>";
        // View ids without a case skip the switch and return the empty string.
        switch (viewId) {
            
            case VIEW_ID_INTERPRETER:
                textToShow = (isRequired ? redHtml: "") + ResourceHelper.getSafeString(context, StringIds.INTERPRETER_LABEL);
                break;
          
            case VIEW_ID_INTERPRETER_TEXT:
                textToShow = (isRequired ? redHtml: "") + ResourceHelper.getSafeString(context, StringIds.INTERPRETER_TEXT_LABEL);
                break;
                
            case VIEW_ID_INTERPRETER_SPINNER:
                textToShow = (isRequired ? redHtml: "") + ResourceHelper.getSafeString(context, StringIds.INTERPRETER_SPINNER_LABEL);
                break;
            
        }
        
        return textToShow;
    }
    
    /**
     * All three views share the default hint.
     */
    public String getTitle (Context context) {

        return ResourceHelper.getSafeString(context, StringIds.DEFAULT_HINT);
    }
    

}
