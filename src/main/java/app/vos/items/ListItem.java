package app.vos.items;

import android.content.Context;

import java.util.ArrayList;

/**
 * One row of a settings or profile list: a type code that selects the title, the value shown
 * under it and whether the row is highlighted.
 */
public class ListItem {
	/** Row titles indexed by type code. */
	private static final String[] TITLES = { "Name", "Description", "Location", "Contact", "Details", "Items",
			"Copies", "Scan mode", "Scan sound", "Vibrate on scan", "Auto submit", "Offline mode", "Show photos",
			"Show history", "Confirm entries", "Terminal", "Station", "Event", "Event date", "Server", "Language",
			"Card format", "Card prefix", "Timeout", "Kiosk mode", "Greeting", "Retries", "Interval", "Log level",
			"", "Version", "Device", "Account", "Privacy", "Support", "Feedback", "About", "Sign out" };

	private final int type;
	private String value;
	private boolean highlighted;

	public ListItem(int type, String value) {
		this(type, value, false);
	}

	public ListItem(int type, String value, boolean highlighted) {
		this.type = type;
		this.value = value;
		this.highlighted = highlighted;
	}

	public int getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	/**
	 * @return the title of a type code, empty for an unknown one
	 */
	public static String getTitle(Context context, int type) {
		return (type >= 0 && type < TITLES.length) ? TITLES[type] : "";
	}

	/**
	 * @return one empty row for each titled type code
	 */
	public static ArrayList<ListItem> getItems() {
		ArrayList<ListItem> items = new ArrayList<>();
		for (int type = 0; type < TITLES.length; type++) {
			if (TITLES[type].length() > 0) {
				items.add(new ListItem(type, ""));
			}
		}
		return items;
	}

	/**
	 * @return the rows shown without a session: the plain text rows 0 to 3
	 */
	public static ArrayList<ListItem> defaultItems() {
		ArrayList<ListItem> items = new ArrayList<>();
		for (int type = 0; type <= 3; type++) {
			items.add(new ListItem(type, ""));
		}
		return items;
	}
}
