package app.menu.model;

import app.core.util.NumberUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Represents an intermediate form of a list of menu entries
 */
public class MenuEntryList implements Serializable{

	protected ArrayList<MenuEntry> entries;
	protected int type;

	private boolean dirty;
	private String label;
	private int priority;
	
	/**
	 * Create an empty instance of a menu entry list
	 */
	public MenuEntryList() {
		this(0);
	}
	
	/**
	 * Create an instance of a menu entry list associated with a type value
	 * @param type of menu entry list
	 */
	public MenuEntryList(int type) {
		this(type, null);
	}
	
	/**
	 * Create an instance of a menu entry list associated with a type value having a list of menu entries
	 * @param type of menu entry list
	 * @param entries list of associated menu entries
	 */
	public MenuEntryList(int type, ArrayList<MenuEntry> entries) {
		this.type = type;
		// Kept by reference and may be null.
		this.entries = entries;
		
		//initialize helper values
		priority = -1;
		dirty = false;
		label = "";
	}
	
	/**
	 * Get the list of menu entries
	 * @return the list of menu entries
	 */
	public ArrayList<MenuEntry> getEntries() {
		return entries;
	}

	/**
	 * Returns true if there are no more than 10 entries or there is at least one
	 * numeric key; otherwise false
	 *
	 * @return      true if there are no more than 10 entries or there is at least 
	 *              one numeric key
	 */
	public boolean hasNumericKey() {
		boolean result = false;
		// Lists that are null or hold at most 10 entries pass without any key being checked.
		if (getEntries() == null || getEntries().size() <= 10) {
			result = true;
		}
		else {
			Iterator<MenuEntry> it = getEntries().iterator();
			while(it.hasNext()) {
				MenuEntry menuEntry = it.next();
				if(menuEntry != null) {
					// Null entries and blank keys are skipped. Keys are trimmed before the numeric
					// test, so " 12 " counts.
					if(menuEntry.getKey() != null && !"".equals(menuEntry.getKey().trim()))
					{
						if(NumberUtils.isNumeric(menuEntry.getKey().trim()))
							return true;
					}
				}
			}
		}

		// Reached only with more than 10 entries and no numeric key. For example, 11 keys of "abc"
		// give false.
		return result;
	}

	/**
	 * Get the type of the menu entry list
	 * @return type of menu entry list
	 */
	public int getType() {
		return type;
	}

	/**
	 * Set the list of menu entries
	 */
	public void setEntries(ArrayList<MenuEntry> entries) {
		this.entries = entries;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		
		sb.append(getClass().getName());
		sb.append("[type=");
		sb.append(type);
		sb.append("data=");
		sb.append(entries);
		sb.append("]");
		
		return sb.toString();
	}
}
