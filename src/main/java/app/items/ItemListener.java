package app.items;

import java.util.ArrayList;

import app.items.model.SelectableItem;

/**
 * Host side of the item screens: receives the picked row and supplies the selectable items.
 */
public interface ItemListener {
	void onItemSelected(Object item);

	ArrayList<SelectableItem> getItems();
}
