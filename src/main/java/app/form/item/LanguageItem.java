/*
 * Provides the language-skills section of a certificate form. Ten view ids each map to a label, a
 * hint and a type key string, while only the words-per-minute view is filled from the record.
 * getFieldValues and createItems both read type id 11 from the record: the first puts it into a
 * map keyed by view id, and the second wraps it in a single non-editable LanguageItem. A null
 * record yields an empty value. getLabelText, getHintText and getTypeKey switch over the same view
 * ids, so adding a view means extending all three.
 */
package app.form.item;

import android.content.Context;
import android.util.SparseArray;

import app.StringIds;
import app.core.util.ResourceHelper;
import app.mobile.data.model.LanguageEntry;
import app.log.model.cert.CertRecordList;

import java.util.ArrayList;

public class LanguageItem extends FormItem {
	
	 // TYPE IDS
    private static final int TYPE_ID_WORDS_PER_MINUTE = 11;

	
	//ViewID
    private static final int VIEW_ID_SKILLS = 0;
    private static final int VIEW_ID_WORDS_PER_MINUTE = 1;
    private static final int VIEW_ID_SIGN = 2;
    private static final int VIEW_ID_INTERPRETER = 3;
    private static final int VIEW_ID_SPEAK_LANG_EN_OTHER = 4;
    private static final int VIEW_ID_ADD_SPOKEN_LANG = 5;
    private static final int VIEW_ID_EXISTING_LANG = 6;
    private static final int VIEW_ID_LANG_EN_WRITTEN_OTHER = 7;
    private static final int VIEW_ID_ADD_WRITTEN_LANG = 8;
    private static final int VIEW_ID_EXISTING_WRITTEN_LANG = 9;

	private LanguageEntry languageEntry; // optional record, null unless given to the constructor
	
	
	/**
	 * Passes no record, so getLanguageEntry returns null for items built this way.
	 */
	private LanguageItem(int viewId, int typeId, String data) {
        this(viewId, typeId, data, null);
    }
	
    private LanguageItem(int viewId, int typeId, String data, LanguageEntry languageEntry) {
        setViewId(viewId);
        setTypeId(typeId);
        setKey("");
        setData(data);
        // The key is always empty and items are never editable.
        setEditable(false);
        this.languageEntry = languageEntry;
    }
    
    /**
     * Builds a new map on each call, keyed by view id rather than type id.
     */
    public static SparseArray<String> getFieldValues(CertRecordList certrecord){
        
        //String to get the value of corresponding for each view
        SparseArray<String> mapper = new SparseArray<String>();
        // Only the words-per-minute view gets an entry. SparseArray.get for any other view id
        // returns null.
        mapper.put(VIEW_ID_WORDS_PER_MINUTE,  (certrecord != null)? certrecord.getField(TYPE_ID_WORDS_PER_MINUTE) :"");
        return mapper;
    }
    
    public static ArrayList<LanguageItem> createItems(CertRecordList certrecord){
        
        ArrayList<LanguageItem> languageitems = new ArrayList<LanguageItem>();

        // The list always holds exactly one item, the words-per-minute field. A null record gives
        // it empty data, and it carries no LanguageEntry because the three-argument constructor is
        // used.
        languageitems.add( new LanguageItem(VIEW_ID_WORDS_PER_MINUTE, TYPE_ID_WORDS_PER_MINUTE, (certrecord != null)? certrecord.getField(TYPE_ID_WORDS_PER_MINUTE):""));
               
        return languageitems;
    }
    
    public static String getLabelText(Context context, int viewId, boolean isRequired){
        
        String textToShow = "";
        // The asterisk is HTML markup, so the label needs an HTML-aware view to display it.
        String redHtml = "<font color=\"red\">*</font>";
        // The speak-other and written-other views are the only ones prefixed with the red asterisk
        // when isRequired is true, and the rest ignore the flag. An unknown view id returns the
        // empty string.
        switch (viewId) {
        case VIEW_ID_SKILLS:
            textToShow = ResourceHelper.getSafeString(context, StringIds.SKILLS_LABEL);
            break;
        case VIEW_ID_WORDS_PER_MINUTE:
            textToShow = ResourceHelper.getSafeString(context, StringIds.WORDS_PER_MINUTE_LABEL);
            break;
        case VIEW_ID_SIGN:
            textToShow = ResourceHelper.getSafeString(context, StringIds.SIGN_LABEL);
            break;
        case VIEW_ID_INTERPRETER:
            textToShow = ResourceHelper.getSafeString(context, StringIds.LANGUAGE_INTERPRETER_LABEL);
            break;
        case VIEW_ID_SPEAK_LANG_EN_OTHER:
            textToShow = (isRequired ? redHtml: "") + ResourceHelper.getSafeString(context, StringIds.SPEAK_LANG_EN_OTHER_LABEL);
            break;
        case VIEW_ID_ADD_SPOKEN_LANG:
            textToShow = ResourceHelper.getSafeString(context, StringIds.ADD_SPOKEN_LANG_LABEL);
            break;
        case VIEW_ID_EXISTING_LANG:
            textToShow = ResourceHelper.getSafeString(context, StringIds.EXISTING_LANG_LABEL);
            break;
        case VIEW_ID_LANG_EN_WRITTEN_OTHER:
            textToShow = (isRequired ? redHtml: "") + ResourceHelper.getSafeString(context, StringIds.LANG_EN_WRITTEN_OTHER_LABEL);
            break;
        case VIEW_ID_ADD_WRITTEN_LANG:
            textToShow = ResourceHelper.getSafeString(context, StringIds.ADD_WRITTEN_LANG_LABEL);
            break;
        case VIEW_ID_EXISTING_WRITTEN_LANG:
            textToShow = ResourceHelper.getSafeString(context, StringIds.EXISTING_WRITTEN_LANG_LABEL);
            break;
        }
        
        return textToShow;
    }
    
