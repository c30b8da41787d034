package app.menu.model;

import java.io.Serializable;

/**
 * Represents a single entry in a Menu Entry List
 */
public class MenuEntry implements Serializable{

	/**
	 * Key and data may be null when passed in. The default constructor uses empty strings instead.
	 */
	protected String strData;
	protected String strKey;
	protected String strKeyOfSet;
	protected boolean bSelected;
	/**
	 * -1 when a constructor without a type is used.
	 */
	protected int type;

	/**
	 * Create an empty instance of a MenuEntry
	 */
	public MenuEntry() {
		// Key and data are blank, so a default entry reports itself as incomplete.
		this("", "", null, false, -1);
	}

	/**
	 * Create an instance of a MenuEntry associated with a key and a data
	 * @param strKey key      of the menu entry
	 * @param strData data    of the menu entry
	 */
	public MenuEntry(String strKey, String strData) {
		this(strKey, strData, null, false, -1);
	}

	/**
	 * Create an instance of a MenuEntry associated with a key, a data and type
	 * @param strKey key      of the menu entry
	 * @param strData data    of the menu entry
	 * @param type   type     of the menu entry
	 */
	public MenuEntry(String strKey, String strData, int type) {
		this(strKey, strData, null, false, type);
	}

	/**
	 * Create an instance of a MenuEntry associated with a key, a data and a key of set value
	 * @param strKey 	key     of the menu entry
	 * @param strData 	data    of the menu entry
	 * @param strKeyOfSet key of set associated with this entry
	 */
	public MenuEntry(String strKey, String strData, String strKeyOfSet) {
		this(strKey, strData, strKeyOfSet, false, -1);
	}	

	/**
	 * Create an instance of a MenuEntry having a key, a data and a key of set value,
	 * and selection state and an associated type
	 * @param strKey 	key     of the menu entry
	 * @param strData 	data    of the menu entry
	 * @param strKeyOfSet key of set associated with this entry
	 * @param bSelected selected state
	 * @param type      associated type of a menu entry
	 */
	public MenuEntry(String strKey, String strData, String strKeyOfSet, boolean bSelected, int type) {
		this.strData = strData;
		this.strKey = strKey;
		this.strKeyOfSet = strKeyOfSet;
		this.bSelected = bSelected;
		this.type = type;
	}

	/**
	 * Create an instance of a MenuEntry having a key, a data and selection state
	 * @param strKey 	key      of the menu entry
	 * @param strData 	data     of the menu entry
	 * @param bSelected selected state
	 */
	public MenuEntry(String strKey, String strData, boolean bSelected) {
		this(strKey, strData, null, bSelected, -1);
	}	

	/**
	 * Get the data of this menu entry
	 * @return      the data of menu entry
	 */
	public String getData() {
		return strData;
	}

	/**
	 * Get the key of this menu entry
	 * @return      the key of menu entry
	 */
	public String getKey() {
		return strKey;
	}

	/**
	 * Get the key of set value for this menu entry
	 * @return      the key of set value of this menu entry
	 */
	public String getKeyOfSet() {
		return strKeyOfSet;
	}

	/**
	 * Returns true if the menu entry lacks a non-blank data or key, otherwise false
	 * @return     true if menu entry is incomplete, otherwise false
	 */
	public boolean isIncomplete() {
		// Whitespace-only key or data counts as missing. For example, key " " with data "x" is
		// incomplete.
		if(strData == null || "".equals(strData.trim()) ||
				strKey == null || "".equals(strKey.trim()))
			return true;
		else 
			return false;
	}

	/**
	 * Returns true if the menu entry is selected, otherwise false
	 * @return     true if menu entry is selected, otherwise false
	 */
	public boolean isSelected() {
		return bSelected;
	}

	/**
	 * Returns true if the menu entry comprises of a non-blank data and key, otherwise false
	 * @return     true if menu entry is complete, otherwise false
	 */
	public boolean isComplete() {
		// Always the exact opposite of isIncomplete.
		return (!isIncomplete());
	}

	/**
	 * Set the selection state of this menu entry
	 * @param selected selection state
	 */
	public void setSelected(boolean selected) {
		bSelected = selected;
	}	

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		
		// Uses the runtime class name, so subclasses print their own name.
		sb.append(getClass().getName());
		sb.append("[strData=");
		sb.append(strData);
		sb.append(", strKey=");
		sb.append(strKey);
		sb.append(", strKeyOfSet=");
		sb.append(strKeyOfSet);
		sb.append(", bSelected=");
		sb.append(bSelected);
		sb.append(", type=");
		sb.append(type);
		sb.append("]");
		
		return sb.toString();
	}	

	/**
	 * None of the setters change the selected state or the type.
	 */
	public void setData(String data) {
		strData = data;
	}
	
	public void setKey(String key) {
		strKey = key;
	}

	public void setKeyOfSet(String keyOfSet) {
		strKeyOfSet = keyOfSet;
	}

}
