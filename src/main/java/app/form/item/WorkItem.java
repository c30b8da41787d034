package app.form.item;

import android.content.Context;
import android.util.SparseArray;

import app.StringIds;
import app.core.util.ResourceHelper;
import app.log.model.cert.CertRecordList;

import java.util.ArrayList;

/**
 * This class contains item data for the work form.    
 */
public class WorkItem extends FormItem {

	/** Enable item. */
	private boolean bEnabled;


	/**
	 * Create Sparse Array from CertRecordList
	 * @param dRecord
	 * @return 
	 * 			Sparse Array
	 */
	public static SparseArray<String> toSparseArray(CertRecordList dRecord) {
		// The qualification category is record type 33. A null value becomes "" when it is stored
		// below.
		String strQualCategory = "";
		if (dRecord != null)
			strQualCategory = dRecord.getValueByType(33);

		SparseArray<String> arr = new SparseArray<String>();
		// Key 1 is always "". There are no keys 6 or 7, although createList builds seven items.
		arr.put(1, "");
		arr.put(2, (dRecord != null && dRecord.getPosition() != null) ? dRecord.getPosition() : "");
		arr.put(3, (dRecord != null && dRecord.getDepartment() != null) ? dRecord.getDepartment() : "");
		arr.put(4, (dRecord != null && dRecord.getEmployer() != null) ? dRecord.getEmployer() : "");
		arr.put(5, strQualCategory != null ? strQualCategory : "");
		return arr;
	}
	
	/**
	 * Construct the item.
	 * 
	 * @param viewId
	 *            The view ID.
	 */
	private WorkItem(int viewId) {
		// typeId -1, empty data, and not required.
		this(viewId, -1, "", false);
	}

	/**
	 * Construct the item.
	 * 
	 * @param viewId
	 *            The view ID.
	 * @param strData
	 *            The data.
	 */
	private WorkItem(int viewId, String strData) {
		this(viewId, -1, strData, false);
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
	private WorkItem(int viewId, int typeId, String strData, boolean bRequired) {
		// Title and rawData are not set here, so they keep the FormItem defaults, null and "".
		// bEnabled stays false.
		setViewId(viewId);
		setTypeId(typeId);
		setKey("");
		setData(strData);
		setEditable(false);
		setRequired(bRequired);
	}


	/**
	 * Gets a list of item.
	 * 
	 * @param lRecord
	 *            The information of work.
	 * @return A list of item.
	 */
	public static ArrayList<WorkItem> createList(CertRecordList lRecord) {
		String strQualCategory = "";
		if (lRecord != null)
			strQualCategory = lRecord.getValueByType(33);

		ArrayList<WorkItem> lItems = new ArrayList<WorkItem>();
		// Views 2 to 5 carry typeIds 119, 120, 121 and 33. Only view 5 (qualification category) is
		// required. Views 1, 6 and 7 hold no record data.
		lItems.add(new WorkItem(1));
		lItems.add(new WorkItem(2, 119, (lRecord != null && lRecord
				.getPosition() != null) ? lRecord.getPosition() : "", false));
		lItems.add(new WorkItem(3, 120, (lRecord != null
				&& lRecord.getDepartment() != null) ? lRecord.getDepartment() : "", false));
		lItems.add(new WorkItem(4, 121, (lRecord != null
				&& lRecord.getEmployer() != null) ? lRecord.getEmployer() : "", false));
		lItems.add(new WorkItem(5, 33,
				strQualCategory == null ? "" : strQualCategory, true));
		lItems.add(new WorkItem(6, ""));
		lItems.add(new WorkItem(7, ""));
		return lItems;
	}

	/**
	 * Gets a detail text of item.
	 * 
	 * @param context
	 *            The context.
	 * @return A detail text of item.
	 */
	public String getDetailText(Context context) {
		String strDetailText = "";
		// Views 1, 5 and 6 get "" and view 2 gets the position hint. Every other id, including 3,
		// 4, 7 and unknown ids, gets the generic input hint.
		switch (getViewId()) {
		case 1:
			strDetailText = "";
			break;
		case 2:
			strDetailText = ResourceHelper.getSafeString(context, StringIds.work_position_hint);
			break;
		case 5:
		case 6:
			strDetailText = "";
			break;
		default:
			strDetailText = ResourceHelper.getSafeString(context, StringIds.input_hint);
			break;
		}
		return strDetailText;
	}

	/**
	 * Gets a label of item.
	 * 
	 * @return A label of item.
	 */
	public String getTypeLabel(Context context) {
		String strTypeLabel = "";
		switch (getViewId()) {
		case 1:
			strTypeLabel = ResourceHelper.getSafeString(context, StringIds.work_list_tab);
			break;
		case 2:
			strTypeLabel = ResourceHelper.getSafeString(context, StringIds.work_position);
			break;
		case 3:
			strTypeLabel = ResourceHelper.getSafeString(context, StringIds.work_department);
			break;
		case 4:
			strTypeLabel = ResourceHelper.getSafeString(context, StringIds.work_employer);
			break;
		case 5:
			// Only view 5 can show the asterisk; it is also the only item createList marks
			// required.
			strTypeLabel = (isRequired() ? "<font color=\"red\">*</font>" : "")
					+ ResourceHelper.getSafeString(context, StringIds.work_qualification_category);
			break;
		case 6:
			strTypeLabel = ResourceHelper.getSafeString(context, StringIds.work_edit_first);
			break;
		case 7:
			strTypeLabel = ResourceHelper.getSafeString(context, StringIds.work_edit_second);
			break;
		default:
			break;
		}
		return strTypeLabel;
	}

	/**
	 * Gets enabled state of item.
	 * 
	 * @return item enabled
	 */
	public boolean getEnabled() {
		// This is false until setEnabled is called, because no constructor sets it.
		return bEnabled;
	}

	/**
	 * Set enabled state of item.
	 * 
	 * @param bEnabled
	 *            true to enable the item; false - disabled.
	 */
	public void setEnabled(boolean bEnabled) {
		this.bEnabled = bEnabled;
	}

}