    /**
     * Reuses the label string ids as hints, so each view's hint equals its label without the
     * asterisk. For example, view 1 resolves WORDS_PER_MINUTE_LABEL.
     */
    public String getHintText (Context context) {
        int stringId = 0;

        switch (getViewId()) {
            
            case VIEW_ID_SKILLS:
                stringId = StringIds.SKILLS_LABEL;
                break;
            case VIEW_ID_WORDS_PER_MINUTE:
                stringId = StringIds.WORDS_PER_MINUTE_LABEL;
                break;
            case VIEW_ID_SIGN:
                stringId = StringIds.SIGN_LABEL;
                break;
            case VIEW_ID_INTERPRETER:
                stringId = StringIds.LANGUAGE_INTERPRETER_LABEL;
                break;
            case VIEW_ID_SPEAK_LANG_EN_OTHER:
                stringId = StringIds.SPEAK_LANG_EN_OTHER_LABEL;
                break;
            case VIEW_ID_ADD_SPOKEN_LANG:
                stringId = StringIds.ADD_SPOKEN_LANG_LABEL;
                break;
            case VIEW_ID_EXISTING_LANG:
                stringId = StringIds.EXISTING_LANG_LABEL;
                break;
            case VIEW_ID_LANG_EN_WRITTEN_OTHER:
                stringId = StringIds.LANG_EN_WRITTEN_OTHER_LABEL;
                break;
            case VIEW_ID_ADD_WRITTEN_LANG:
                stringId = StringIds.ADD_WRITTEN_LANG_LABEL;
                break;
            case VIEW_ID_EXISTING_WRITTEN_LANG:
                stringId = StringIds.EXISTING_WRITTEN_LANG_LABEL;
                break;
            // Returning early keeps the placeholder 0 from ever being passed to getSafeString.
            default:
                return "";
        }

        return ResourceHelper.getSafeString(context, stringId);
    }
    
    /**
     * Returns null for every item built by createItems.
     */
    public LanguageEntry getLanguageEntry() {
        return languageEntry;
    }
    
    /**
     * Maps a view id to a fixed key string. For example, 5 gives "SPECIAL_ADD_SPOKEN_LANG", and an
     * id outside 0 to 9 gives an empty string.
     */
    public static String getTypeKey(int viewId) {
        String typeName = "";
        
        switch (viewId) {
       
        case VIEW_ID_SKILLS:
            typeName = "SPECIAL_SKILLS";
            break;
        case VIEW_ID_WORDS_PER_MINUTE:
            typeName = "SPECIAL_WORDS_PER_MINUTE";
            break;
        case VIEW_ID_SIGN:
            typeName = "SPECIAL_SIGN";
            break;
        case VIEW_ID_INTERPRETER:
            typeName = "SPECIAL_INTERPRETER";
            break;
        case VIEW_ID_SPEAK_LANG_EN_OTHER:
            typeName = "SPECIAL_SPEAK_LANG_EN_OTHER";
            break;
        case VIEW_ID_ADD_SPOKEN_LANG:
            typeName = "SPECIAL_ADD_SPOKEN_LANG";
            break;
        case VIEW_ID_EXISTING_LANG:
            typeName = "SPECIAL_EXISTING_LANG";
            break;
        case VIEW_ID_LANG_EN_WRITTEN_OTHER:
            typeName = "SPECIAL_LANG_EN_WRITTEN_OTHER";
            break;
        case VIEW_ID_ADD_WRITTEN_LANG:
            typeName = "SPECIAL_ADD_WRITTEN_LANG";
            break;
        case VIEW_ID_EXISTING_WRITTEN_LANG:
            typeName = "SPECIAL_EXISTING_WRITTEN_LANG";
            break;
        }
        
        return typeName;

    }
    
    /**
     * Every view returns the same default hint, unlike getHintText, which varies by view.
     */
    public String getTitle (Context context) {

        return ResourceHelper.getSafeString(context, StringIds.DEFAULT_HINT);
    }
}
