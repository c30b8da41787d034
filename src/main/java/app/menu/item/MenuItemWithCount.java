package app.menu.item;

/**
 * Specialization of a menu item that includes a count and
 * an array of associated values
 */
public class MenuItemWithCount extends MenuItem2 {

	private int iCount;
	private String[] values;

	/**
	 * Create a MenuItemWithCount instance. No values and default
	 * count is used. Name, description and type set using superclass
	 * @param name         name of menu item
	 * @param description  description        
	 * @param type         type identifier of the menu item
	 */
	public MenuItemWithCount(String name, String description, int type) {
		super(name, description, type);
		
		iCount = 0;
		// No values until setValues is called, so callers must handle null.
		values = null;
	}

	/**
	 * Returns the amount count on the instance
	 * @return      the count
	 */
	public int getCount() {
		return iCount;
	}
	
	/**
	 * Return the array of values supported on the instance 
	 * @return      the array of key values
	 */
	public String[] getValues() {
		return values;
	}
	
	/**
	 * Sets the count value of the instance
	 * @param cnt   the new count value
	 */
	public void setCount(int cnt) {
		iCount = cnt;
	}
	
	/**
	 * Sets the array of supported key values
	 * @param vals  the values to set
	 */
	public void setValues(String[] vals) {
		// The array is kept by reference, not copied.
		values = vals;
	}
	
	/**
	 * Add the specified amount to the count value 
	 * @param cnt    the amount to add
	 */
	public void addCount(int cnt) {
		// Negative amounts lower the count. int arithmetic wraps past Integer.MAX_VALUE without
		// error.
		iCount += cnt;
	}
}
