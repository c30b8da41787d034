package app.form.item;

/**
 * Base class of types of item in form.
 */
public class FormItem {

	/** View id. */
	private int viewId;

	/** Type id. */
	private int typeId;

	/** Key item. */
	private String key;

	/** Data item. */
	private String data;

	/** Raw data item. */
	private String rawData;

	/** Title item. */
	private String title;

	/** Is editable item. */
	private boolean editable;

	/** Is required item. */
	private boolean required;

	/** Is selected item. */
	private boolean selected;

	/**
	 * Leaves key, data and title null and viewId -1; through the chain below, rawData becomes ""
	 * and typeId -1. Subclass constructors run this first through the implicit super() call, so
	 * any field they don't set keeps these values.
	 */
	public FormItem() {
		this(null, null, -1, null);
	}

	/**
	 * Initialize form item.
	 * 
	 * @param strId
	 *            id item.
	 * @param strData
	 *            data item.
	 * @param viewId
	 *            view id item.
	 * @param strTitle
	 *            title item.
	 */
	public FormItem(String strId, String strData, int viewId, String strTitle) {
		// Items built this way are never selected and always start with rawData "" rather than
		// null, and typeId -1.
		this(strId, strData, "", viewId, -1, strTitle, false); // set default rawData to be empty string and typeId -1
	}

	/**
	 * Initialize form item.
	 * 
	 * @param strId
	 *            id item.
	 * @param strData
	 *            data item.
	 * @param strRaw
	 *            raw data item. 
	 * @param viewId
	 *            view id item.
	 * @param typeId
	 *            type id item.
	 * @param strTitle
	 *            title item.
	 * @param bSelected
	 *            selected item.
	 */
	public FormItem(String strId, String strData, String strRaw, int viewId,
			int typeId, String strTitle, boolean bSelected) {
		this.viewId = viewId;
		this.typeId = typeId;
		key = strId;
		data = strData;
		rawData = strRaw;
		title = strTitle;
		// Every constructor starts an item as neither editable nor required; callers turn these on
		// afterwards with the setters.
		editable = false;
		required = false;
		selected = bSelected;
	}

	/**
	 * Get data item.
	 * 
	 * @return data item.
	 */
	public String getData() {
		return data;
	}
	
	/**
	 * Get key item.
	 * 
	 * @return key item.
	 */
	public String getKey() {
		return key;
	}
	
	/**
	 * Get typeId item.
	 * 
	 * @return typeId item.
	 */
	public int getTypeId() {
		return typeId;
	}
	
	/**
	 * Get raw data item.
	 * 
	 * @return raw data item.
	 */
	public String getRawData() {
		return rawData;
	}

	/**
	 * Get title item.
	 * 
	 * @return title item.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Get view id item.
	 * 
	 * @return view id item.
	 */
	public int getViewId() {
		return viewId;
	}
	
	/**
	 * Is editable item.
	 * 
	 * @return editable item.
	 */
	public boolean isEditable() {
		return editable;
	}

	/**
	 * Is require item.
	 * 
	 * @return require item.
	 */
	public boolean isRequired() {
		return required;
	}

	/**
	 * Is select item.
	 * 
	 * @return select item.
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * Set data item.
	 * 
	 * @param data
	 *            data item.
	 */
	public void setData(String data) {
		this.data = data;
	}

	/**
	 * Set editable item.
	 * 
	 * @param editable
	 *            editable item.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/**
	 * Set key item.
	 * 
	 * @param key
	 *            key item.
	 */
	public void setKey(String key) {
		this.key = key;
	}
	
	/**
	 * Set typeId item.
	 * 
	 * @param typeId
	 *            typeId item.
	 */
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
	
	/**
	 * Set raw data item.
	 * 
	 * @param rawData
	 *            raw data item.
	 */
	public void setRawData(String rawData) {
		this.rawData = rawData;
	}

	/**
	 * Set require item.
	 * 
	 * @param required
	 *            require item.
	 */
	public void setRequired(boolean required) {
		this.required = required;
	}

	/**
	 * Set select item.
	 * 
	 * @param selected
	 *            select item.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Set title item.
	 * 
	 * @param title
	 *            title item.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Set view id item.
	 * 
	 * @param viewId
	 *            view id item.
	 */
	public void setViewId(int viewId) {
		this.viewId = viewId;
	}

	@Override
	public String toString() {
		// The labels use the constructor parameter names (strId, strData, bEdit and so on), not
		// the field names. A null field prints as "null".
		StringBuffer strbTemp = new StringBuffer();
		strbTemp.append(getClass().getName());
		strbTemp.append("[viewId=").append(viewId);
		strbTemp.append(",strId=").append(key);
		strbTemp.append(",strData=").append(data);
		strbTemp.append(",strRawData=").append(rawData);
		strbTemp.append(",strTitle=").append(title);
		strbTemp.append(",bEdit=").append(editable);
		strbTemp.append(",bRequired=").append(required);
		strbTemp.append(",bSelected=").append(selected);
		strbTemp.append("]");
		return strbTemp.toString();
	}
}
