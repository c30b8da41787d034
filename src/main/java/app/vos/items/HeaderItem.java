package app.vos.items;

/**
 * A section header row.
 */
public class HeaderItem extends ListItem {
	public HeaderItem() {
		super(2, "");
	}
}
