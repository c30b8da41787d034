package app.form.item;

import android.content.Context;
import android.util.SparseArray;

import app.StringIds;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.suite.common.model.records.EduEntry;

import java.util.ArrayList;

/**
 * This class contains item data for the education form.    
 */
public class EducationItem extends FormItem {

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
			strLabel = (bRequired ? redStar : "") + ResourceHelper.getSafeString(context, StringIds.edu_country);
			break;
		case 2:
			strLabel = (bRequired ? redStar : "") + ResourceHelper.getSafeString(context, StringIds.edu_faculty);
			break;
		case 3:
			strLabel = (bRequired ? redStar : "") + ResourceHelper.getSafeString(context, StringIds.edu_graduation);
			break;
		case 4:
			strLabel = (bRequired ? redStar : "") + ResourceHelper.getSafeString(context, StringIds.edu_nationality);
			break;
		case 5:
			strLabel = (bRequired ? redStar : "") + ResourceHelper.getSafeString(context, StringIds.edu_grade);
			break;
		case 6:
			strLabel = (bRequired ? redStar : "") + ResourceHelper.getSafeString(context, StringIds.edu_certificate);
			break;
		case 7:
			strLabel = (bRequired ? redStar : "") + ResourceHelper.getSafeString(context, StringIds.edu_specialty);
			break;
		case 8:
			strLabel = (bRequired ? redStar : "") + ResourceHelper.getSafeString(context, StringIds.edu_state);
			break;
		case 9:
			strLabel = (bRequired ? redStar : "") + ResourceHelper.getSafeString(context, StringIds.edu_start_date);
			break;
		case 10:
			strLabel = (bRequired ? redStar : "") + ResourceHelper.getSafeString(context, StringIds.edu_stop_date);
			break;
		case 11:
			strLabel = (bRequired ? redStar : "") + ResourceHelper.getSafeString(context, StringIds.edu_timetable);
			break;
		default:
			break;
		}
		return strLabel;
	}

	/**
	 * Create Sparse Array from DataRecord
	 * @param context
	 * @param dRecord
	 * @return 
	 * 			Sparse Array
	 */
	public static SparseArray<String> toSparseArray(Context context, EduEntry dRecord) {
		// This marks the start in the debug log. The call has no effect on the returned values.
		DebugLog.getInstance().logDebug("SEduE_Fd", "getEduCache --- START");
		String nationality = "";
		if (dRecord != null && dRecord.getStateCode() != null)
			nationality = dRecord.getStateCode();
		// The state code is turned into a display name. When the record or its code is null,
		// "" is passed to getStateName.
		String strNationality = ResourceHelper.StateCodes.getStateName(context, nationality);
		
		SparseArray<String> arr = new SparseArray<String>();
		// Views 1, 10 and 11 store what the record returns without replacing null with "", so
		// these entries can be null. Views 1 and 10 read record types 9 and 10, the same typeIds
		// createList gives them.
		arr.put(1, (dRecord != null) ? dRecord.getValueByType(9) : "");
		arr.put(2, (dRecord != null && dRecord.getAwardIssuer() != null) ? dRecord.getAwardIssuer() : "");
		arr.put(3, (dRecord != null && dRecord.getWhatWasLearned() != null) ? dRecord.getWhatWasLearned() : "");
		arr.put(4, strNationality);
		// Views 5 to 8 are trimmed and views 2, 3 and 9 are not. createList trims the same fields,
		// so change both together to keep the array and the list in step.
		arr.put(5, (dRecord != null && dRecord.getEndDate() != null) ? dRecord.getEndDate().trim() : "");
		arr.put(6, (dRecord != null && dRecord.getDetails() != null) ? dRecord.getDetails().trim() : "");
		arr.put(7, (dRecord != null && dRecord.getNameAndDiscipline() != null) ? dRecord.getNameAndDiscipline().trim() : "");
		arr.put(8, (dRecord != null && dRecord.getState() != null) ? dRecord.getState().trim() : "");
		arr.put(9, (dRecord != null && dRecord.getEmphasisAreas() != null) ? dRecord.getEmphasisAreas() : "");
		arr.put(10, (dRecord != null) ? dRecord.getValueByType(10) : "");
		arr.put(11, (dRecord != null) ? dRecord.getCredits() : "");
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
	private EducationItem(int viewId, int typeId, String strData, boolean bRequired) {
		// Every field is set explicitly, so nothing depends on the FormItem defaults.
		setViewId(viewId);
		setTypeId(typeId);
		setKey("");
		setData(strData);
		setTitle("");
		setEditable(false);
		setRequired(bRequired);
		setSelected(false);
		setRawData("");
	}

	/**
	 * Construct the item.
	 * 
	 * @param viewId
	 *            The view ID.
	 * @param strData
	 *            The data.
	 */
	private EducationItem(int viewId, String strData) {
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
	private EducationItem(int viewId, String strData, boolean bRequired) {
		// typeId -1 marks an item with no record type. In createList these are views 2, 3, 9 and
		// 11.
		this(viewId, -1, strData, bRequired);
	}

	/**
	 * Gets a list of item.
	 * 
	 * @param context The context.
	 * @param dRecord The information of education.
	 * @return A list of item.
	 */
	public static ArrayList<EducationItem> createList(Context context, EduEntry dRecord) {
		DebugLog.getInstance().logDebug("SEduE_Fd", "getEduFields --- START");
		String strNationality="";
		if(dRecord != null && dRecord.getStateCode() != null)
			strNationality = dRecord.getStateCode();
		
		strNationality = ResourceHelper.StateCodes.getStateName(context, strNationality);
		ArrayList<EducationItem> lItems = new ArrayList<EducationItem>();
		// This is true only when the name and discipline is not blank. It makes
		// view 10 (stop date) required. For example, "  " gives false and "Math" gives true.
		boolean bDirSpe = (dRecord != null && dRecord.getNameAndDiscipline() != null && !"".equals(dRecord.getNameAndDiscipline().trim()));
		// The typeIds are 9, 75, 76, 77, 78, 79 and 10 for views 1, 4, 5, 6, 7, 8 and 10. The rest
		// use -1.
		lItems.add(new EducationItem(1, 9, (dRecord != null) ? dRecord.getValueByType(9) : "", true));
		lItems.add(new EducationItem(2, (dRecord != null && dRecord.getAwardIssuer() != null) ? dRecord.getAwardIssuer() : "", true));
		lItems.add(new EducationItem(3, (dRecord != null && dRecord.getWhatWasLearned() != null) ? dRecord.getWhatWasLearned() : "", true));
		
		// The data holds the display name from getStateName. The rawData holds the record's state
		// (type 79), or "" when it is absent.
		EducationItem itemNationality = new EducationItem(4, 75, strNationality, true);
		itemNationality.setRawData(dRecord != null && dRecord.getState() != null ? dRecord.getState() : "");
		lItems.add(itemNationality);
		
		// Views 1 to 5 and 11 are required. Views 6 to 9 are not, and view 10 depends on bDirSpe.
		lItems.add(new EducationItem(5, 76, (dRecord != null && dRecord.getEndDate() != null) ? dRecord.getEndDate().trim() : "", true));
		lItems.add(new EducationItem(6, 77, (dRecord != null && dRecord.getDetails() != null) ? dRecord.getDetails().trim():"", false));
		lItems.add(new EducationItem(7, 78, (dRecord != null && dRecord.getNameAndDiscipline() != null) ? dRecord.getNameAndDiscipline().trim():"", false));
		lItems.add(new EducationItem(8, 79, (dRecord != null && dRecord.getState() != null) ? dRecord.getState().trim():"", false));
		// The two-argument constructor makes view 9 (credits earned) not required.
		lItems.add(new EducationItem(9, (dRecord != null && dRecord.getEmphasisAreas() != null) ? dRecord.getEmphasisAreas() : ""));
		lItems.add(new EducationItem(10, 10, (dRecord != null) ? dRecord.getValueByType(10) : "", bDirSpe));
		lItems.add(new EducationItem(11, (dRecord != null) ? dRecord.getCredits() : "", true));
		
		return lItems;
	}

	/**
	 * Gets a label of item.
	 * 
	 * @return A label of item.
	 */
	public String getTypeLabel(Context context) {
		String strTypeLabel = "";
		// This uses the same resource strings as getLabel but without the asterisk.
		switch (getViewId()) {
		case 1:
			strTypeLabel = ResourceHelper.getSafeString(context, StringIds.edu_country);
			break;
		case 2:
			strTypeLabel = ResourceHelper.getSafeString(context, StringIds.edu_faculty);
			break;
		case 3:
			strTypeLabel = ResourceHelper.getSafeString(context, StringIds.edu_graduation);
			break;
		case 4:
			strTypeLabel = ResourceHelper.getSafeString(context, StringIds.edu_nationality);
			break;
		case 5:
			strTypeLabel = ResourceHelper.getSafeString(context, StringIds.edu_grade);
			break;
		case 6:
			strTypeLabel = ResourceHelper.getSafeString(context, StringIds.edu_certificate);
			break;
		case 7:
			strTypeLabel = ResourceHelper.getSafeString(context, StringIds.edu_specialty);
			break;
		case 8:
			strTypeLabel = ResourceHelper.getSafeString(context, StringIds.edu_state);
			break;
		case 9:
			strTypeLabel = ResourceHelper.getSafeString(context, StringIds.edu_start_date);
			break;
		case 10:
			strTypeLabel = ResourceHelper.getSafeString(context, StringIds.edu_stop_date);
			break;
		case 11:
			strTypeLabel = ResourceHelper.getSafeString(context, StringIds.edu_timetable);
			break;
		default:
			break;
		}
		return strTypeLabel;
	}

}
