/*
 * Builds the personal-information section of a certificate form from a record and provides its
 * labels and hints. Nine view ids run from a fixed heading (0) through name, email, birth date,
 * SSA, gender, address phonetic, additional phone and phone label, and each of these is tied to
 * its own record field. getFieldValues returns those values keyed by view id. createItems returns
 * the same fields as non-editable items in view-id order and derives their required flags from
 * three record values. A null record gives empty data everywhere except the heading item, whose
 * data is null.
 */
package app.form.item;

import android.content.Context;
import android.util.SparseArray;

import app.StringIds;
import app.core.util.ResourceHelper;
import app.log.model.cert.CertRecordList;

import java.util.ArrayList;

public class PersonalInfoItem extends FormItem {
	
	//ViewID
	private static final int VIEW_ID_TEXT_PERSONAL_INFO = 0; //fixed label
    private static final int VIEW_ID_NAME = 1; //required
    private static final int VIEW_ID_EMAIL = 2;
    private static final int VIEW_ID_DOB = 3;
    private static final int VIEW_ID_SSA = 4;
    private static final int VIEW_ID_GENDER = 5; //required
    private static final int VIEW_ID_ADDRESS_PHONETIC = 6; //required
    private static final int VIEW_ID_ADD_PHONE = 7;
    private static final int VIEW_ID_PHONE_LABEL = 8;
     
    
    //TypeID
    private static final int TYPE_ID_ADDRESS_PHONETIC = 29;
    private static final int TYPE_ID_NAME = 24;
    private static final int TYPE_ID_EMAIL = 25;
    private static final int TYPE_ID_GENDER = 28; 
    private static final int TYPE_ID_DOB = 26;
    private static final int TYPE_ID_SSA = 27;
    private static final int TYPE_ID_ADD_PHONE = 30;
    private static final int TYPE_ID_PHONE_LABEL=31;
    
    
    /**
     * Every item gets an empty key and is non-editable. The type id links the item to the record
     * field it shows.
     */
    private PersonalInfoItem (int viewId, int typeId, String data, boolean required) {
        setViewId(viewId);
        setTypeId(typeId);
        setKey("");
        setData(data);
        setEditable(false);
        setRequired(required);
    }
    
    /**
     * Sets type id -1 and not required. It is reached only through the one-argument constructor,
     * which passes null data.
     */
    private PersonalInfoItem (int viewId, String data) {
        this(viewId, -1, data, false);
    }
    
    /**
     * The heading item is the only one built this way, so its data is null rather than empty.
     */
    private PersonalInfoItem (int viewId) {
        this(viewId, null);
    }
    
    /**
     * Creates a new map on each call. The heading maps to an empty string, so every view id has an
     * entry.
     */
    public static SparseArray<String> getFieldValues(CertRecordList certrecord){
        
        //String to get the value of corresponding for each view
        SparseArray<String> mapper = new SparseArray<String>();
        mapper.put(VIEW_ID_TEXT_PERSONAL_INFO, "");
        mapper.put(VIEW_ID_NAME,  (certrecord != null)? certrecord.getField(TYPE_ID_NAME) :"");
        mapper.put(VIEW_ID_EMAIL,  (certrecord != null)? certrecord.getField(TYPE_ID_EMAIL) :"");
        // Birth date, SSA, additional phone and phone label come from dedicated getters, while the
        // other fields are read by type id through getField.
        mapper.put(VIEW_ID_DOB,  (certrecord != null)? certrecord.getDob() :"");
        mapper.put(VIEW_ID_SSA,  (certrecord != null)? certrecord.getSsa() :"");
        mapper.put(VIEW_ID_GENDER,  (certrecord != null)? certrecord.getField(TYPE_ID_GENDER) :"");
        mapper.put(VIEW_ID_ADDRESS_PHONETIC,  (certrecord != null)? certrecord.getField(TYPE_ID_ADDRESS_PHONETIC) :"");
        mapper.put(VIEW_ID_ADD_PHONE,  (certrecord != null)? certrecord.getAdditionalPhone() :"");
        mapper.put(VIEW_ID_PHONE_LABEL ,  (certrecord != null)? certrecord.getPhoneLabel() :"");
        
        return mapper;
    }
    
