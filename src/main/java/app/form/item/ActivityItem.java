package app.form.item;

import android.content.Context;
import android.util.SparseArray;

import app.StringIds;
import app.core.util.ResourceHelper;
import app.log.model.cert.CertRecordList;

import java.util.ArrayList;

/**
 * This class contains item data for the activity form.    
 */
public class ActivityItem extends FormItem {

	/**
	 * Gets a label of item.
	 * 
	 * @param context The context.
	 * @param viewId The view ID.
	 * @param bRequired The required item.
	 * @return A label of item.
	 */
	public static String getLabel(Context context, int viewId, boolean bRequired) {
		String redStar = "<font color=\"red\">*</font>";
		String strLabel = "";
		switch (viewId) {
		case 1:
			strLabel = (bRequired ? redStar : "") + ResourceHelper.getSafeString(context, StringIds.activity_current);
			break;
		case 2:
			strLabel = (bRequired ? redStar : "") + ResourceHelper.getSafeString(context, StringIds.activity_duty);
			break;
		case 3:
			strLabel = (bRequired ? redStar : "") + ResourceHelper.getSafeString(context, StringIds.activity_details);
			break;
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
		SparseArray<String> arr = new SparseArray<String>();
		// View 1 never takes record data; it is always "".
		arr.put(1, "");
		arr.put(2, (lRecord != null) ? lRecord.getValueByType(8) : "");
		arr.put(3, (lRecord != null) ? lRecord.getActivityDetails(): "");
		return arr;
	}
	
	/**
	 * Construct the item.
	 * 
	 * @param viewId
	 *            The view ID.
	 */
	
	private ActivityItem(int viewId)
	{
		// A view-only item: typeId -1, empty data, title and key, and not required.
		this(viewId, -1, "", "", false, "");
		
	}
	
	/**
	 * Construct the item.
	 * 
	 * @param viewId
	 *            The view ID.
	 * @param strData
	 *            The data.
	 */
	
	private ActivityItem(int viewId, int typeId, String strData, String strTitle, boolean bRequired, String key) {
		setViewId(viewId);
		setTypeId(typeId);
		setKey(key);
		setTitle(strTitle);
		setData(strData);
		setEditable(false);
		setRequired(bRequired);
		setRawData("");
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
	private ActivityItem(int viewId, String strData, boolean bRequired) {
		this(viewId, -1, strData, "", bRequired, "");
	}

	/**
	 * Gets a list of item.
	 * 
	 * @param lRecord The information of activity.
	 * @return A list of item.
	 */
	public static ArrayList<ActivityItem> createList(CertRecordList lRecord) {
		String strDuty = "";
		if(lRecord != null)
			strDuty = lRecord.getValueByType(8);
		
		// This is true when record type 8 reads "yes", ignoring case and surrounding whitespace;
		// for example " YES " gives true. It then makes the details item (view 3) required. A null
		// value gives false.
		boolean bCommon = strDuty != null && "yes".equals(strDuty.toLowerCase().trim());
		ArrayList<ActivityItem> lItems = new ArrayList<ActivityItem>();
		lItems.add(new ActivityItem(1));
		// The duty item is always required and carries typeId 8. Its data is stored as returned by
		// the record, so it can be null.
		lItems.add(new ActivityItem(2, 8, strDuty, "", true, ""));
		// When the record is null, the data is "". Otherwise the details are stored as returned,
		// including null.
		lItems.add(new ActivityItem(3, (lRecord != null) ? lRecord.getActivityDetails(): "", bCommon));
		return lItems;
	}

	/**
	 * Gets a hint text of item.
	 * 
	 * @param context
	 *            The context.
	 * @return A hint text of item.
	 */
	public String getHintText(Context context) {
		String strHintText = "";
		// Only views 2 and 3 get the input hint. View 1 and unknown ids get "".
		switch (getViewId()) {
		case 2:
			strHintText = ResourceHelper.getSafeString(context, StringIds.input_hint);
			break;
		case 3:
			strHintText = ResourceHelper.getSafeString(context, StringIds.input_hint);
			break;
		default:
			break;
		}
		return strHintText;
	}

	/**
	 * Gets a display text of item.
	 * 
	 * @param context
	 *            The context.
	 * @return A display text of item.
	 */
	public String getDisplayText(Context context) {
		// The labels match getLabel, but the asterisk follows this item's own required flag. Under
		// createList, that means always for view 2, never for view 1, and for view 3 only when the
		// duty is "yes".
		String strDisplsyText = "";
		String redStar = "<font color=\"red\">*</font>";
		switch (getViewId()) {
		case 1:
			strDisplsyText = (isRequired() ? redStar : "") + ResourceHelper.getSafeString(context, StringIds.activity_current);
			break;
		case 2:
			strDisplsyText = (isRequired() ? redStar : "") + ResourceHelper.getSafeString(context, StringIds.activity_duty);
			break;
		case 3:
			strDisplsyText = (isRequired() ? redStar : "") + ResourceHelper.getSafeString(context, StringIds.activity_details);
			break;
		default:
			break;
		}
		return strDisplsyText;
	}

}
