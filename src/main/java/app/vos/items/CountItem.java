/*
 * Holds a counter row whose type and highlight come from the caller, with a count starting at 0.
 */
package app.vos.items;

/**
 * A counter row with plus and minus buttons.
 */
public class CountItem extends ListItem {
	private int count;
	private final boolean titleVisible;

	public CountItem(int type, boolean titleVisible, boolean highlighted) {
		super(type, "", highlighted);
		this.titleVisible = titleVisible;
	}

	public int getCount() {
		return count;
	}

	/**
	 * No bounds are applied, so any int, negative included, is stored as given.
	 */
	public void setCount(int count) {
		this.count = count;
	}

	public boolean isTitleVisible() {
		return titleVisible;
	}
}
