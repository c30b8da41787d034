package app.form.item;

import android.content.Context;
import android.util.SparseArray;

import app.StringIds;
import app.core.util.ResourceHelper;
import app.log.model.cert.CertRecordList;

import java.util.ArrayList;

/**
 * This class contains item data for the personal form.    
 */
public class PersonalItem extends FormItem {

	/**
	 * Gets a label of item.
	 * 
	 * @param context The context.
	 * @param viewId The view ID.
	 * @param bRequired The required item.
	 * @return A label of item.
	 */
	public static String getLabel(Context context, int viewId, boolean bRequired) {
		// When bRequired is true, the result starts with an HTML font tag holding a red asterisk.
		// Otherwise it is the plain resource text.
		String redStar = "<font color=\"red\">*</font>";
		String strLabel = "";
		switch (viewId) {
		case 1:
			strLabel = (bRequired ? redStar : "") + ResourceHelper.getSafeString(context, StringIds.personal_full_name);
			break;
		case 2:
		// View ids 2 and 4 both map to the id-number label.
		case 4:
			strLabel = (bRequired ? redStar : "") + ResourceHelper.getSafeString(context, StringIds.personal_id_number);
			break;
		case 3:
			strLabel = (bRequired ? redStar : "") + ResourceHelper.getSafeString(context, StringIds.personal_birth_date);
			break;
		case 5:
			strLabel = (bRequired ? redStar : "") + ResourceHelper.getSafeString(context, StringIds.personal_citizenship);
			break;
		case 6:
			strLabel = (bRequired ? redStar : "") + ResourceHelper.getSafeString(context, StringIds.personal_email);
			break;
		// An unknown view id gives "", with no asterisk even when bRequired is true.
		default:
			break;
		}
		return strLabel;
	}

	/**
	 * Create Sparse Array from CertRecordList
	 * @param lRecord
	 * @return 
	 * 			Sparse Array
	 */
	public static SparseArray<String> toSparseArray(CertRecordList lRecord) {
		// Keys 1 to 6 are the same view ids that createList uses. A null record or a null field is
		// stored as "", so no value in the array is ever null.
		SparseArray<String> arr = new SparseArray<String>();
		arr.put(1, (lRecord != null && lRecord.getFullName() != null) ? lRecord.getFullName() : "");
		arr.put(2, (lRecord != null && lRecord.getSocialId() != null) ? lRecord.getSocialId() : "");
		arr.put(3, (lRecord != null && lRecord.getBirthDate() != null) ? lRecord.getBirthDate() : "");
		arr.put(4, (lRecord != null && lRecord.getBirthPlace() != null) ? lRecord.getBirthPlace() : "");
		arr.put(5, (lRecord != null && lRecord.getCitizenship() != null) ? lRecord.getCitizenship() : "");
		arr.put(6, (lRecord != null && lRecord.getEmail() != null) ? lRecord.getEmail() : "");
		return arr;
		
	}
	
	/**
	 * Construct the item.
	 * 
	 * @param viewId
	 *            The view ID.
	 * @param strData
	 *            The data.
	 */
	public PersonalItem(int viewId, String strData) {
		this(viewId, strData, false);
	}
	
	/**
	 * Construct the item.
	 * 
	 * @param viewId
	 *            The view ID.
	 * @param strData
	 *            The data.
	 * @param bRequired
	 *            The required.
	 */
	public PersonalItem(int viewId, String strData, boolean bRequired) {
		// Title, typeId and rawData are not set here, so they keep the FormItem defaults: null, -1
		// and "".
		setViewId(viewId);
		setKey("");
		setData(strData);
		setEditable(false);
		setRequired(bRequired);
	}

	/**
	 * Gets a list of item.
	 * 
	 * @param lRecord
	 *            The information of personal information.
	 * @return A list of item.
	 */
	public static ArrayList<PersonalItem> createList(CertRecordList lRecord) {
		ArrayList<PersonalItem> lItems = new ArrayList<PersonalItem>();
		// Only the full name (view 1) is required. View 2 is explicitly not required, and views 3
		// to 6 use the two-argument constructor, which also means not required.
		lItems.add(new PersonalItem(1,
				(lRecord != null && lRecord.getFullName() != null) ? lRecord.getFullName() : "", true));
		lItems.add(new PersonalItem(2,
				(lRecord != null && lRecord.getSocialId() != null) ? lRecord.getSocialId() : "", false));
		lItems.add(new PersonalItem(3,
				(lRecord != null && lRecord.getBirthDate() != null) ? lRecord.getBirthDate() : ""));
		lItems.add(new PersonalItem(4,
				(lRecord != null && lRecord.getBirthPlace() != null) ? lRecord.getBirthPlace() : ""));
		lItems.add(new PersonalItem(5,
				(lRecord != null && lRecord.getCitizenship() != null) ? lRecord.getCitizenship() : ""));
		lItems.add(new PersonalItem(6,
				(lRecord != null && lRecord.getEmail() != null) ? lRecord.getEmail() : ""));
		return lItems;
	}

	/**
	 * Gets a label of item.
	 * 
	 * @return A label of item.
	 */
	public String getTypeLabel(Context context) {
		String strTypeLabel = "";
		// This uses the same view id mapping as getLabel, including ids 2 and 4 sharing a label,
		// but it never adds the asterisk.
		switch (getViewId()) {
		case 1:
			strTypeLabel = ResourceHelper.getSafeString(context, StringIds.personal_full_name_type);
			break;
		case 2:
		case 4:
			strTypeLabel = ResourceHelper.getSafeString(context, StringIds.personal_id_number_type);
			break;
		case 3:
			strTypeLabel = ResourceHelper.getSafeString(context, StringIds.personal_birth_date_type);
			break;
		case 5:
			strTypeLabel = ResourceHelper.getSafeString(context, StringIds.personal_citizenship_type);
			break;
		case 6:
			strTypeLabel = ResourceHelper.getSafeString(context, StringIds.personal_email_type);
			break;
		default:
			break;
		}
		return strTypeLabel;
	}

}
