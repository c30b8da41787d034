package app.form.item;

import android.content.Context;

import app.StringIds;
import app.core.util.ResourceHelper;

/**
 * This class contains item data for the contact form.
 */
public class ContactItem extends FormItem {

	/**
	 * Construct the item.
	 * 
	 * @param viewId
	 *            The view ID.
	 * @param typeId
	 *            The type ID.
	 * @param strData
	 *            The data.
	 * @param bRequired
	 *            The required.
	 */
	public ContactItem(int viewId, int typeId, String strData,
			boolean bRequired) {
		// The title is "", so getDisplayText falls back to the resource label for this item.
		this(viewId, typeId, "", strData, bRequired);
	}

	/**
	 * Construct the item.
	 * 
	 * @param viewId
	 *            The view ID.
	 * @param typeId
	 *            The type ID.
	 * @param strTitle
	 *            The title.
	 * @param strData
	 *            The data.
	 * @param bRequired
	 *            The required.
	 */
	public ContactItem(int viewId, int typeId, String strTitle, String strData, boolean bRequired) {
		setViewId(viewId);
		setTypeId(typeId);
		setKey("");
		setData(strData);
		setEditable(false);
		setTitle(strTitle);
		setRequired(bRequired);
		setRawData("");
	}

	/**
	 * Gets a label of item.
	 * 
	 * @param context
	 *            The context.
	 * @param viewId
	 *            The view ID.
	 * @param bRequired
	 *            The required item.
	 * @return A label of item.
	 */
	public static String getLabel(Context context, int viewId, boolean bRequired) {
		String redStar = "<font color=\"red\">*</font>";
		String strLabel = "";
		// Only views 1 (email) and 2 (phone) have labels. Any other id gives "".
		switch (viewId) {
		case 1:
			strLabel = (bRequired ? redStar : "") + ResourceHelper.getSafeString(context, StringIds.contact_email);
			break;
		case 2:
			strLabel = (bRequired ? redStar : "") + ResourceHelper.getSafeString(context, StringIds.contact_phone);
			break;
		default:
			break;
		}
		return strLabel;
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
		// Only the email view gets a hint. The phone view and unknown ids get "".
		switch (getViewId()) {
		case 1:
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
		String strDisplayText = "";
		String strTitle = getTitle();
		String redStar = "<font color=\"red\">*</font>";
		switch (getViewId()) {
		case 1:
			// A null or whitespace-only title falls back to the resource label; otherwise the
			// title is shown. The asterisk is added in both cases when the item is required. For
			// example, title "Work" on a required item gives the asterisk tag followed by "Work".
			strDisplayText = strTitle == null || "".equals(strTitle.trim()) ? (isRequired() ? redStar
					: "")
					+ ResourceHelper.getSafeString(context, StringIds.contact_email)
					: (isRequired() ? redStar : "") + strTitle;
			break;
		case 2:
			strDisplayText = strTitle == null || "".equals(strTitle.trim()) ? (isRequired() ? redStar
					: "")
					+ ResourceHelper.getSafeString(context, StringIds.contact_phone)
					: (isRequired() ? redStar : "") + strTitle;
			break;
		default:
			break;
		}
		return strDisplayText;
	}


}
