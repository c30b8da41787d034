package app.vos.items;

/**
 * A blank separator row.
 */
public class SeparatorItem extends ListItem {
	public SeparatorItem() {
		super(29, "");
	}
}
