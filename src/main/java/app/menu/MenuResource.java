package app.menu;

/**
 * Wrapper class for some resources
 *
 */
public class MenuResource {
	private String url;
    private boolean custom;
    private int resourceType;
	private int subItem;
	/**
	 * Null unless the array constructor was used.
	 */
	private String[] resArray;

    /**
     * Create an instance of a resource associated with a URL and custom indicator
     * No sub item is used, the specified resource type is used
     * @param url           source of data
     * @param custom        custom data indicator
     * @param type          resource type of this menu
     */
    public MenuResource(String url, boolean custom, int type) {
        // -1 stands for "no sub item" throughout this class.
        this(url, custom, type, -1);
    }

    /**
     * Create an instance of a resource associated with a URL, custom indicator and a single sub item
     * The specified resource type will be used
     * @param url           source of data
     * @param custom        custom data indicator
     * @param resourceType  resource type of this menu
     * @param subItem       the specific sub item for this data
     */
    public MenuResource(String url, boolean custom, int resourceType, int subItem) {
		this(url, custom, resourceType, subItem, null);
	}

    /**
     * Create an instance of a resource associated with a URL, custom indicator, resource type, and resource array
     * No sub item will be used
     * @param url           source of data
     * @param custom        custom data indicator
     * @param resourceType  resource type of this menu
     * @param resArray      resource array
     */
	public MenuResource(String url, boolean custom, int resourceType, String[] resArray) {
		// The sub item is again -1 here.
		this(url, custom, resourceType, -1, resArray);
	}

	//private base constructor with all parameters
    private MenuResource(String url, boolean custom, int resourceType, int subItem, String[] resArray) {
        this.url = url;
        this.custom = custom;
        this.resourceType = resourceType;
		this.subItem = subItem;
		// Stored as given. No copy is made.
		this.resArray = resArray;
    }

    /**
     * Get the resource array
     * @return      the resource array
     */
	public String[] getStrResArray() {
		// Returns the stored array itself, possibly null, so caller edits show up here.
		return resArray;
	}

    /**
     * Get the resource type of this menu
     * @return      the type menu resource
     */
	public int getResourceType() {
		return resourceType;
	}

    /**
     * Get the specific sub item for this data
     * @return      the sub item target
     */
	public int getSubItem() {
		return subItem;
	}

    /**
     * Get the source data of this menu
     * @return      the source data URL
     */
	public String getUrl() {
		return url;
	}

    /**
     * Gets the custom data indicator
     *
     * @return     true if custom, otherwise false
     */
    public boolean isCustom() {
        return custom;
    }

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		
		sb.append(MenuResource.class.getName());
		sb.append("[ bCustom=");
		sb.append(custom);
		sb.append(", strUrl=");
		sb.append(url);
		sb.append(", resourceType=");
		sb.append(resourceType);
		sb.append(", subItem=");
		sb.append(subItem);
		sb.append(", strResArray=");
		// Prints the array's length rather than its contents. Null prints "[]" and an empty array
		// prints 0.
		sb.append(resArray != null ? resArray.length : "[]");
		sb.append(" ]");
		
		return sb.toString();
	}
}
