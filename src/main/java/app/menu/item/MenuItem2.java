package app.menu.item;

import app.R;

/**
 * An instance of this represents a base menu item and holds
 * details of its name, description and type
 */
public class MenuItem2 {

	private String name;
	private String description;
	/**
	 * Protected so subclasses can set the type after calling the no-arg constructor.
	 */
	protected int type; //type of entry in the menu, determines the icon to use

	/**
	 * Create an empty instance of a base menu item
	 */
	public MenuItem2() {
		// Empty name and description with type 0.
		this("", "", 0);
	}

	/**
	 * Create an instance of a base menu item associated with a name, description
	 * and a type
	 * @param name    name of menu item
	 * @param desc   description of menu item
	 * @param type   type identifier
	 */
	public MenuItem2(String name, String desc, int type) {
		this.name = name;
		description = desc;
		this.type = type;
	}

	/**
	 * Get the description value of the instance
	 * @return description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Get the name associated with this instance
	 * @return      name of the instance
	 */
	public String getName(){
		return name;
	}

	/**
	 * Get the type identifier associated with this instance
	 * @return   the type of the instance
	 */
	public int getType() {
		return type;
	}

	/**
	 * Set the name on this instance using the new value
	 * @param name value to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Get the appropriate resource id (normal, pressed) for the menu icon, given
	 * the menu code.
	 * 
	 * @param menuCode  representation of the menu
	 * @return          the integer array containing the resource IDs, {-1, -1} for unknown codes
	 */
	public static int[] getIconResIds(int menuCode) {
		// Built on each call, so a caller that edits the returned array affects no other caller.
		final int[] defaultIDs = { -1, -1 };
		int[] resArray = defaultIDs;

		// Codes without a case, such as 3, 14, 17 to 21 and 23 to 25, fall through to the default
		// {-1, -1}.
		switch (menuCode) {
			case 0:
				// In every case, index 0 is the normal icon and index 1 the pressed one.
				resArray = new int[] { R.drawable.menu_icon_0, R.drawable.menu_icon_0_pressed };
				break;
			case 1:
				resArray = new int[] { R.drawable.menu_icon_1, R.drawable.menu_icon_1_pressed };
				break;
			case 2:
				resArray = new int[] { R.drawable.menu_icon_2, R.drawable.menu_icon_2_pressed };
				break;
			case 4:
				resArray = new int[] { R.drawable.menu_icon_4, R.drawable.menu_icon_4_pressed };
				break;
			case 5:
				resArray = new int[] { R.drawable.menu_icon_5, R.drawable.menu_icon_5_pressed };
				break;
			case 6:
				resArray = new int[] { R.drawable.menu_icon_6, R.drawable.menu_icon_6_pressed };
				break;
			case 7:
				resArray = new int[] { R.drawable.menu_icon_7, R.drawable.menu_icon_7_pressed };
				break;
			case 8:
				resArray = new int[] { R.drawable.menu_icon_8, R.drawable.menu_icon_8_pressed };
				break;
			case 9:
				resArray = new int[] { R.drawable.menu_icon_9, R.drawable.menu_icon_9_pressed };
				break;
			case 10:
				resArray = new int[] { R.drawable.menu_icon_10, R.drawable.menu_icon_10_pressed };
				break;
			case 11:
				resArray = new int[] { R.drawable.menu_icon_11, R.drawable.menu_icon_11_pressed };
				break;
			case 12:
				resArray = new int[] { R.drawable.menu_icon_12, R.drawable.menu_icon_12_pressed };
				break;
			case 13:
				resArray = new int[] { R.drawable.menu_icon_13, R.drawable.menu_icon_13_pressed };
				break;
			case 15:
				resArray = new int[] { R.drawable.menu_icon_15, R.drawable.menu_icon_15_pressed };
				break;
			case 16:
				resArray = new int[] { R.drawable.menu_icon_16, R.drawable.menu_icon_16_pressed };
				break;
			case 22:
				resArray = new int[] { R.drawable.menu_icon_22, R.drawable.menu_icon_22_pressed };
				break;
			case 26:
				resArray = new int[] { R.drawable.menu_icon_26, R.drawable.menu_icon_26_pressed };
				break;
			default:
				break;
		}

		return resArray;
	}

}
