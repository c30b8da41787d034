package app.items.model;

/**
 * A titled choice that remembers the selection it had when the screen opened, so leaving by back
 * can put it back.
 */
public class SelectableItem {
	private String title;
	private String description;
	private boolean selected;
	private boolean savedSelected;

	public SelectableItem(String title, String description, boolean selected) {
		this.title = title;
		this.description = description;
		this.selected = selected;
		this.savedSelected = selected;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Puts back the selection the item was created with.
	 */
	public void restoreState() {
		this.selected = savedSelected;
	}
}
