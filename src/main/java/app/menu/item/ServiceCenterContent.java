package app.menu.item;

import app.http.request.SearchRequest;

/**
 * A specialized content item that holds a SearchRequest and a priority.
 */
public class ServiceCenterContent extends TextContent {
    private SearchRequest center;
    private Integer priority;
    private boolean enabled;

    /**
     * Create an instance of a ServiceCenterContent with an empty SearchRequest
     * and default priority value
     */
    public ServiceCenterContent() {
        // Both arguments are null. The priority becomes 0.
        this(null, null);
    }

    /**
     * Create an instance of a ServiceCenterContent with the specified resource
     * and priority value, 0 if none is given
     * @param mCenter    the SearchRequest to use
     * @param iPriority  the priority code
     */
    public ServiceCenterContent(SearchRequest mCenter, Integer iPriority){
        // The implicit super() call has already set the text to "" and marked it default.
        enabled = true;

        // These setters are overridable. An override in a subclass runs before that subclass's own
        // fields are initialized.
        setCenter(mCenter);
        // A null priority is stored as 0 here, but a later setPriority call accepts null.
        setPriority((iPriority != null ? iPriority : 0));
    }

    /**
     * Get the SearchRequest associated with this entry
     * @return      SearchRequest
     */
    public SearchRequest getCenter() {
        return center;
    }

	/**
	 * set the priority level of the content
	 * @param iPriority level to use
	 */
	public void setPriority(Integer iPriority) {
		priority = iPriority;
	}

    /**
     * Set the specified resource to use in this content
     * @param center SearchRequest to use
     */
    public void setCenter(SearchRequest center) {
        this.center = center;
    }
}