    /**
     * The required flags are computed here once from the record and stored on the items.
     */
    public static ArrayList<PersonalInfoItem> createItems (CertRecordList certrecord) {
        ArrayList<PersonalInfoItem> certItems = new ArrayList<>();

        //additional phone views are required when the gender or the address phonetic value is "yes"
        
        String nameValue = (certrecord != null )? certrecord.getField(TYPE_ID_NAME):""; 
        String genderValue  = (certrecord != null )? certrecord.getField(TYPE_ID_GENDER):"";
        
        String addressFlat  = (certrecord != null )? certrecord.getField(TYPE_ID_ADDRESS_PHONETIC):"";
        
        boolean isRequired = false;
        boolean isGenderSet = false;
        boolean isAddAddress = false;
        
        
        // Each of the three checks trims and lowercases, so only values equal to "yes" after that
        // count. For example, " YES " is true, while "y" and null are false.
        if(nameValue != null && !"".equals(nameValue.trim()) && 
        		"yes".equals(nameValue.toLowerCase().trim())){
        	// A yes name value makes the email, birth date and SSA items required.
        	isRequired = true;
        	
        }
        
        if(genderValue != null && !"".equals(genderValue.trim()) && 
        		"yes".equals(genderValue.toLowerCase().trim())){
        	isGenderSet = true;
        	
        }
        
        if(addressFlat != null && !"".equals(addressFlat.trim()) && 
        		"yes".equals(addressFlat.toLowerCase().trim())){
        	isAddAddress = true;
        	
        }
        
        //label (fixed)
        certItems.add(new PersonalInfoItem(VIEW_ID_TEXT_PERSONAL_INFO));
        // The name, gender and address phonetic items are always required, and a null value is
        // stored as empty data.
        certItems.add(new PersonalInfoItem(VIEW_ID_NAME, TYPE_ID_NAME, ( nameValue == null || "".equals(nameValue))?"":  nameValue, true));
        certItems.add(new PersonalInfoItem(VIEW_ID_EMAIL, TYPE_ID_EMAIL, (certrecord != null ) ? certrecord.getField(TYPE_ID_EMAIL):"", isRequired));
        certItems.add(new PersonalInfoItem(VIEW_ID_DOB, TYPE_ID_DOB, (certrecord != null ) ? certrecord.getDob():"", isRequired));
        certItems.add(new PersonalInfoItem(VIEW_ID_SSA, TYPE_ID_SSA, (certrecord != null ) ? certrecord.getSsa():"", isRequired));
        certItems.add(new PersonalInfoItem(VIEW_ID_GENDER, TYPE_ID_GENDER, ( genderValue == null || "".equals(genderValue))?"":  genderValue, true));
        certItems.add(new PersonalInfoItem(VIEW_ID_ADDRESS_PHONETIC, TYPE_ID_ADDRESS_PHONETIC, ( addressFlat == null || "".equals(addressFlat))?"":  addressFlat, true));
        // Both phone items become required when either gender or address phonetic is yes. For
        // example, gender "no" with address "Yes" still requires both.
        certItems.add(new PersonalInfoItem(VIEW_ID_ADD_PHONE,  TYPE_ID_ADD_PHONE, (certrecord != null )?certrecord.getAdditionalPhone():"", isAddAddress||isGenderSet));
        certItems.add(new PersonalInfoItem(VIEW_ID_PHONE_LABEL, TYPE_ID_PHONE_LABEL, (certrecord != null )?certrecord.getPhoneLabel():"", isAddAddress||isGenderSet));

        return certItems;
    }
    
    /**
     * Birth date, SSA and both phone views use the secondary hint, and name, email, gender and
     * address use the default hint. The heading and unknown ids return the empty string before any
     * lookup, so 0 is never resolved.
     */
    public String getHintText (Context context) {
        int stringId = 0;

        switch (getViewId()) {
            
            case VIEW_ID_NAME:
            	stringId = StringIds.DEFAULT_HINT;
            	break;
            case VIEW_ID_EMAIL:
            	stringId = StringIds.DEFAULT_HINT;
            	break;
            case VIEW_ID_DOB:
            	stringId = StringIds.SECONDARY_HINT;
                break;
            case VIEW_ID_SSA:
            	stringId = StringIds.SECONDARY_HINT;
            	break;
            case VIEW_ID_GENDER:
            	stringId = StringIds.DEFAULT_HINT;
            	break;
            case VIEW_ID_ADDRESS_PHONETIC:
            	stringId = StringIds.DEFAULT_HINT; 
            	break;
            case VIEW_ID_ADD_PHONE:
            	stringId = StringIds.SECONDARY_HINT; 
            	break;
            case VIEW_ID_PHONE_LABEL:
            	stringId = StringIds.SECONDARY_HINT;
            	break;
            default:
            	return "";
        }

        return ResourceHelper.getSafeString(context, stringId);
    }
    
    public static String getLabelText(Context context, int viewId, boolean isRequired){
        
        String textToShow = "";
        // HTML markup for the asterisk, so the label needs an HTML-aware view.
        String redHtml = "<font color=\"red\">*</font>";
        // The heading never gets an asterisk, and every other known view prefixes the red asterisk
        // when isRequired is true. An unknown id returns the empty string.
        switch (viewId) {
        
            case VIEW_ID_TEXT_PERSONAL_INFO:
                textToShow = ResourceHelper.getSafeString(context, StringIds.PERSONAL_INFO_LABEL);
                break;
            
            case VIEW_ID_NAME:
                textToShow = (isRequired ? redHtml: "") + ResourceHelper.getSafeString(context, StringIds.NAME_LABEL);
                break;
          
                
            case VIEW_ID_EMAIL:
                textToShow = (isRequired ? redHtml: "") + ResourceHelper.getSafeString(context, StringIds.EMAIL_LABEL);
                break;
                
            case VIEW_ID_GENDER:
                textToShow = (isRequired ? redHtml: "") + ResourceHelper.getSafeString(context, StringIds.GENDER_LABEL);
                break;
            
            case VIEW_ID_ADDRESS_PHONETIC:
            	textToShow = (isRequired ? redHtml: "") + ResourceHelper.getSafeString(context, StringIds.ADDRESS_PHONETIC_LABEL);
            	break;
                
            case VIEW_ID_PHONE_LABEL:
                textToShow = (isRequired ? redHtml: "") + ResourceHelper.getSafeString(context, StringIds.PHONE_LABEL_LABEL);
                break;
                
            case VIEW_ID_DOB:
                textToShow = (isRequired ? redHtml: "") + ResourceHelper.getSafeString(context, StringIds.DOB_LABEL);
                break;
                
            case VIEW_ID_SSA:
                textToShow = (isRequired ? redHtml: "") + ResourceHelper.getSafeString(context, StringIds.SSA_LABEL);
                break;
                
            case VIEW_ID_ADD_PHONE:
                textToShow = (isRequired ? redHtml: "") + ResourceHelper.getSafeString(context, StringIds.ADD_PHONE_LABEL);
                break;
                    
            
            
        }
        
        return textToShow;
    }
    


}
